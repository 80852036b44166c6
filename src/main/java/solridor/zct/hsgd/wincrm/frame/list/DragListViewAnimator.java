/*
 * Animates the two ends of a drag in the list view: settling the dragged float view into its drop
 * slot, and collapsing the blank space left by a removed item. SmoothAnimator is a Runnable that
 * reposts itself on the list view each frame. It turns elapsed time into an eased fraction for
 * onUpdate, and at the end runs a final onUpdate(1, 1) and then onStop. Both subclasses read the
 * list's visible children each frame and end by calling back into the list to drop the float view
 * or remove the source item. start must be called to begin; cancel stops further frames without
 * running onStop.
 */
package solridor.zct.hsgd.wincrm.frame.list;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

public class DragListViewAnimator {

    public class DragListViewDropAnimator extends SmoothAnimator {
        private DragListViewForScrollView mListView;

        private int mDropPos;
        private int mSrcPos;
        /**
         * Collapsed item height, used in the half-gap that offsets the target slot.
         */
        private int mItemHeightCollapsed = 1;

        private Point mFloatLoc;

        private int mFloatViewHeight;
        private float mInitDeltaY;
        private float mInitDeltaX;

        public DragListViewDropAnimator(DragListViewForScrollView listView,
                                        float alpha, int duration, int itemHeightCollapsed) {
            super(listView, alpha, duration);
            mListView = listView;
            mItemHeightCollapsed = itemHeightCollapsed;
        }

        @Override
        public void onStart(Point startPoint, int dropPosition, int floatViewHeight, int srcPosition) {

            mDropPos = dropPosition;
            mFloatViewHeight = floatViewHeight;
            mSrcPos = srcPosition;
            mFloatLoc = startPoint;

            // The starting offsets from the target are kept so each frame can scale them down
            // toward zero.
            mInitDeltaY = mFloatLoc.y - getTargetY();
            mInitDeltaX = mFloatLoc.x - mListView.getPaddingLeft();

        }

        // where the float view should be going
        private int getTargetY() {
            int first = mListView.getFirstVisiblePosition();
            // Half of the collapsed item height plus the divider. For example, collapsed 1 and
            // divider 3 give (1+3)/2 = 2.
            int otherAdjust = (mItemHeightCollapsed + mListView.getDividerHeight()) / 2;
            View v = mListView.getChildAt(mDropPos - first);
            int targetY = -1;
            if (v != null) {
                // Dropping on its own slot aligns tops. Moving up places the float just above the
                // drop item. Moving down aligns the float's bottom just past the drop item's
                // bottom: bottom 500, adjust 2 and float height 100 give 402.
                if (mDropPos == mSrcPos) {
                    targetY = v.getTop();
                } else if (mDropPos < mSrcPos) {
                    targetY = v.getTop() - otherAdjust;
                } else {
                    targetY = v.getBottom() + otherAdjust - mFloatViewHeight;
                }
            } else {
                // If the drop item has scrolled out of view, the animation is canceled and -1 is
                // returned. The current frame still uses -1, but no more frames are posted.
                cancel();
            }
            return targetY;
        }

        @Override
        public void onUpdate(float frac, float smoothed) {
            // The target is recomputed each frame because the list can scroll during the
            // animation.
            int targetY = getTargetY();
            int targetX = mListView.getPaddingLeft();

            float deltaY = mFloatLoc.y - targetY;
            float deltaX = mFloatLoc.x - targetX;
            float mInvTransformAlpha = 1.0f - smoothed;
            // The float is moved only if the eased remaining share is below its current share of
            // distance on either axis. For example, with an initial deltaY of 200 and smoothed
            // 0.25 (remaining 0.75), a current deltaY of 180 (0.9) snaps y to target+150.
            if ((mInvTransformAlpha < Math.abs(deltaY / mInitDeltaY))
                    || (mInvTransformAlpha < Math.abs(deltaX / mInitDeltaX))) {
                mFloatLoc.y = targetY + (int) (mInitDeltaY * (mInvTransformAlpha));
                mFloatLoc.x = mListView.getPaddingLeft() + (int) (mInitDeltaX * (mInvTransformAlpha));
                // The middle visible child and its adapter position are handed to doDragFloatView
                // after each move.
                int firstPosition = mListView.getFirstVisiblePosition() + mListView.getChildCount() / 2;
                DragListViewForScrollView viewForScrollView = mListView;
                View firstView = viewForScrollView.getChildAt(viewForScrollView.getChildCount() / 2);
                if (null != firstView) {
                    viewForScrollView.doDragFloatView(firstPosition, firstView, true);
                }
            }
        }

        @Override
        public void onStop() {
            // Reached after the final full-progress frame.
            mListView.dropFloatView();
        }
    }

    public class DragListViewRemoveAnimator extends SmoothAnimator {
        /**
         * -1 means the item's content height has not been measured yet. onStart resets it for each
         * run.
         */
        private int mFirstChildHeight = -1;
        private int mSecondChildHeight = -1;

        private DragListViewForScrollView mListView;
        private int mFirstPos;
        private int mSecondPos;

        private float mFirstStartBlank;
        private float mSecondStartBlank;
        private int mSrcPos;

        public DragListViewRemoveAnimator(DragListViewForScrollView listView, float alpha, int duration, int firstVisPos) {
            super(listView, alpha, duration);
            mListView = listView;
        }

