/*
 * Shows a cancelable side panel that lists gifts fetched from the server each time it is shown.
 * show() opens the window and then calls giftGetinfo(), which requests the list and hands the
 * response body to myHandler as a Message. handleMessage either parses the info array into
 * giftList and attaches a new GiftAdapter to the ListView, or reveals tv_tips. Request timeouts
 * and errors skip the handler and open a TgFloatShowActionDialog through showTost instead.
 */
package com.lanvadex.floatViewTg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.GiftAdapter;
import com.lanvadex.msdk.api.GiftInfo;
import com.lanvadex.msdk.api.GiftInfomayi;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.bravaRa.view.com.TgFloatShowActionDialog;
import com.bravaRa.view.com.Tg_com_dialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TgFloat_gift2 extends Tg_com_dialog {

	private Context context;
	private View root;
	private RequestManager requestManager;
	private TgPlatFormListener tgPlatFormListener;
	private InitBeanmayi init;
	private static String[] strArray={"","","",""};
	private View rootView;
	private ListView listView;
	private int count=0;
	
	/**
	 * Cleared before each fetched list is parsed, so every show() lists the gifts once.
	 */
	private List<GiftInfo> giftList =new ArrayList<GiftInfo>();
	private GiftAdapter adapter;
	private GiftInfomayi giftInfo;
	private Dialog dialog;
	private TextView tv_tips;

	/**
	 * Only stores the collaborators; the views are built in onCreate, which Dialog runs on the
	 * first show().
	 */
	public TgFloat_gift2(Context context,RequestManager requestManager,TgPlatFormListener tgPlatFormListener,InitBeanmayi init) {
		super(context);
		this.context=context;
		this.requestManager=requestManager;
		this.tgPlatFormListener=tgPlatFormListener;
		this.init=init;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every layout, style and view id here is looked up by name through OutilTool.getIdByName
		// against the host package, so those names must exist in the app's resources. The theme is
		// set before the layout is inflated so the inflated views can pick it up.
		getContext().setTheme(OutilTool.getIdByName("ZS_Mdialog", "style", context.getPackageName(), context));
		root= LayoutInflater.from(context).inflate(OutilTool.getIdByName("tg_landport_float_gift", "layout", context.getPackageName(), context), null);
		setContentView(root);
		getWindow().setWindowAnimations(OutilTool.getIdByName("zs_dialog_Animation", "style", context.getPackageName(), context));
		setCancelable(true);  
		Window window=getWindow();
		// Full height, content width, pinned to the left edge, so the dialog sits as a panel along
		// the left side of the screen.
		WindowManager.LayoutParams p=window.getAttributes();
		p.height=LayoutParams.MATCH_PARENT;
		p.width=LayoutParams.WRAP_CONTENT;
		p.gravity=Gravity.LEFT;
		window.setAttributes(p);
		setCanceledOnTouchOutside(true);
		oncreateView();
		oncreateListener();
	}
	
	private void oncreateView() {
		// Must run after setContentView, because findViewById only searches the content that has
		// already been set.
		rootView=this.findViewById(OutilTool.getIdByName("rootview", "id", context.getPackageName(), context));
		listView=findViewById(OutilTool.getIdByName("MyListView", "id", context.getPackageName(), context));
		tv_tips=findViewById(OutilTool.getIdByName("tv_tg_tips", "id", context.getPackageName(), context));
	}

	private void oncreateListener() {
		// Tapping the full-screen root dismisses the dialog; rootView swallows its own clicks so
		// taps on the content do not.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Swallow clicks on the content so only the outer area dismisses
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}
	public void showTost(String msg){
		TgFloatShowActionDialog activityDialog = new TgFloatShowActionDialog(context);
		activityDialog.show();
		activityDialog.setActionText(msg);
	}
	
	@Override
	public void show() {
		// On the first call super.show() runs onCreate, so listView and tv_tips exist before the
		// request starts; every later call fetches and rebuilds the list again.
		super.show();
		giftGetinfo();
	}
	
	   /**
	    * Message codes: 0 carries a response whose status is true, loading_gift carries one whose
	    * status is false, and fail_gift marks a body that is not valid JSON.
	    */
	   private final int loading_gift=1;
	   private final int center_gift=2;
	   private final int fail_gift=3;
	   
	   @SuppressLint("HandlerLeak")
	   private Handler myHandler=new Handler(){  
		   
		   public void handleMessage(Message msg){
			  switch (msg.what) {
				case 0:{
					try {
						// Expects a body shaped like
						// {"status":true,"info":[{"create_time":1,"name":"a","id":7,"desc":"b"}]};
						// a missing info array throws and falls to the catch below.
						String json=msg.getData().getString("json", "");
						JSONObject object = new JSONObject(json);
						JSONArray array = object.getJSONArray("info");
						giftList.clear();
						// Each entry needs create_time, name, id and desc; one missing key throws
						// and drops every entry after it, and the tips show instead of the list.
						for (int i = 0; i < array.length(); i++) {
							JSONObject giftJson = array.getJSONObject(i);
							int create_time = giftJson.getInt("create_time");
							String name = giftJson.getString("name");
							int id = giftJson.getInt("id");
							String desc = giftJson.getString("desc");
							
							GiftInfo gift=new GiftInfo(create_time, name, id, desc);
							giftList.add(gift);
						}
						// A new adapter is made over the shared giftList on each successful fetch
						// and replaces the one from the previous show().
						adapter = new GiftAdapter(context, giftList, OutilTool.getIdByName("tg_hxmayi_gift_lv_item","layout",context.getPackageName(),context));
						listView.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
						tv_tips.setVisibility(View.VISIBLE);
					}
				}
				     break;
			// Codes 1 and 3, a status of false or a body that is not JSON, both only reveal the
			// tips.
			default:
				tv_tips.setVisibility(View.VISIBLE);
				break;
			}
		   }     
	   };
	
	   public void giftGetinfo() {
		   // A new RequestManager is created for every fetch, separate from the one passed to the
		   // constructor.
		   RequestManager requestManager=new RequestManager(context);
		   requestManager.getFloatGiftInfo("all",new RequestCallBack(){
			   @Override
			    public void onRequestTimeout(String str)
			    {
				   // Timeouts and errors show a separate action dialog with a message and leave
				   // tv_tips hidden, so the list stays empty.
				   showTost("\u7f51\u7edc\u8d85\u65f6");
			     
			    }
			   
			   @Override
			    public void onRequestSuccess(String str)
			    {
			     try {
			    	 JSONObject json = new JSONObject(str);
			    	 // optBoolean gives false when status is missing or not a boolean, so such a
			    	 // response also ends at the tips.
			    	 boolean status = json.optBoolean("status");
			    	 if(status){
			    		 Message msg=Message.obtain();
					       msg.what=0;
					       Bundle bundle=new Bundle();
					       // The raw body travels in the Bundle and is parsed a second time in
					       // handleMessage.
					       bundle.putString("json", str);
					       msg.setData(bundle);
					       myHandler.sendMessage(msg);
			    	 }else{
			    		 Message msg=Message.obtain();
					       msg.what=loading_gift;
					       Bundle bundle=new Bundle();
					       bundle.putString("json", str);
					       bundle.putBoolean("flag", status);
					       msg.setData(bundle);
					       myHandler.sendMessage(msg);
					   
			    	 }
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(fail_gift);
				}
			       
			    }
	    
			   @Override
			    public void onRequestError(String str)
			    {
			     
				   	showTost("\u7f51\u7edc\u9519\u8bef");
			    }
		   },false);
		}
	  
	   /**
	    * Returns true when the package manager knows the package. GET_UNINSTALLED_PACKAGES also
	    * matches packages that were uninstalled with their data kept. A null or empty name returns
	    * false without any lookup.
	    */
	   public boolean checkApkExist(Context context, String packageName) {
			if (packageName == null || "".equals(packageName))
				return false;
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
}
