/*
 * Shows a draggable floating icon in its own window, added through WindowManager over the given
 * context, and snaps it to the left or right screen edge when released. Touch events move the
 * window by rewriting mWmParams and calling updateViewLayout. A release starts a Timer whose task
 * posts a hide message to mTimerHandler, which slides the icon half out of view. Touches, the
 * timer and the handler coordinate through mIsRight, mDraging and mCanHide. The constructor
 * attaches the window right away and leaves it hidden, so callers use show() to reveal it and
 * destroy() to detach it and stop the timer thread.
 */
package com.zalbetro.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.zalbetro.util.DensityUtil;
import com.zalbetro.util.DisplayCutoutUtil;
import com.zalbetro.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    private Context mContext;
    /**
     * Touch point inside the view at ACTION_DOWN; it is subtracted from raw screen coordinates
     * while dragging so the icon keeps its grip offset, and it is reset to 0 on release.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * True when the last release snapped the window to the right edge; it chooses the edge used on
     * rotation, hide and touch.
     */
    private boolean mIsRight;
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    /**
     * True until the first show() call, which runs the one-time setup there.
     */
    private boolean mShowLoader = true;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set once a move passes the 3 px threshold and cleared on each ACTION_DOWN; onClick reads it
     * so a drag does not open the menu.
     */
    private boolean mDraging;
    /**
     * Armed by timerForHide() and consumed by the first hide message, so the timer's repeated
     * messages slide the icon only once per arming.
     */
    private boolean mCanHide;
    /**
     * Single window layout shared by every method; x and y are the window's screen position and
     * are pushed with updateViewLayout after each change.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    /**
     * One Timer thread for the whole view's life; tasks come and go on it until destroy() cancels
     * it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        //设置window type
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        // A non-focusable window leaves key input to the window underneath.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗显示的停靠位置为左侧置顶
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        // Initial position is the left edge, one eighth down the screen, e.g. y = 292 for a 2340
        // px tall display.
        mWmParams.y = mScreenHeight / 8;
        //设置悬浮窗口长宽数据    注意，这里的width和height均使用px而非dp
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets this window lay out into the cutout area, so the notch
            // handling in onTouch can place it next to the cutout.
            mWmParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        addView(createView(context));
        // The window is attached at construction, so every later updateViewLayout call has a view
        // to update.
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        // Starts hidden; mCanHide is still false here, so the queued hide message changes nothing.
        hide();
    }

    /**
     * 监听后续的屏幕变化
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("屏幕重绘");
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is re-read because width and height swap on rotation, and the snap rule
        // compares x with half the width.
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        int currentX = mWmParams.x;
        int currentY = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // A right-docked window is moved to the new width so it stays on the right edge; a
                // left-docked one keeps its coordinates. Both orientations use the same rule.
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = currentY;
                } else {
                    mWmParams.x = currentX;
                    mWmParams.y = currentY;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = currentY;
                } else {
                    mWmParams.x = currentX;
                    mWmParams.y = currentY;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Layout and view ids are looked up by name at runtime through ResourceUtils, so the names
        // must match resources in the app package.
        final View contentView = inflater.inflate(ResourceUtils.getLayoutId(context, "miya_float_view"), null);
        mFlFloatLogo = contentView.findViewById(ResourceUtils.getId(context, "pj_float_view"));
        mIvFloatLogo = contentView.findViewById(ResourceUtils.getId(context, "pj_float_view_icon_imageView"));
        // The touch listener returns false, so the click listener still gets the gesture and runs
        // after onTouch has handled ACTION_UP.
        contentView.setOnTouchListener(this);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("我点击了悬浮窗---");
                // A new dialog is built on each click, with the view's context.
                final FloatViewOpenDialog openDialog = new FloatViewOpenDialog(context);
                openDialog.setCanceledOnTouchOutside(true);
                // 拖动结束时不打开菜单
                if (!mDraging) {
                    openDialog.show();
                    if (mIsRight) {
                        mIvFloatLogo.setX(0);
                    } else {
                        mIvFloatLogo.setX(0);
                    }
                } else {
                    if (mIsRight) {
                        mIvFloatLogo.setX(0);
                    } else {
                        mIvFloatLogo.setX(0);
                    }
                }
            }
        });
        // Measuring with UNSPECIFIED specs gives the icon a measured width before the first layout
        // pass; the half-width slides in the hide handler and ACTION_DOWN depend on it.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels a pending auto-hide; ACTION_UP schedules a new one.
        removeTimerTask();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                System.out.println("取消按钮触发");
                // Snap rule: with a 1080 px wide screen, a release at x = 600 is at least 540, so
                // the window goes to x = 1080 and docks right; x = 400 docks left at x = 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                    System.out.println("悬浮拉动距离超过一半屏幕");
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                    // Icon size taken as 50 dp in pixels, e.g. 150 px at density 3, used to center
                    // the icon against the notch.
                    int dp2px = DensityUtil.dp2px(mContext,50);
                    System.out.println("悬浮窗宽="+dp2px);
                    System.out.println("悬浮拉动距离小于一半屏幕");
                    System.out.println("p屏幕的宽度--"+mScreenWidth);
                    System.out.println("p屏幕的高度--"+mScreenHeight);
                    //判断是否是刘海屏，是则将悬浮窗x.y轴对齐安全边距
                    if (DisplayCutoutUtil.hasNotchScreen((Activity) mContext)) {
                        // Below API 28 every vendor branch puts the window at x = 0 and y = half
                        // the icon size, e.g. 75 px for a 150 px icon, so a left-docked icon ends
                        // near the top of the screen.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            if (DisplayCutoutUtil.isXiaoMiNotch()){
                                System.out.println("小米刘海屏的高"+DisplayCutoutUtil.getXiaoMiNotchHeight(mContext));
                                System.out.println("小米刘海屏的宽"+DisplayCutoutUtil.getXiaoMiNotchWidth(mContext));
                                mWmParams.x = 0;
                                mWmParams.y = dp2px/2;
                            }else if (DisplayCutoutUtil.hasNotchAtHuawei(mContext)){
                                System.out.println("华为刘海屏的高"+DisplayCutoutUtil.getNotchSizeAtHuawei(mContext));
                                mWmParams.x = 0;
                                mWmParams.y = dp2px/2;
                            }else if (DisplayCutoutUtil.hasNotchAtOPPO(mContext)){
                                System.out.println("oppo刘海屏的左上角和右下角的坐标"+DisplayCutoutUtil.getOppoScreenValue());
                                mWmParams.x = 0;
                                mWmParams.y = dp2px/2;
                            }else if (DisplayCutoutUtil.hasNotchAtVivo(mContext)){
                                System.out.println("vivo刘海屏的高"+DisplayCutoutUtil.getNotchSizeAtVivo(mContext));
                                mWmParams.x = 0;
                                mWmParams.y = dp2px/2;
                            }else {
                                mWmParams.x = 0;
                                mWmParams.y = dp2px/2;
                            }
                        } else {
                            // From API 28 the platform cutout from the decor view's window insets
                            // is used instead of vendor checks.
                            View decorView = ((Activity) mContext).getWindow().getDecorView();
                            if (decorView!=null) {
                                String controlView = "**controlView**";
                                Log.d("hwj", controlView + Build.VERSION.SDK_INT);
                                Log.d("hwj", controlView + Build.VERSION_CODES.P);
                                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                                // getRootWindowInsets can be null before the view is attached, and
                                // a cutout may be absent or have no bounding rect, so the cutout is
                                // read only when one rect exists.
                                if (rootWindowInsets!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                        && rootWindowInsets.getDisplayCutout() != null && !rootWindowInsets.getDisplayCutout().getBoundingRects().isEmpty()) {
                                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                                    System.out.println("每个Rects都是显示屏上非功能区域的边界矩形"+String.valueOf(displayCutout.getBoundingRects().get(0)));
                                    System.out.println("-----返回安全区域距离屏幕底部的距离，单位是px**"+ displayCutout.getBoundingRects().get(0).bottom);
                                    System.out.println("-----返回安全区域距离屏幕左边的距离，单位是px**"+ displayCutout.getBoundingRects().get(0).left);
                                    System.out.println("-----返回安全区域距离屏幕右边的距离，单位是px**"+ displayCutout.getBoundingRects().get(0).right);
                                    System.out.println("-----返回安全区域距离屏幕顶部的距离，单位是px**"+ displayCutout.getBoundingRects().get(0).top);

                                    System.out.println("返回安全区域距离屏幕底部的距离，单位是px**"+ displayCutout.getSafeInsetBottom());
                                    System.out.println("返回安全区域距离屏幕左边的距离，单位是px**"+ displayCutout.getSafeInsetLeft());
                                    System.out.println("返回安全区域距离屏幕右边的距离，单位是px**"+ displayCutout.getSafeInsetRight());
                                    System.out.println("返回安全区域距离屏幕顶部的距离，单位是px**"+ displayCutout.getSafeInsetTop());
                                    if (displayCutout.getBoundingRects().size() >= 1) {
                                        // Only a window that overlaps the first cutout rect
                                        // vertically is moved. With rect top 0, bottom 80 and a
                                        // 150 px icon, any y between -150 and 80 (exclusive)
                                        // qualifies, e.g. y = 50.
                                        if (mWmParams.y > (displayCutout.getBoundingRects().get(0).top-dp2px)  && mWmParams.y < displayCutout.getBoundingRects().get(0).bottom) {
                                            mWmParams.x = displayCutout.getSafeInsetLeft() ;
                                            // Centers the icon on the cutout: (80 - 0) / 2 + 0 -
                                            // 150 / 2 = -35 for the example rect above, with x at
                                            // the left safe inset.
                                            mWmParams.y = (displayCutout.getBoundingRects().get(0).bottom-displayCutout.getBoundingRects().get(0).top)/2+ (displayCutout.getBoundingRects().get(0).top)- (dp2px/2);

                                            System.out.println("设置x轴为安全左边距="+x+"  设置y为安全边距="+mWmParams.y);
                                        } else {
                                            // A left-docked window outside the cutout band keeps
                                            // its y and sits at the edge.
                                            mWmParams.x = 0;
                                            System.out.println("设置x轴为0");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mWmParams.x = 0;
                        System.out.println("不是刘海屏");
                    }
                }

                // The icon drawable is set again after each release.
                if (ZsPlatform.isHoli_Red) {
                    if (mIsRight) {
                        mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                    } else {
                        mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                    }
                } else {
                    mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                }

                // Realigns the icon to the chosen edge before the auto-hide timer is armed and the
                // new position is pushed to the window.
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                // Offsets are reset so a later ACTION_MOVE without a DOWN moves by raw coordinates
                // only.
                mTouchStartY = 0;
                mTouchStartX = 0;
                break;

            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // On the right edge the icon may be half slid out; if its x is at least half its
                // width, it is pulled back by half, e.g. from 75 to 0 for a 150 px icon.
                if (mIsRight) {
                    if (mIvFloatLogo.getX() >= mIvFloatLogo.getMeasuredWidth() / 2) {
                        mIvFloatLogo.setX(mIvFloatLogo.getX() - mIvFloatLogo.getMeasuredWidth() / 2);
                    } else {
                        mIvFloatLogo.setX(mIvFloatLogo.getX());
                    }
                } else {
                    mIvFloatLogo.setX(0);
                }
                // The window is dimmed to 70% alpha while touched; the other alpha writes use the
                // same value.
                mWmParams.alpha = 0.7f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                float touchY = event.getY();
                // Either axis moving more than 3 px counts as a drag, so a small jitter stays a
                // click.
                if (Math.abs(mTouchStartX - touchX) > 3 || Math.abs(mTouchStartY - touchY) > 3) {
                    mDraging = true;
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    System.out.println("拖动悬浮窗x===" + mWmParams.x + "    拖动悬浮窗y===" + mWmParams.y);
                    mWindowManager.updateViewLayout(this, mWmParams);  // 刷新显示
                }
                break;
        }
        // Returning false leaves the event to the view's own handling, which delivers the click.
        return false;
    }

    private void removeTimerTask() {
        // Cancelling a TimerTask stops further runs; the Timer itself stays usable for new tasks.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void removeFloatView() {
        try {
            // removeView failures are printed, not rethrown, so destroy() continues with the timer
            // cleanup.
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // GONE hides the whole window content; the hide message only slides the icon, and only if
        // mCanHide is set.
        setVisibility(GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    /**
     * Restores the start position and shows the whole icon; clearing mCanHide makes any hide
     * message already queued do nothing.
     */
    public void onreset() {
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 8;
        mWmParams.alpha = 0.7f;
        mCanHide = false;
        mIvFloatLogo.setX(0);
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    //悬浮窗显示出来---默认显示出来
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            //第一次显示时初始化悬浮窗状态
            if (mShowLoader) {
                mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                mWmParams.alpha = 0.7f;
                if (mIsRight) {
                    mIvFloatLogo.setX(mIvFloatLogo.getX());
                } else {
                    mIvFloatLogo.setX(0);
                }
                mWindowManager.updateViewLayout(this, mWmParams);
                timerForHide();
                mShowLoader = false;
                // The CANCEL_ANIM message also clears mShowLoader, this time on the handler's
                // thread.
                mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
            }
        }
        // Runs on every call, including when the view was already visible.
        if (getVisibility() == View.VISIBLE) {
            if (ZsPlatform.isHoli_Red) {
                if (mIsRight) {
                    mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                } else {
                    mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
                }
            } else {
                mIvFloatLogo.setImageResource(ResourceUtils.getDrawableId(mContext, "miya_sdk_img_floatview"));
            }
            mWindowManager.updateViewLayout(this, mWmParams);
        }
    }

    private void refreshFloatMenu(boolean isRight) {
        if (isRight) {
            // The casts assume the icon and its container are children of FrameLayouts in the
            // inflated layout.
            LayoutParams logoParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            // Margins are cleared so only gravity decides the side: right or left, vertically
            // centered.
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);

            LayoutParams flParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            flParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(flParams);
        } else {
            LayoutParams logoParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mIvFloatLogo.setLayoutParams(logoParams);

            LayoutParams flParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            flParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mFlFloatLogo.setLayoutParams(flParams);
        }
    }

    private void timerForHide() {
        mCanHide = true;
        // A cancelled TimerTask cannot be scheduled again, so a fresh task is created each time.
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            // The first hide message comes 6 s after the call and repeats every 3 s; after the
            // first one, mCanHide is false and the repeats do nothing until the timer is armed
            // again.
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * Built with no Looper argument, the handler runs on the thread that creates the view; the
     * Timer thread only posts messages here, so view and window changes stay on that thread.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {
                    mCanHide = false;
                    if (mIsRight) {
                        // Right side: the icon shifts right by half its width, e.g. 0 to 75 for a
                        // 150 px icon, leaving half on screen.
                        mIvFloatLogo.setX(mIvFloatLogo.getMeasuredWidth() / 2 + mIvFloatLogo.getX());
                    } else {
                        // Left side: x = -75 for a 150 px icon puts its left half past the window
                        // edge.
                        mIvFloatLogo.setX(-mIvFloatLogo.getMeasuredWidth() / 2);
                    }
                    mWmParams.alpha = 0.7f;
                    System.out.println("更新悬浮窗位置==  x="+mWmParams.x+"   y="+mWmParams.y);
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    };

    public void destroy() {
        // Order: the view is hidden, the window is detached, then the task and Timer thread are
        // cancelled and queued hide messages are dropped.
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null){
            // Timer.cancel ends the timer thread; mTimer is cleared after that.
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
        }
    }
}
