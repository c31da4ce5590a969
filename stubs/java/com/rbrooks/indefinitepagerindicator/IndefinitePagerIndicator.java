// Stand-in for rbrooks' IndefinitePagerIndicator (not served): one dot per item of the attached
// RecyclerView, the first visible item's dot marked, redrawn on scroll.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndefinitePagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public IndefinitePagerIndicator(Context context) {
        super(context);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        // No attributes are read; the library takes dot colours and radii from XML attributes.
        super(context, attrs);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A row of dots: the width it is given, 12 dp high.
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        int current = 0;
        boolean reverse = false;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            current = manager.findFirstVisibleItemPosition();
            reverse = manager.getReverseLayout();
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 12 * density;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        // One full-size dot per item, where the library shows a sliding window of dots, five by
        // default, shrinking toward the edges.
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF555555 : 0xFFCCCCCC);
            float x = start + (reverse ? count - 1 - i : i) * gap;
            canvas.drawCircle(x, getHeight() / 2f, (i == current ? 4 : 3) * density, paint);
        }
    }
}
