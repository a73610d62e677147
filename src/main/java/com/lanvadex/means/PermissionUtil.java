/*
 * Tracks the runtime grant of the phone state and external storage read permissions for an
 * Activity. initPermission() asks for them when either one is missing. The Activity passes the
 * result to onRequestPermissionsResult(), which on any denial builds a dialog and sets flag to 2.
 * Each onResume() then checks both permissions again while flag is 2, and either dismisses the
 * dialog and sets flag to 3 or shows the dialog again. The dialog's buttons go through
 * dialogButtonListener, which can open the app's settings page or end the process.
 */
package com.lanvadex.means;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvadex.msdk.api.listener.TgSdkResultListener;
import com.bravaRa.view.com.dialog.SimpleBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil  {
	private Context context;
	/**
	 * 1 until a denial is reported, 2 while waiting for the user to grant access in settings, 3
	 * once both permissions are held; onResume returns it.
	 */
	private int flag=1;
	
	  String[] permissions=new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE };

	   List<String> mPermissionList = new ArrayList<>();
	   /**
	    * Only results that carry this code are evaluated in onRequestPermissionsResult.
	    */
	   private final int mRequestCode = 10001;
	   private   boolean hasAllPermissions = false;
	   private SimpleBaseDialog simpleBaseDialog;

	
	public PermissionUtil(Context context){
		this.context=context;
	}
	
	public int onResume(){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//判断存储和电话状态权限
				// Checks again only after a denial. With flag at 1 or 3, or below Android 6.0,
				// flag is returned unchanged.
				if(flag==2){
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					if (simpleBaseDialog!= null) {
						simpleBaseDialog.dismiss();
					}
					flag=3;
				}else{	
					flag=2;
					// The dialog is created only when none exists, so repeated resumes show the
					// same dialog instead of stacking new ones.
					if (simpleBaseDialog == null) {
						simpleBaseDialog = new SimpleBaseDialog(context,"\u9700\u8981\u5f00\u542f\u6743\u9650\u540e\u624d\u80fd\u6b63\u5e38\u8fdb\u5165\u6e38\u620f","\u53bb\u8bbe\u7f6e","\u9000\u51fa\u6e38\u620f",dialogButtonListener);
						simpleBaseDialog.setCancelable(false);
					}
					simpleBaseDialog.show();
				}
				}
			}
			System.out.println("\u6743\u9650onResume-----flag="+flag);
			
			return flag;
	}
	
	  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		  System.out.println("------------requestCode="+requestCode);
		  // If grantResults is empty the loop never runs, so hasAllPermissions keeps the false set
		  // by initPermission and the dialog path is taken.
		  if (mRequestCode == requestCode) {
				for (int i = 0; i < grantResults.length; i++) {
					// The first denial stops the loop, so hasAllPermissions is true only when
					// every result was granted.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // 被用户拒绝
						hasAllPermissions = false;
						break;
					}else{
						hasAllPermissions = true;
					}
				}
				//如果有权限没有被允许
				if (!hasAllPermissions) {
					System.out.println("\u8fd8\u6709\u6743\u9650\u8fd8\u6ca1\u83b7\u53d6");
					// Only builds the dialog and sets flag to 2; the next onResume is what shows
					// it.
					showPermissionDialog();
				} else {
					hasAllPermissions = true;
				}
			}
		  System.out.println("\u6743\u9650onRequestPermissionsResult-----hasAllPermissions="+hasAllPermissions);
		  
		  return hasAllPermissions;
	  }
	  
	  public  boolean initPermission(){
		    // Cleared on every call so the count reflects only the permissions that are still
		    // missing.
		    mPermissionList.clear();
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);//添加没有通过的权限
				}
			}

		if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
			System.out.println("\u6709\u6743\u9650\u6ca1\u6709\u901a\u8fc7\uff0c\u9700\u8981\u7533\u8bf7");
			// Asks for the whole array, not only the missing entries. The context must be an
			// Activity or this cast throws. The answer arrives later in
			// onRequestPermissionsResult, so a false return here means a request was made, not
			// that access was refused.
			ActivityCompat.requestPermissions((Activity)context, permissions, mRequestCode);
			hasAllPermissions = false;
		}else {
			hasAllPermissions=true;
		}
		System.out.println("\u6743\u9650initPermission-----hasAllPermissions="+hasAllPermissions);
		
		return hasAllPermissions;
	}
	  
	  private void showPermissionDialog() {
		  
		  flag=2;
		  if (simpleBaseDialog== null) {
			simpleBaseDialog = new SimpleBaseDialog(context,"\u9700\u8981\u5f00\u542f\u6743\u9650\u540e\u624d\u80fd\u6b63\u5e38\u8fdb\u5165\u6e38\u620f","\u53bb\u8bbe\u7f6e","\u9000\u51fa\u6e38\u620f",dialogButtonListener);
		}
	  }
	  
	  public TgSdkResultListener dialogButtonListener = new TgSdkResultListener() {
		
		@Override
		public void onCallback(int statusCode, Bundle result) {
			
			switch (statusCode) {
			case 1:
				// After the user comes back from settings, onResume checks the grants again.
				Intent intent = getAppDetailSettingIntent(context);
				context.startActivity(intent);
				break;
				
			case 2:
				System.exit(0);
				((Activity)context).finish();
				break;

			default:
				break;
			}
		}
	};
	
	public static Intent getAppDetailSettingIntent(Context context) {
	    Intent localIntent = new Intent();
	    // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
	    // Activity.
	    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // From Gingerbread on, this opens the app details screen with a data URI of the form
	    // package: followed by the package name. On Froyo and earlier it names the settings
	    // component directly and passes the package name as an extra.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
	      localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	      localIntent.setData(Uri.fromParts("package",context.getPackageName(), null));
	    }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
	      localIntent.setAction(Intent.ACTION_VIEW);
	      localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
	      localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
	    }
	    return localIntent;
	}
	
}
