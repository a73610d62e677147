/*
 * Shows a dialog where a user logs in with a phone number and a verification code, with links to
 * an account login dialog, a registration dialog, WeChat login and two agreement views. onCreate
 * applies the theme and layout by resource name, looks up the views, then attaches the listeners;
 * submit and WeChat login go ahead only while the agreement box is ticked. Code and login requests
 * go through the presenter built in createPresenter, and results come back through the TgLoginView
 * callbacks. getCodeOnsuccess starts a 60 second countdown driven by timeHandler, and login
 * results are passed to tgListener_real_name_single tagged 1 or 2 by loginType. A global layout
 * listener scrolls the root up while the soft keyboard covers the lower screen.
 */
package com.zalbetro.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.zalbetro.agreement.RegisterAgreementView;
import com.zalbetro.agreement.RegisterPrivateAgreementView;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.threelogin.Tg_Three_Login;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.com.ShowActionDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

/**
 * 手机号登录注册界面
 */
public class MobilePhoneLoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {

	private TextView tv_register;
	private TextView tv_verification_code;
	private TextView tv_existing_account;
	private TextView tv_weixin;
	private CheckBox cb_register_tip;
	private TextView tv_user_agreement;
	private TextView tv_private_agreement;
	private LinearLayout ll_mobile_phone_login_root;
	private Button btn_submit;
	private EditText et_phone_number;
	private EditText et_verification_code;
	/**
	 * Used for every resource lookup by name and for building the child dialogs; set by both
	 * constructors.
	 */
	private Context mContext;
	/**
	 * These are handed unchanged to the dialogs opened from here and to the presenter calls; only
	 * the five-argument constructor sets them.
	 */
	private RequestManager requestManager;
	private InitBeanmayi initBeanmayi;
	private TgListener_real_name_single tgListener_real_name_single;
	private TgPlatFormListener tgPlatFormListener;
	private TipDialog tipDialog;
	private LoginPresenter presenter;
	/**
	 * Codes shared with the presenter: GETCODE_SUCCESS is passed to getComfirmCode and checked in
	 * getCodeOnsuccess, while login_fail and GETCODE_FAIL are matched in setOnfailture.
	 */
	public static final int login_fail = 3;
	public static final int GETCODE_FAIL = 5;
	public static final int GETCODE_SUCCESS = 6;
	private RegisterAgreementView registerAgreementView;
	/**
	 * Seconds left on the resend countdown; message 1 sets it to 60 and each message 2 lowers it
	 * by one.
	 */
	private int num = 0;
	private RegisterPrivateAgreementView registerPrivateAgreementView;
	/**
	 * Built on the first existing-account click and reused on later clicks.
	 */
	private LoginDialog loginDialog;

