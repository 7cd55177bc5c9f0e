/*
 * Spaces the cells of a GridLayoutManager by dividerWidth between columns and rows, with no gap at
 * the outer edges, and can paint those gaps. getItemOffsets reserves space from each item's span
 * index and row index. onDraw fills the reserved bands above, left of and right of each child. The
 * paint exists only for a non-zero color, so with color 0 nothing is drawn.
 */
package com.evnorix.xianyunyueqi.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：格子之间（横向和纵向）留出 dividerWidth 像素，外边不留；
 * 间隙用 color 填充（color 为 0 时透明）
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth;
    private Paint paint;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, and layouts that are not
        // grids get no offsets.
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        // column is the item's span index within its row; row is the index of that row.
        int column = lookup.getSpanIndex(position, spanCount);
        int row = lookup.getSpanGroupIndex(position, spanCount);
        // Each cell gives up the same total width, so all columns stay equally wide.
        int left = column * dividerWidth / spanCount;
        int right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        // Only rows after the first get a top gap, and no bottom offset is set, so the top and
        // bottom edges stay flush.
        int top = row > 0 ? dividerWidth : 0;
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the decoration sizes extends the fill over the space reserved beside and
            // above the child; the top band spans that full width.
            int left = child.getLeft() - manager.getLeftDecorationWidth(child);
            int top = child.getTop() - manager.getTopDecorationHeight(child);
            int right = child.getRight() + manager.getRightDecorationWidth(child);
            // Three fills are drawn: the band above the child, the strip to its left and the strip
            // to its right, matching the offsets getItemOffsets reserves.
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
