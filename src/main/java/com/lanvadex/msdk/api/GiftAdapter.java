/*
 * Binds gift entries to list rows and lets the user claim a gift code for one of them. Each row's
 * button starts a new thread that requests a code for that row's gift. The request callback parses
 * the reply and posts a message to myHandler: what 0 carries the whole reply on success, and what
 * 1 carries the server's info text on failure. The Handler, bound to the thread that created the
 * adapter, builds a dialog showing either the code with a copy action or the failure text with a
 * confirm action. Timeouts, request errors and unparsable replies show a short floating notice
 * instead.
 */
package com.lanvadex.msdk.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.dialog.tg_sdk_dialog_giftcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//ListView适配器
public class GiftAdapter extends CommonAdapter<GiftInfo> {  
	  
    private Context context;  
    private List<GiftInfo> list;  
    private int mItemLayoutId;
      
    public GiftAdapter(Context context, List<GiftInfo> list,int itemLayoutId) {  
        super(context, list, itemLayoutId);  
        this.context = context;  
        this.list = list;  
        this.mItemLayoutId = itemLayoutId;  
    }

	@Override
	public void convert(ViewHolder holder, final GiftInfo item) {
		// View ids are resolved at runtime by name through OutilTool.getIdByName with the app's
		// package name, so the item layout must contain tv_gift_name, tv_gift_desc and
		// btn_getGift.
		holder.setText(OutilTool.getIdByName("tv_gift_name","id",context.getPackageName(),context), item.getName());  
		holder.setText(OutilTool.getIdByName("tv_gift_desc","id",context.getPackageName(),context), item.getDesc()); 
		Button mButton = holder.getConvertView().findViewById(OutilTool.getIdByName("btn_getGift","id",context.getPackageName(),context));
		// convert runs again whenever a row is rebound, which replaces this listener, so a click
		// always requests the gift captured in item for that binding.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    new Thread(new Runnable () {
                    @Override
                    public void run() {
                        getGiftCode(item.getId());
                    }
                }).start();
			}
		});
	}
	
	/**
	 * Holds only the latest claimed code; each successful reply overwrites it.
	 */
	private GiftCodemayi giftCode = new GiftCodemayi();
	//获取礼品码
	protected void getGiftCode(int giftid) {
	    new RequestManager(context).getFloatGiftCode("all", giftid, new RequestCallBack() {
            @Override
            public void onRequestTimeout(String url) {
                showTost("网络超时");
            }
            
            public void onRequestSuccess(String resultStr) {
                try {
                    JSONObject mJSONObject = new JSONObject(resultStr);
                    // optBoolean yields false when "status" is missing, so such a reply takes the
                    // failure path, with info defaulting to an empty string.
                    final boolean status = mJSONObject.optBoolean("status");
                    String info = mJSONObject.optString("info");
                    if (status) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("json", resultStr);
                        msg.setData(bundle);
                        // The whole reply is forwarded and parsed again in the Handler; for
                        // example {"status":true,"info":{"code":"X","used_time":3}} ends up as the
                        // dialog message "礼品码:X".
                        myHandler.sendMessage(msg);
                    } else {
                    	Message msg = Message.obtain();
                	    msg.what = 1;
                	    Bundle bundle = new Bundle();
                	    bundle.putString("resultStr", info);
                	    msg.setData(bundle);
                	    myHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTost("网络错误");
                }
            }

            @Override
            public void onRequestError(String url) {
                showTost("网络错误");
            }
        },false);
    }

	// 显示礼品码对话框
	private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// A new dialog replaces the field on every message; the close and copy listeners below
        	// keep their own dialog, so each one closes the dialog it belongs to.
        	final tg_sdk_dialog_giftcode gfDialog = GiftAdapter.this.gfDialog = new tg_sdk_dialog_giftcode(context);

            if (msg.what == 0) {
				try {
					String json = msg.getData().getString("json", "");
					// If info, code or used_time is missing, the exception is logged and the
					// dialog below is still shown, without this branch's title and message, and
					// with copyWithconfirmStr keeping its previous value, which is null before any
					// earlier message.
					JSONObject info = new JSONObject(json).getJSONObject("info");
					String code = info.getString("code");
					int used_time = info.getInt("used_time");
					CodeInfo codeInfo = new CodeInfo(code, used_time);
					giftCode.setInfo(codeInfo);

					gfDialog.setTitle("领取成功");
					gfDialog.setMessage("礼品码:" + giftCode.getInfo().getCode());
					gfDialog.setIsCopy(true);
					copyWithconfirmStr = "复制";
				} catch (JSONException e) {
					e.printStackTrace();
					BaseZHwanCore.sendLog("解析礼包码JSon失败");
				}
            } else {
            	// Empty string if the failure message carried no text.
            	String mResultStr = msg.getData().getString("resultStr", "");

        	    gfDialog.setTitle("领取失败");
        	    gfDialog.setMessage(mResultStr);
        	    copyWithconfirmStr = "确定";
            	gfDialog.setIsCopy(false);
            }

            gfDialog.setCloseOnclickListener(null, new tg_sdk_dialog_giftcode.onCloseOnclickListener() {
                @Override
                public void onCloseClick() {
                    gfDialog.dismiss();
                }
            });
            // The button label comes from the field set in the branch above: "复制" after a success,
            // "确定" after a failure.
            gfDialog.setCopyWithConfirmOnclickListener(copyWithconfirmStr, new tg_sdk_dialog_giftcode.onCopyWithConfirmOnclickListener() {
                @Override
                public void onCopyWithConfirmClick(boolean isShouldCopy,String content) {
                    // When a copy is requested, content is put on the clipboard as plain text
                    // labeled "text", and a floating notice and a long toast confirm it; in every
                    // case the dialog then closes.
                    if (isShouldCopy) {
                        ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            			ClipData clipData = ClipData.newPlainText("text", content);
            			clip.setPrimaryClip(clipData);
            			showTost("已复制到粘贴板");
            			Toast.makeText(context, "你的" + content, Toast.LENGTH_LONG).show();
                    }
                    gfDialog.dismiss();
                }
            });
            gfDialog.show();
        }
    };
    private String copyWithconfirmStr;
    private tg_sdk_dialog_giftcode gfDialog;
    /**
     * Each call creates and shows a fresh floating dialog and only then sets its text.
     */
    public void showTost(String text) {
        TgFloatShowActionDialog mTgFloatShowActionDialog = new TgFloatShowActionDialog(context);
        mTgFloatShowActionDialog.show();
        mTgFloatShowActionDialog.setActionText(text);
    }
}
