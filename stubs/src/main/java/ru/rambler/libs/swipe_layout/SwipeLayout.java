// Stand-in for ru.rambler.libs.swipe_layout.SwipeLayout (swipe-layout 1.0.x): a small working
// replacement. The first child is the centre view and fills the width; the second child sits past
// the right edge and is revealed as the centre is dragged left.
package ru.rambler.libs.swipe_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Released past half the right view's width, the centre sticks open; otherwise it springs back.
 * There is no left view, so a closed layout cannot be swiped to the right.
 */
public class SwipeLayout extends ViewGroup {
    private static final int ANIMATION_DURATION = 200;

    private final int touchSlop;
    private OnSwipeListener swipeListener;
    private boolean rightSwipeEnabled = true;
    private int offset;
    private ValueAnimator animator;

    private boolean dragging;
    private float downX;
    private float downY;
    private int downOffset;

    /**
     * Custom layout attributes are ignored in this stub, which places children by order alone
     * (centre first, then the right view); the library reads each child's gravity from its layout
     * attributes and also supports a left view.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Enables or disables swiping a closed layout to the left. An open layout can still be moved.
     */
    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }

    /**
     * The horizontal shift of the centre view: 0 when closed, negative when moved left.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Closes at once.
     */
    public void reset() {
        cancelAnimation();
        setOffset(0);
    }

    /**
     * Closes with a short animation.
     */
    public void animateReset() {
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View centre = getChildAt(0);
        centre.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, centre.getLayoutParams().height));
        int height = resolveSize(centre.getMeasuredHeight(), heightMeasureSpec);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        if (track(event)) {
            if (!wasDragging) {
                // The swipe takes over the gesture, so the press and its click are cancelled.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        } else {
            super.onTouchEvent(event);
        }
        // The whole gesture is kept, so a swipe can begin on any move.
        return true;
    }

    /**
     * Follows a gesture. Returns true while it is a swipe, and for the event that ends one.
     */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (dragging) {
                    setOffset(downOffset + Math.round(dx));
                } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && (offset != 0 || dx < 0 && rightSwipeEnabled)) {
                    dragging = true;
                    cancelAnimation();
                    downX = event.getX();
                    downOffset = offset;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (swipeListener != null) {
                        swipeListener.onBeginSwipe(this, dx > 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int open = -rightWidth();
                    animateTo(offset < open / 2 ? open : 0);
                    return true;
                }
                break;
        }
        return dragging;
    }

    private int rightWidth() {
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    /**
     * Moves the children to the offset, kept between fully open and closed, and reports the sticky
     * edges crossed on the way.
     */
    private void setOffset(int value) {
        int old = offset;
        int open = -rightWidth();
        offset = Math.max(open, Math.min(0, value));
        int dx = offset - old;
        if (dx == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
        if (swipeListener != null) {
            if ((old < 0) != (offset < 0)) {
                swipeListener.onLeftStickyEdge(this, dx > 0);
            }
            if ((old > open) != (offset > open)) {
                swipeListener.onRightStickyEdge(this, dx > 0);
            }
        }
    }

    /**
     * Animates to the offset. Settling fully open reports the clamp.
     */
    private void animateTo(final int target) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(offset, target).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target != 0 && offset == target && swipeListener != null) {
                    swipeListener.onSwipeClampReached(SwipeLayout.this, false);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Swipe events. moveToRight tells the direction of the move that caused the event.
     */
    public interface OnSwipeListener {
        /** A drag has begun. */
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        /** The layout has settled fully open (moveToRight is false). */
        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        /** The centre view's left edge reached (moving right) or left (moving left) the closed position. */
        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        /** The right view became fully shown (moving left) or stopped being so (moving right). */
        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }
}
