// Stand-in for com.commit451 inkpageindicator's InkPageIndicator: draws one dot per page of the
// ViewPager it is given, the current page's dot filled, and follows page changes.
package com.commit451.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View {

    private ViewPager viewPager;
    private int pageCount;
    private int currentPage;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float gap;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        gap = 12 * density;
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // Counted once here; unlike the library, this stub does not update the dots when the
        // adapter's data changes later.
        pageCount = adapter != null ? adapter.getCount() : 0;
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot jumps to the new page in this stub; the library animates the ink between
                // dots.
                currentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    public void setPageIndicatorColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public void setCurrentPageIndicatorColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + dotDiameter);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotDiameter / 2;
        float totalWidth = pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap;
        float left = (getWidth() - totalWidth) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            float cx = left + radius + i * (dotDiameter + gap);
            canvas.drawCircle(cx, cy, radius, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }
}
