/*
 * Serializable Gson model with nested types for opening hours, images and categories; the only
 * field is ImagesBean's md, read from the "md" key.
 */
package ir.lanvotix.bir_food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    /**
     * Every nested class implements Serializable itself, since a static nested class does not take
     * on the interfaces of its outer class.
     */
    public static class HoursBean implements Serializable {

        /**
         * The day types have no fields, so Gson ignores any keys sent inside them.
         */
        public static class SaturdayBean implements Serializable {
        }

        public static class SundayBean implements Serializable {
        }

        public static class MondayBean implements Serializable {
        }

        public static class TuesdayBean implements Serializable {
        }

        public static class WednesdayBean implements Serializable {
        }

        public static class ThursdayBean implements Serializable {
        }

        public static class FridayBean implements Serializable {
        }
    }

    public static class ImagesBean implements Serializable {

        @SerializedName("md")
        private String md;

        public String getMd() {
            return md;
        }
    }

    public static class CategoriesBean implements Serializable {

        public static class FoodBean implements Serializable {

            public static class ImagesBeanX implements Serializable {
            }
        }
    }
}
