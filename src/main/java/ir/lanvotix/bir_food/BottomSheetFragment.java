/*
 * Declares an empty package-private class with no fields or methods.
 */
package ir.lanvotix.bir_food;

class BottomSheetFragment {
}
