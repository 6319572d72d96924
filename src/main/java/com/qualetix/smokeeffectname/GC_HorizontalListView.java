/*
 * One row of the adapter's views side by side, each at the size its LayoutParams give. A sideways
 * drag scrolls the row; a tap calls the OnItemClickListener with the view under the finger, its
 * position and its id. GC_Edit_Effect shows its font and effect strips in it.
 */
package com.qualetix.smokeeffectname;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out every adapter view in one row and scrolls the row sideways by moving the children,
 * without using View scrolling. setAdapter builds one child per adapter position up front, in
 * position order, so child index and adapter position agree. onMeasure sums the child widths into
 * contentWidth. onLayout clamps scrollOffset against that sum and places each child at its running
 * x. onTouchEvent shifts scrollOffset while a drag lasts and asks for a new layout. A release
 * without a drag goes to tapAt, which finds the child under x from the bounds set by the last
 * layout.
 */
public class GC_HorizontalListView extends AdapterView<ListAdapter>
{
    private ListAdapter adapter;
    /** How far the row is scrolled to the left, from 0 to contentWidth less the view's width. */
    private int scrollOffset;
    private int contentWidth;
    private float downX, lastX;
    private boolean dragging;
    /**
     * Distance in pixels the finger must travel from the down point before a move counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;

    public GC_HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Every item view is created here at once, with no recycling. Scrolling therefore only
        // moves existing children and never calls the adapter again.
        this.adapter = adapter;
        // A new list starts at its left edge. The clamp in onLayout then keeps the offset within
        // the new content.
        scrollOffset = 0;
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // addViewInLayout does not request a layout for each child. The single requestLayout
            // below measures and places them all together.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
    }

    /** The row has no selection. */
    @Override
    public View getSelectedView()
    {
        return null;
    }

    @Override
    public void setSelection(int position)
    {
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Items with no LayoutParams take their own width and the row's full height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width is unbounded, so a WRAP_CONTENT child keeps its natural width however narrow
        // the row is. A fixed width in its params is used as given.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unbounded, 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            contentWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The row's own width comes from the parent's spec, not from contentWidth, so content
        // wider than the view is reached only by scrolling.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The largest offset is the padded content width less the view width. For example,
        // contentWidth 500 with no padding in a 300-wide view allows 0 to 200, so 250 becomes 200.
        // When the content is narrower than the view, the upper bound is negative and max pins the
        // offset to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth()));
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the drag starts, lastX still equals downX. The move that crosses the slop
                // therefore scrolls by the whole distance from the down point, so nothing is lost
                // to the slop.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
                {
                    dragging = true;
                }
                if (dragging)
                {
                    // Moving the finger left makes lastX minus x positive and raises the offset.
                    // For example, a down at 200 and a move to 170 add 30. onLayout clamps the sum
                    // later.
                    scrollOffset += (int) (lastX - event.getX());
                    lastX = event.getX();
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging)
                {
                    tapAt(event.getX());
                }
                break;
            default:
                break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    private void tapAt(float x)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // Child bounds include the scroll shift, so they can be compared with the touch x
            // directly. The right edge is excluded, so a point on a shared border belongs to the
            // right-hand child.
            if (x >= child.getLeft() && x < child.getRight())
            {
                // The loop index is also the adapter position, because setAdapter adds children in
                // order.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