        @Override
        public void onStart(Point startPoint, int firstPosition, int secondPosition, int srcPosition) {
            mFirstChildHeight = -1;
            mSecondChildHeight = -1;
            mFirstPos = firstPosition;
            mSecondPos = secondPosition;
            mSrcPos = srcPosition;
            // The float view is removed first, so only the blank gaps are animated.
            mListView.destroyFloatView();
        }

        @Override
        public void onUpdate(float frac, float smoothed) {

            // Remaining share, falling from 1 to 0 as easing proceeds.
            float f = 1.0f - smoothed;
            int first = mListView.getFirstVisiblePosition();

            View firstItem = mListView.getChildAt(mFirstPos - first);
            if (firstItem != null) {
                // Measured on the first frame the item is visible. The starting blank is its
                // current height minus its content height.
                if (mFirstChildHeight == -1) {
                    mFirstChildHeight = mListView.getChildHeight(mFirstPos,
                            firstItem, false);
                    mFirstStartBlank = firstItem.getHeight() - mFirstChildHeight;
                }

                int blankHeight = (int) (mFirstStartBlank * f);
                // The blank never goes below 1 pixel. For example, a 60 px start blank at smoothed
                // 0.5 gives 30, so the height becomes content+30 and ends at content+1.
                if (blankHeight < 1) {
                    blankHeight = 1;
                }
                ViewGroup.LayoutParams lp = firstItem.getLayoutParams();
                lp.height = mFirstChildHeight + blankHeight;
                firstItem.setLayoutParams(lp);
            }

            // When both positions are the same, there is only one gap to shrink.
            if (mSecondPos == mFirstPos) {
                return;
            }

            View secondItem = mListView.getChildAt(mSecondPos - first);
            if (secondItem != null) {
                if (mSecondChildHeight == -1) {
                    mSecondChildHeight = mListView.getChildHeight(
                            mSecondPos, secondItem, false);
                    mSecondStartBlank = secondItem.getHeight() - mSecondChildHeight;
                }

                int blankHeight = (int) (mSecondStartBlank * f);
                if (blankHeight < 1) {
                    blankHeight = 1;
                }
                ViewGroup.LayoutParams lp = secondItem.getLayoutParams();
                lp.height = mSecondChildHeight + blankHeight;
                secondItem.setLayoutParams(lp);
            }
        }

        @Override
        public void onStop() {
            // Removal happens only after the gaps have finished collapsing.
            mListView.doRemoveItem(mSrcPos);
        }
    }

    private class SmoothAnimator implements Runnable {

        private static final float ONE = 1.0f;
        private static final float TWO = 2.0f;
        /**
         * Coefficients of a piecewise easing curve, all derived from transformAlpha in the
         * constructor.
         */
        private float accelCoef;
        private float decelCoef;
        private float linearOffset;
        private float linearSlope;

        private float mAlpha;
        private boolean mCanceled;
        private float mDurationF;
        private DragListViewForScrollView mListView;
        private long mStartTime;

        public void onStart(Point startPoint, int firstPosition, int secondPosition, int position) {
        }

        public void onStop() {
        }

        public void onUpdate(float delta, float weightAlpha) {
        }

        public SmoothAnimator(DragListViewForScrollView listView, float transformAlpha, int maxDuration) {
            mListView = listView;
            mAlpha = transformAlpha;
            mDurationF = maxDuration;
            // The values keep the pieces joined. With alpha 0.25: accel = 1/(2*0.25*0.75) ≈ 2.667
            // and the quadratic gives 0.1667 at 0.25, and the line -0.1667 + 1.333*0.25 also gives
            // 0.1667.
            decelCoef = ONE / (TWO * transformAlpha * (ONE - transformAlpha));
            accelCoef = decelCoef;
            linearOffset = transformAlpha / (TWO * (transformAlpha - ONE));
            linearSlope = ONE / (ONE - transformAlpha);
        }

        // from (0, 0) to (1, 1)
        public float transform(float alpha) {
            // Quadratic ease-in below alpha, linear between alpha and 1-alpha, quadratic ease-out
            // after. With alpha 0.5 the linear part is empty: transform(0.25) = 0.125 and
            // transform(0.75) = 0.875.
            float transformAlpha = mAlpha;
            if (alpha < transformAlpha) {
                return accelCoef * alpha * alpha;
            } else if (alpha < ONE - transformAlpha) {
                return linearOffset + linearSlope * alpha;
            } else {
                return ONE - decelCoef * (alpha - ONE) * (alpha - ONE);
            }
        }

        public void start(Point startPoint, int firstPosition, int secondPosition, int position) {
            // Resetting the start time and the cancel flag lets one animator be started again.
            mStartTime = SystemClock.uptimeMillis();
            mCanceled = false;
            onStart(startPoint, firstPosition, secondPosition, position);
            // The first frame runs later on the list view's message queue, not inside start.
            mListView.post(this);
        }

        public void cancel() {
            mCanceled = true;
        }

        @Override
        public void run() {
            // A canceled run stops reposting, and onStop is skipped.
            if (mCanceled) {
                return;
            }

            // Elapsed share of the duration. For example, 150 ms into 300 ms gives 0.5.
            float frac = (SystemClock.uptimeMillis() - mStartTime) / mDurationF;
            if (frac >= 1.0f) {
                // The last frame is forced to exactly 1 so the end state is reached whatever the
                // frame timing.
                onUpdate(1.0f, 1.0f);
                onStop();
                return;
            }

            onUpdate(frac, transform(frac));
            mListView.post(this);
        }
    }

}
