/*
 * Shows a modal message dialog with an optional title and a single confirm button, taking its
 * style, layout and views from resource names looked up at runtime. The dialog cannot be
 * cancelled, so the button is the only way to close it. Pressing the button dismisses the dialog
 * and then reports code 1 with an empty Bundle to the listener.
 */
package com.bravaRa.view.com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.bravaRa.view.com.BaseDialog;

public class AntiAddictionDialog extends BaseDialog {
   /**
    * Read only inside the click handler, so it must be non-null by the time the user taps the
    * button.
    */
   TgSdkResultListener listener;
   public AntiAddictionDialog(Context context, TgSdkResultListener listener, boolean isTitle, String title, String text, String button_text) {
      super(context);
      this.listener = listener;
      // The theme is applied to the dialog's context before setContentView, ahead of any view
      // lookup.
      this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
      View view = View.inflate(context, OutilTool.getIdByName("miya_landport_logout_layout_dialog", "layout", context.getPackageName(), context), null);
      setContentView(view);
      // Back press and outside touches are ignored, which leaves the confirm button as the only
      // way to close the dialog.
      setCancelable(false);
      final LinearLayout titleLayout =
      findViewById(OutilTool.getIdByName("action_one_dailog_action_tittle_layout", "id", context.getPackageName(), context));
      Button button1 = findViewById(OutilTool.getIdByName("action_one_dailog_action_btn_confirm", "id", context.getPackageName(), context));
      TextView zs_Title = findViewById(OutilTool.getIdByName("action_one_dailog_tittle", "id", context.getPackageName(), context));
      TextView zs_Message = findViewById(OutilTool.getIdByName("action_one_dailog_action_text", "id", context.getPackageName(), context));
      // When isTitle is false the whole title row is removed from layout (GONE, not just hidden)
      // and its text is cleared, so the title argument is ignored.
      if (isTitle) {
         titleLayout.setVisibility(View.VISIBLE);
         zs_Title.setText(title);
      } else {
         titleLayout.setVisibility(View.GONE);
         zs_Title.setText("");
      }
      zs_Message.setText(text);
      button1.setText(button_text);
      button1.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            listener.onCallback(1, new Bundle());
         }
      });
   }
}
