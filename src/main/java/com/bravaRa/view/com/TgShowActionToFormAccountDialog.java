/*
 * Shows a themed message dialog that closes by itself ten seconds after each show(), using a Timer
 * that is replaced on every showing.
 */
package com.bravaRa.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;

import java.util.Timer;
import java.util.TimerTask;

public class TgShowActionToFormAccountDialog extends Tg_com_dialog {
    View rootView;
    private TextView actionTextView;
    private Context context;
    private Timer timer;

    public TgShowActionToFormAccountDialog(Context context){
        super(context);
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("zs_progressDialog", "style", context.getPackageName(), context));
        rootView=View.inflate(context,OutilTool.getIdByName("tg_landport_show_action_dialog", "layout", context.getPackageName(), context), null);
        setContentView(rootView);

        // actionTextView is found only here, and Android runs onCreate on the first show(), so
        // setActionText must be called after show().
        actionTextView=findViewById(OutilTool.getIdByName("action_text", "id", context.getPackageName(), context));

    }

    public void setActionText(String content){
        actionTextView.setText(content);
    }

    @Override
    public void show() {
        super.show();
        // Each show() replaces the previous Timer, so an earlier one cannot close this showing;
        // run() executes on the timer's own thread rather than the UI thread and ends it.
        if (timer != null) {
            timer.cancel();
        }
        final Timer current = timer = new Timer();
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                current.cancel();
            }
        },10000);
    }

}
