/*
 * A short tip popup shows the text given at construction and closes itself about 500 ms after
 * show(), using a java.util.Timer.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.bravaRa.view.com.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TipDialog extends BaseDialog {

    private Context mContext;
    private TextView tv_tip;
    private String tip;

    public TipDialog(Context context, String tip) {
        super(context);
        this.mContext = context;
        this.tip = tip;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style and layout are looked up by name in mContext's package, as in the other
        // dialogs.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_tipDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_tip_bg_dialog", "layout", mContext.getPackageName(), mContext));
        tv_tip = findViewById(OutilTool.getIdByName("tv_tip", "id", mContext.getPackageName(), mContext));
        tv_tip.setText(tip);

    }

    @Override
    public void show() {
        super.show();
        Timer timer = new Timer();
        // The task runs on the Timer's own background thread; after dismissing it cancels the
        // timer so that thread ends, and a new Timer is created on every show.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TipDialog.this.dismiss();
                timer.cancel();
            }
        },500);

    }


}