	/**
	 * Leaves the listeners, request manager and init data null, so the login callbacks that call
	 * tgListener_real_name_single need the longer constructor.
	 */
	public MobilePhoneLoginDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public MobilePhoneLoginDialog(Context context, TgPlatFormListener tgPlatFormListener, InitBeanmayi init,
                                  RequestManager requestManager, TgListener_real_name_single tgListener_real_name_single) {
        super(context);
        this.mContext = context;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = init;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = tgListener_real_name_single;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style, layout and ids are resolved by name against the host package, so they must exist
		// in the app that embeds this dialog.
		getContext().setTheme(
				OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
		setContentView(OutilTool.getIdByName("miya_mobile_phone_login_dialog", "layout", mContext.getPackageName(), mContext));
		
		// Views are looked up before listeners are attached, because oncreateListener dereferences
		// every field that oncreateView sets.
		oncreateView();
		
		oncreateListener();
	}

	private void oncreateView() {
		tv_register = findViewById(OutilTool.getIdByName("tv_register", "id", mContext.getPackageName(), mContext));
		tv_verification_code = findViewById(OutilTool.getIdByName("tv_verification_code", "id", mContext.getPackageName(), mContext));
		tv_existing_account = findViewById(OutilTool.getIdByName("tv_existing_account", "id", mContext.getPackageName(), mContext));
		tv_weixin = findViewById(OutilTool.getIdByName("tv_weixin", "id", mContext.getPackageName(), mContext));
		cb_register_tip = findViewById(OutilTool.getIdByName("cb_register_tip", "id", mContext.getPackageName(), mContext));
		tv_user_agreement = findViewById(OutilTool.getIdByName("tv_user_agreement", "id", mContext.getPackageName(), mContext));
		tv_private_agreement = findViewById(OutilTool.getIdByName("tv_private_agreement", "id", mContext.getPackageName(), mContext));
		ll_mobile_phone_login_root = findViewById(OutilTool.getIdByName("ll_mobile_phone_login_root", "id", mContext.getPackageName(), mContext));
		btn_submit = findViewById(OutilTool.getIdByName("btn_submit", "id", mContext.getPackageName(), mContext));
		et_phone_number = findViewById(OutilTool.getIdByName("et_phone_number", "id", mContext.getPackageName(), mContext));
		et_verification_code = findViewById(OutilTool.getIdByName("et_verification_code", "id", mContext.getPackageName(), mContext));
	}
	
	private void oncreateListener() {
		//已有账号
		tv_existing_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first also stops a running countdown through the overridden dismiss.
				dismiss();
				if(loginDialog == null) {
					loginDialog = new LoginDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
					loginDialog.setCanceledOnTouchOutside(false);
				}

				if (loginDialog != null && !loginDialog.isShowing()) {
					// Type 1 is set on every show, including when the cached dialog is reused.
					loginDialog.setLoginType(1);
					loginDialog.setCanceledOnTouchOutside(false);
					loginDialog.show();
				}
			}
		});
		
		//获取验证码
		tv_verification_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		
		//提交
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input of only spaces counts as empty; completeness
				// is checked before the agreement box, so an empty form shows the incomplete
				// message even when the box is unticked.
				if (TextUtils.isEmpty(et_phone_number.getText().toString().trim())
						|| TextUtils.isEmpty(et_verification_code.getText().toString().trim())) {
					tipDialog = new TipDialog(mContext, "请把信息填写完整");
					tipDialog.show();
				} else {
					if (!cb_register_tip.isChecked()) {
						new TipDialog(mContext, "请先阅读用户及隐私协议").show();
					} else
						sendMsg();
				}
			}
		});
		
		tv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_register_tip.isChecked()) {
					new TipDialog(mContext, "请先阅读用户及隐私协议").show();
				} else {
					dismiss();
					// tgPlatFormListener is handed to the third-party login, so its result does
					// not pass through this dialog's presenter callbacks.
					Tg_Three_Login.createLoginThree(tgPlatFormListener).WetchatLogin(mContext);
				}
			}
		});
		
		//注册
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new registration dialog is built on every click, unlike loginDialog, and it is
				// shown before this one is dismissed.
				EasyToRegisterDialog easyToRegisterDialog = new EasyToRegisterDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
				easyToRegisterDialog.setCanceledOnTouchOutside(false);
				easyToRegisterDialog.show();

				dismiss();
			}
		});
		
		//复选框
		cb_register_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			}
		});
		
		//用户协议
		tv_user_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh agreement view is built on each click, so the isShowing check below
				// applies only to this new instance.
				registerAgreementView = new RegisterAgreementView(mContext, new ZSResultListener() {
					@Override
					public void onSuccess(Bundle data) {
					}

					@Override
					public void onFailture(String errorMsg) {
					}
				}, initBeanmayi);
				registerAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				if (registerAgreementView != null && !registerAgreementView.isShowing()) {
					registerAgreementView.show();
				}
			}
		});
		
		//隐私协议
		tv_private_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerPrivateAgreementView = new RegisterPrivateAgreementView(mContext, new ZSResultListener() {

					@Override
					public void onSuccess(Bundle data) {
					}

					@Override
					public void onFailture(String errorMsg) {
					}
				}, initBeanmayi);
				registerPrivateAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				if (registerPrivateAgreementView != null && !registerPrivateAgreementView.isShowing()) {
					registerPrivateAgreementView.show();
				}
			}
		});
		
		controlKeyboardLayout(ll_mobile_phone_login_root, btn_submit);
	}

	/**
	 * Created with no Looper, so it runs on the thread that built the dialog and can update the
	 * views directly. Message 1 starts the countdown and message 2 is a one-second tick.
	 */
	Handler timeHandler =new Handler(){


		// Overriding dispatchMessage instead of handleMessage means a Runnable posted to this
		// handler would not run.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A repeated message 1 restarts from 60 rather than adding time.
				num=60;
				tv_verification_code.setText("重新发送("+num+")秒");
				tv_verification_code.setEnabled(false);
				tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey", "color", mContext.getPackageName(), mContext)));
				Message message = new Message();
		    message.what = 2;
			// Drops any pending start messages and running ticks so the countdown is armed only
			// once, then schedules the first tick a second later.
			timeHandler.removeMessages(1);
			timeHandler.removeMessages(2);
			timeHandler.sendMessageDelayed(message, 1000);
				
				break;
			case 2:
				
				// Trace: message 1 shows 60, the first tick shows 59, and the sixtieth tick
				// reaches 0 and re-enables the button about 60 seconds after the start.
				num--;
				if (num==0) {
					tv_verification_code.setText("获取验证码");
					tv_verification_code.setEnabled(true);
					tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_blue", "color", mContext.getPackageName(), mContext)));
					timeHandler.removeMessages(2);
				}else{
					tv_verification_code.setText("重新发送("+num+")秒");
					tv_verification_code.setEnabled(false);
					tv_verification_code.setTextColor(mContext.getResources().getColor(OutilTool.getIdByName("miya_sdk_color_grey", "color", mContext.getPackageName(), mContext)));
					Message message2 = new Message();
				    message2.what = 2;
					// The next tick is scheduled only while num is above zero, so the chain ends
					// by itself.
					timeHandler.sendMessageDelayed(message2, 1000);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 控制键盘影藏
	 *
	 * @param root
	 *            最外层布局，需要调整的布局
	 * @param scrollToView
	 *             键盘弹出的时候，需要显示的点击跳转键
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Registered once from oncreateListener and never removed, so it runs on every layout pass
		// of the dialog's view tree.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						int screenHeight = MobilePhoneLoginDialog.this.getWindow().getDecorView().getRootView().getHeight();
						System.out.println("屏幕的高度=="+screenHeight);
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域的底部，另加50的余量
							// 如果location[1]小于0，则按0计算
							int scrollToViewBottom = location[1] > 0 ? location[1] : 0;
							System.out.println(" RECT.BOTTOM = "+rect.bottom+" rootInvisibleHeight = "+rootInvisibleHeight+" location[1] = "+location[1] +" location[0] = "+location[0]);
							// Example: with the button at y=900, height 120 and a visible bottom
							// of 800, the root scrolls 900+120+50-800 = 270 pixels, leaving 50
							// pixels of space below the button.
							int scrollHeight = scrollToViewBottom
									+ scrollToView.getHeight() + 50 - rect.bottom;
							System.out.println("子控件的高度=" + scrollToView.getHeight());
							System.out.println("滚动高度--" + scrollHeight);
							root.scrollTo(0, scrollHeight);
						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}

				});

	}
	
	 private void getCode() {
		    // Sends the trimmed phone number; the presenter hands GETCODE_SUCCESS back once the
		    // code is sent. The presenter field is set in createPresenter, which has to run before
		    // this is called.
		    presenter.getComfirmCode(GETCODE_SUCCESS, requestManager, et_phone_number.getText().toString().trim(), mContext,"phone_login",
					true);
		 }

    /**
     * Reached only from the submit button, after both fields are non-empty and the agreement box
     * is ticked.
     */
    private void sendMsg() {
    	    // Sends the trimmed phone number, as the code request does, and the trimmed code.
    	    presenter.loginPhoneAccount(mContext, requestManager, et_phone_number.getText().toString().trim(),
    	    		et_verification_code.getText().toString().trim(), initBeanmayi, tgPlatFormListener);
    }
		@Override
		protected LoginPresenter createPresenter() {
			 // Also stored in the field because getCode and sendMsg call the presenter directly.
			 presenter = new LoginPresenter(this);
			
			return presenter;
		}

	@Override
	public void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
		// Dismissing before notifying also cancels the countdown; loginType 1 maps to code 1 and
		// any other value maps to 2.
		dismiss();
		if(loginType == 1) {
			tgListener_real_name_single.onCallback_sucees(1, bundle);
		} else {
			tgListener_real_name_single.onCallback_sucees(2, bundle);
		}
	}

	@Override
	public void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {

	}

	@Override
	public void setOnfailture(int code, String msg) {
		// The two checks are separate ifs, but because the constants differ at most one branch
		// runs per call; any other code is ignored.
		if (code == GETCODE_FAIL) {
			BaseZHwanCore.sendLog("获取验证码:" + msg);
			tipDialog = new TipDialog(mContext, msg);
			tipDialog.show();
		}
		if (code == login_fail) {
			BaseZHwanCore.sendLog("登陆失败:" + msg);
			ShowActionDialog actionDialog = new ShowActionDialog(mContext);
			actionDialog.show();
			actionDialog.setActionText(msg);
			Bundle failBundle = new Bundle();
			// The listener always gets this fixed text, while the message from the request appears
			// only in the action dialog and the log.
			failBundle.putString("errorMessage", "登陆失败");

			// The same loginType mapping as in loginOnsuccess: 1 stays 1 and any other value
			// becomes 2.
			if(loginType == 1) {
				tgListener_real_name_single.onCallback_fail(1, failBundle);
			} else {
				tgListener_real_name_single.onCallback_fail(2, failBundle);
			}
		}
		
	}

	@Override
	public void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String username, String password) {

	}

	@Override
	public void getCodeOnsuccess(int code, Bundle bundle) {
		// Only GETCODE_SUCCESS, the code passed in getCode, starts the countdown; other codes are
		// ignored.
		if (code == GETCODE_SUCCESS) {
			BaseZHwanCore.sendLog("手机登录-获取验证码成功");
			// Message 1 resets num to 60 and clears earlier ticks, so a second success during a
			// countdown restarts it instead of running two timers.
			timeHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void dismiss() {
		// Pending ticks are removed after the dialog closes, which ends the tick chain; a queued
		// message 1 is not removed here.
		super.dismiss();
		// 关闭后不再倒计时
		timeHandler.removeMessages(2);
	}
}
