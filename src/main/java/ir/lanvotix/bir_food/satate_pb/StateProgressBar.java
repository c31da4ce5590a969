/*
 * Draws a row of numbered circles joined by line segments, with the first state at the right edge.
 * setCurrentStateNumber and setStateDescriptionData only store a value and call invalidate, and
 * onDraw works out every position again from the view width on each pass. The number of circles is
 * the larger of the description count and the current state, so a current state beyond the
 * descriptions still gets its circle.
 */
package ir.lanvotix.bir_food.satate_pb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Numbered state circles joined by a line, drawn from right to left with each description under
 * its circle. States before the current one are done (green), the current one is marked (red).
 */
public class StateProgressBar extends View {

    public enum StateNumber {ONE, TWO, THREE}

    /**
     * One-based: 1 makes the first circle current, and circles with a lower index count as done.
     */
    private int current_state = 1;
    private String[] descriptions = {};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        current_state = stateNumber.ordinal() + 1;
        invalidate();
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 72 dp of height, room for the circle, its enlarged current version and the
        // description line below it; resolveSize lets an exact or smaller parent limit win.
        int height = (int) (72 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int states = Math.max(descriptions.length, current_state);
        float density = getResources().getDisplayMetrics().density;
        float step = getWidth() / (float) states;
        float radius = 14 * density;
        float y = 4 * density + radius;
        for (int i = 0; i < states; i++) {
            // Circles sit in the middle of equal slots counted from the right: a width of 300 with
            // 3 states gives a step of 100 and x = 250, 150, 50.
            float x = getWidth() - step * (i + 0.5f);
            int color = i < current_state - 1 ? Color.rgb(76, 175, 80) : i == current_state - 1 ? Color.rgb(211, 47, 47) : Color.LTGRAY;
            paint.setColor(i < current_state ? Color.rgb(76, 175, 80) : Color.LTGRAY);
            if (i > 0) {
                // The segment runs from the left edge of the previous circle, one step to the
                // right, to this circle's right edge. It is green only when this circle is done or
                // current.
                canvas.drawLine(x + step - radius, y, x + radius, y, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(x, y, i == current_state - 1 ? radius * 1.2f : radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(13 * density);
            canvas.drawText(String.valueOf(i + 1), x, y + 5 * density, paint);
            if (i < descriptions.length) {
                paint.setColor(i == current_state - 1 ? Color.BLACK : Color.GRAY);
                paint.setTextSize(11 * density);
                canvas.drawText(descriptions[i], x, y + radius + 20 * density, paint);
            }
        }
    }
}
