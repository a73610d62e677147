/*
 * Two-button choice dialog: the message and both button labels come from the constructor, and the
 * layout and views are looked up by resource name. Each button dismisses the dialog before calling
 * the listener, button1 with code 1 and button2 with code 2, each time with an empty Bundle. The
 * caller tells the two choices apart by the code alone.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.bravaRa.view.com.BaseDialog;

public class SimpleBaseDialog extends BaseDialog {
   TgSdkResultListener tgSdkResultListener;
   public SimpleBaseDialog(Context context, String msg, String button1Text, String button2Text, TgSdkResultListener tgSdkResultListener) {
      super(context);
      this.tgSdkResultListener = tgSdkResultListener;
      this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
      View view = View.inflate(context, OutilTool.getIdByName("miya_dialog_type_view", "layout",context.getPackageName(), context), null);
      setContentView(view);
      Button button1 = findViewById(OutilTool.getIdByName("button1", "id", context.getPackageName(), context));
      Button button2 = findViewById(OutilTool.getIdByName("button2", "id", context.getPackageName(), context));
      TextView zs_Message = findViewById(OutilTool.getIdByName("hxmayi_id_dialog_message", "id", context.getPackageName(), context));
      zs_Message.setText(msg);
      button1.setText(button1Text);
      button2.setText(button2Text);
      // The qualified SimpleBaseDialog.this reaches the outer field from inside the anonymous
      // class. Dismissal comes first, so this dialog is already closing when the listener runs.
      button1.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            SimpleBaseDialog.this.tgSdkResultListener.onCallback(1,new Bundle());
         }
      });
      button2.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            // Code 2 is the only signal that the second button was chosen; the Bundle carries no
            // data.
            SimpleBaseDialog.this.tgSdkResultListener.onCallback(2,new Bundle());
         }
      });
   }
}
