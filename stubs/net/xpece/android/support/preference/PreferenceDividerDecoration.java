/*
 * Stand-in for net.xpece.android.support.preference: draws the theme's list divider, inset by
 * the padding, under each category title, and between every two rows when drawBetweenItems is on.
 */
package net.xpece.android.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers are drawn over the rows, below the bottom edge of each visible row except the last one.
 * Nothing is drawn if the theme has no listDivider or the adapter is not a PreferenceGroupAdapter.
 * The padding is given in dp and scaled by display density, so 16 dp at density 2 gives 32 px.
 */
public class PreferenceDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private boolean drawBetweenItems = true;
    private int padding;

    public PreferenceDividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    public PreferenceDividerDecoration drawBetweenItems(boolean drawBetweenItems) {
        this.drawBetweenItems = drawBetweenItems;
        return this;
    }

    public PreferenceDividerDecoration paddingDp(Context context, float paddingDp) {
        this.padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        return this;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !(parent.getAdapter() instanceof PreferenceGroupAdapter)) {
            return;
        }
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) parent.getAdapter();
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && (drawBetweenItems || adapter.getItem(position) instanceof PreferenceCategory)) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft() + padding, top,
                        parent.getWidth() - parent.getPaddingRight() - padding, top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
