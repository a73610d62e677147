/*
 * Builds a notice dialog with a title, a scrollable message and a close button, all resolved by
 * resource name. Pressing close dismisses the dialog and then sends code 1 with an empty Bundle to
 * the listener. A close_type of "2" removes the close button, so that callback can no longer be
 * triggered from this dialog.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.bravaRa.view.com.BaseDialog;

public class SdkDialog_Notice extends BaseDialog {
   TgSdkResultListener listener;
   private String hxmayi_close = "2";
   public SdkDialog_Notice(Context context, TgSdkResultListener listener,String text,String title,String sp,String close_type) {
      super(context);
      this.listener = listener;
      this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
      View view = View.inflate(context, OutilTool.getIdByName("miya_dialog_notice_view", "layout",context.getPackageName(), context), null);
      setContentView(view);
      Button close = findViewById(OutilTool.getIdByName("close", "id", context.getPackageName(), context));
      TextView zs_Message = findViewById(OutilTool.getIdByName("hxmayi_id_dialog_message", "id", context.getPackageName(), context));
      // Lets a message longer than the view be scrolled inside the TextView instead of being cut
      // off.
      zs_Message.setMovementMethod(ScrollingMovementMethod.getInstance());
      zs_Message.setText(text);
      TextView zs_Title = findViewById(OutilTool.getIdByName("hxmayi_id_dialog_title", "id", context.getPackageName(), context));
      zs_Title.setText(title);
      // This is an exact string match: any other value, including "1" or an empty string, keeps
      // the close button visible.
      if(close_type.equals("2")){
         close.setVisibility(View.GONE);
      }
      close.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog is dismissed before the listener runs, so it is already closing when the
            // callback fires.
            dismiss();
            listener.onCallback(1, new Bundle());
         }
      });
   }
}
