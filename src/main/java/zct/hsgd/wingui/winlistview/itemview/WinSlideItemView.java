/*
 * Turns a row into a swipe-to-reveal item: a content container slides left over a menu container
 * laid out behind it. A touch listener on the content records the raw X on down, moves the content
 * with the finger on move, and on up or cancel either snaps it shut through shrink() or animates
 * it fully open. The touch handler, both animations and the click listener share mIsOpen and
 * mResult, which decide whether a drag starts from the open or closed position and whether touch
 * events are consumed. Callers add the row and menu views through setViewContent and
 * setSlideMenuContent after construction.
 */
package zct.hsgd.wingui.winlistview.itemview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;

class WinSlideItemView<T> extends RelativeLayout implements IItemView<T> {

    private static final String TAG = WinSlideItemView.class.getSimpleName();

    public WinSlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WinSlideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinSlideItemView(Context context) {
        this(context, null);
    }

    private RelativeLayout mViewContent, mSlideMenuContent;

    /**
     * 未划出的宽度
     */
    private int mSlideMenuWidth;
    /**
     * 之前点击的坐标x
     */
    private int mDownX;
    /**
     * 记录当前item是否全部展开了
     */
    private boolean mIsOpen = false;

    /**
     * 触摸事件的返回值
     */
    private boolean mResult = false;

    private ISlideItemViewListener mListener;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gui_item_slide_view, this, true);
        mViewContent = (RelativeLayout) findViewById(R.id.view_content);
        mSlideMenuContent = (RelativeLayout) findViewById(R.id.slide_menu_content);
        mViewContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The menu width is read again on every event because it is only known after
                // layout; while it is zero, neither move branch can translate the content.
                mSlideMenuWidth = mSlideMenuContent.getWidth();
                WinLog.t(TAG, "mSlideMenuWidth = " + mSlideMenuWidth);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen X is stored so the drag distance does not change as the
                        // content's own translation changes.
                        mDownX = (int) event.getRawX();
                        WinLog.t(TAG, "downx = " + mDownX);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        float translationX = mViewContent.getTranslationX();
                        WinLog.t(TAG, "up translationX = " + translationX);
                        // The close check runs first. With a width of 200, an offset of -50 or -80
                        // closes, while -150 passes the second check (-150 <= -66 and > -200) and
                        // opens. An offset of exactly -200, reached only when the open animation
                        // ends, matches neither branch and stays put.
                        if (translationX <= 0 && translationX > -(mSlideMenuWidth / 2)) {
                            shrink();
                        }
                        else if (translationX <= -(mSlideMenuWidth / 3) && translationX > -mSlideMenuWidth) {
                            // Opens over 100 ms from wherever the finger left the content to a
                            // full menu width left.
                            ObjectAnimator oa = ObjectAnimator.ofFloat(mViewContent, "translationX", translationX,
                                    -mSlideMenuWidth).setDuration(100);
                            oa.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // While the open animation runs, events are consumed and the
                                    // row does not yet count as open.
                                    mIsOpen = false;
                                    mResult = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only a completed animation marks the row open; a cancelled
                                    // one leaves it closed in state even though the offset may be
                                    // partial.
                                    mIsOpen = true;
                                    mResult = false;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    mIsOpen = false;
                                    mResult = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            oa.start();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag distance from the down point, negative when moving left.
                        int dx = (int) (event.getRawX() - mDownX);

                        WinLog.t(TAG, "move dx = " + dx);

                        if (WinSlideItemView.this.mIsOpen) {

                            if (dx > 0 && dx < WinSlideItemView.this.mSlideMenuWidth) {
                                // An open row starts at -width, so a rightward drag of dx moves it
                                // toward 0; with a width of 200 and dx 50 the offset becomes -150.
                                mViewContent.setTranslationX(dx - mSlideMenuWidth);
                                mResult = true;
                            }

                        } else if (dx < 0 && Math.abs(dx) < mSlideMenuWidth) {
                            // A closed row follows only leftward drags shorter than the menu
                            // width; rightward drags and overdrags leave the offset unchanged.
                            mViewContent.setTranslationX(dx);
                            mResult = true;
                        }
                        break;
                }
                // Returning true consumes the event, so the view's own click handling does not
                // run. mResult stays true after a drag until an animation end or cancel clears it,
                // which keeps the release of a drag from also counting as a click.
                return mResult;
            }
        });

        // Runs only for touches the listener did not consume. An open row closes instead of
        // reporting the click.
        mViewContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOpen) {
                    shrink();
                } else {
                    // A closed row reports the click to the listener set through
                    // setViewContentOnClickListener.
                    mListener.onItemClick();
                }
            }
        });
    }

    public void setViewContentOnClickListener(ISlideItemViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataSource(T... data) {
    }

    public void setViewContent(View view) {

        // The supplied row view fills the content container.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewContent.addView(view, lp);
    }

    public void setSlideMenuContent(View view) {
        // The menu wraps its content width, and that width becomes the drag limit and snap target
        // read in the touch handler.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mSlideMenuContent.addView(view, lp);
    }

    public void shrink() {
        // Returns without animating when there is no content container.
        if (mViewContent == null) {
            return;
        }
        // Animates back to offset 0 over 100 ms, starting from the current offset.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mViewContent, "translationX", mViewContent.getTranslationX(), 0)
                .setDuration(100);
        oa.start();
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The row's state is cleared only when the close animation finishes; a cancelled
                // close leaves mIsOpen and mResult as they were.
                mIsOpen = false;
                mResult = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
