/*
 * Shows a full-screen splash that cannot be cancelled: a black column, aligned to the bottom, with
 * a rotating tip line and a loading percentage. onCreate builds the views and starts a daemon
 * Timer that every 3 seconds posts to the UI thread to show the next tip. setTips replaces the
 * list and restarts it from the first tip. The setters use views created in onCreate, so the
 * dialog must be shown before they are called. dismissSplash stops the timer and closes the
 * dialog.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页：全屏背景、轮播的提示语和加载进度，游戏脚本通过 JSBridge 控制它
 */
public class SplashDialog extends Dialog {
    /**
     * Daemon timer, so it does not keep the process alive; cancelled only in dismissSplash, and a
     * cancelled Timer cannot be scheduled again.
     */
    public Timer mTimer = new Timer(true);
    private final Activity activity;
    private LinearLayout root;
    private TextView tipsView;
    private TextView percentView;
    /**
     * Starts empty, so the timer shows nothing until setTips supplies tips.
     */
    private String[] tips = new String[0];
    private int tipIndex;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(0, 0, 0, 80);
        tipsView = new TextView(activity);
        percentView = new TextView(activity);
        tipsView.setTextColor(Color.WHITE);
        percentView.setTextColor(Color.WHITE);
        root.addView(tipsView);
        root.addView(percentView);
        setContentView(root);
        setCancelable(false);
        // 每 3 秒换一条提示语
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tips.length > 0) {
                            // The index wraps by modulo: with 3 tips and tipIndex 4, tips[1] is
                            // shown and tipIndex becomes 5.
                            tipsView.setText(tips[tipIndex++ % tips.length]);
                        }
                    }
                });
            }
        }, 0, 3000);
    }

    public void setTips(String[] tips) {
        this.tips = tips;
        tipIndex = 0;
        if (tips.length > 0) {
            // Shows tips[0] at once and leaves tipIndex at 1, so the next tick shows tips[1]; a
            // null array throws at the length check.
            tipsView.setText(tips[tipIndex++]);
        }
    }

    public void setFontColor(int color) {
        tipsView.setTextColor(color);
        percentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        percentView.setText("加载中 " + percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE hides the text but keeps its space in the layout.
        tipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        percentView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void dismissSplash() {
        mTimer.cancel();
        dismiss();
    }
}
