/*
 * Drives runtime permission requests through a lazily created singleton. It shares two pieces of
 * state: the listener set by initPermissionUtil and the permission list stored by
 * startRequestPermissions2. On API 23 and above, either start method launches
 * TGPermissionActivity, whose onCreate calls requestPermission; below that, the listener is told
 * permissions are granted. requestPermission keeps manifest permissions that are also in the
 * stored list, drops those already granted, and requests the rest with code 200, or reports
 * success and finishes. A dialog helper can send the user to the app's system settings page.
 */
package com.lanvadex.means.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 权限工具类
 */
public class TGPermissionUtil {

    //全局权限动作的类 单例模式
    private static TGPermissionUtil instance;
    private TGPermissionListener mPermissionListener;//全局的权限动作监听者
    private String[] dangerousPermissionArray = new String[0];//开发者主动传递的危险权限
    private static final Lock lock = new ReentrantLock();

    public TGPermissionUtil() {
    }

    /**
     * Takes the lock on every call, so only one instance is created even when threads race on
     * first use.
     */
    public static TGPermissionUtil getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new TGPermissionUtil();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public TGPermissionListener getPermissionListener() {
        return mPermissionListener;
    }

    /**
     * 设置全局的权限动作监听者
     */
    public void initPermissionUtil(TGPermissionListener mListener) {
        // Overwrites any earlier listener; later callbacks from this class and
        // TGPermissionActivity go to the one set last.
        mPermissionListener = mListener;
    }

    /**
     *  方式一
     *  以已传递的危险权限进行申请
     */
    public void startRequestPermissions(Activity context) {
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        // Below Android 6.0 permissions are granted at install time, so the listener is told
        // success directly and no activity starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0或以上才需要动态申请,
            //所以启动一个权限加载页面进行权限申请
            Intent mIntent = new Intent(context, TGPermissionActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            context.startActivity(mIntent);
            context.overridePendingTransition(0, 0);
        } else {
            if (mPermissionListener != null) {//初始化了
                mPermissionListener.PermissionGranted();
            }
        }
    }
    /**
     * 方式二
     * 以此次请求的权限为请进行申请
     */
    public void startRequestPermissions2(Activity context, String[] dangerousPermissions) {
        // Replaces the stored list; it stays in effect for later calls to startRequestPermissions
        // as well.
        dangerousPermissionArray = dangerousPermissions;
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0或以上才需要动态申请,
            //所以启动一个权限加载页面进行权限申请
            Intent mIntent = new Intent(context, TGPermissionActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            context.startActivity(mIntent);
            context.overridePendingTransition(0, 0);
        } else {
            if (mPermissionListener != null) {//初始化了
                mPermissionListener.PermissionGranted();
            }
        }
    }
    protected void requestPermission(Activity activity) {//开始权限申请
        // Intersection of the manifest and the stored list, so a permission not declared in the
        // manifest is never requested.
        String[] permissionArray = getDangerousPermissionArrayInManifest(activity);// 解决问题：用户未配置权限，却申请权限
        String[] allDenied = getPermissionAllDenied(activity, permissionArray);
        if (allDenied.length > 0) {
            // Code 200 is the value TGPermissionActivity compares against; the answer arrives in
            // its onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, allDenied, 200);
        } else {
            if (mPermissionListener != null) {//初始化了
                mPermissionListener.PermissionGranted();
            }
            if (activity != null) {
                // With nothing to ask for, the activity closes right after reporting success, and
                // no permission result callback follows.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    protected boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 筛选权限 已经授权的权限不再进行申请
     */
    private String[] getPermissionAllDenied(Activity activity, String[] sourcepermiss) {
        // Copies into a mutable list because Arrays.asList cannot shrink; e.g. [CAMERA,
        // RECORD_AUDIO] with CAMERA already granted gives [RECORD_AUDIO].
        List<String> sList = new ArrayList<>(Arrays.asList(sourcepermiss));
        for (String permission : sourcepermiss) {
            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(activity, permission)) {
                sList.remove(permission);
            }

        }
        return sList.toArray(new String[0]);
    }

    protected boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that reports a rationale, so one such permission is
            // enough for true.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 显示提示权限对话框
     */
    protected void showMissingPermissionDialog(final Activity activity, List<String> denyList, final TGPermissionListener permissionListener) {
        final Dialog dialog = new Dialog(activity, TGHelper.getResStyle(activity, "Theme.NormalDialogStyle"));

        View dialogView = View.inflate(activity, TGHelper.getLayoutId(activity, "miya_dialog_permission"), null);
        TextView deny = dialogView.findViewById(TGHelper.getResId(activity, "permission_cancel"));
        TextView confirm = dialogView.findViewById(TGHelper.getResId(activity, "permission_confirm"));


        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Landscape takes 40% of the display width and portrait takes 80%; a 2000-pixel-wide
        // landscape display gives an 800-pixel dialog.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (d.getWidth() * 0.4); // 设置宽度
        } else {
            lp.width = (int) (d.getWidth() * 0.8); // 设置宽度
        }

        lp.gravity = Gravity.CENTER;
        // 对话框透明度
        lp.alpha = 1.0f;
        // 背景透明度
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Cancel reports PermissionQuit and closes both the dialog and the host activity; confirm
        // only dismisses the dialog and opens settings, leaving the activity open.
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionListener != null) {
                    permissionListener.PermissionQuit();
                }
                dialog.dismiss();
                activity.finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startAppSettings(activity);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (permissionListener != null) {
                        permissionListener.PermissionQuit();
                    }
                    dialog.dismiss();
                    activity.finish();
                    // Returning true consumes the back key, so the dialog's default cancel
                    // handling does not also run.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // NEW_TASK puts the settings screen in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep it off the back stack and the recents list once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    private String[] getPermissionArrayInManifest(Context context) {
        String[] requestedPermissions = null;
        try {
            // requestedPermissions is null when the package declares no permissions; a lookup
            // failure is printed and also yields null.
            requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }
    private String[] getDangerousPermissionArrayInManifest(Context context) {
        String[] permissionarray = getPermissionArrayInManifest(context);
        // 清单中未声明任何权限时返回空数组
        if (permissionarray == null) {
            return new String[0];
        }
        int permissionRequestLength = permissionarray.length;

        // Example: manifest [INTERNET, CAMERA, READ_CONTACTS] and stored list [CAMERA,
        // RECORD_AUDIO] give [CAMERA], kept in manifest order; an empty manifest array is returned
        // unchanged.
        if (permissionRequestLength > 0) {
            List<String> sList = new ArrayList<>(Arrays.asList(permissionarray));
            // dangerousPermissionArray is empty until startRequestPermissions2 sets it, so method
            // one asks for nothing before then.
            List<String> gamePermissions = new ArrayList<>(Arrays.asList(dangerousPermissionArray));

            for (int j = 0; j < permissionRequestLength; j++) {
                if (!gamePermissions.contains(permissionarray[j])) {
                    sList.remove(permissionarray[j]);
                }
            }
            permissionarray = sList.toArray(new String[0]);
        }
        return permissionarray;
    }

    /**判断是否有权限*/
    public boolean hasPermission(Context context , String permission){
        // checkCallingOrSelfPermission checks the calling process while handling an IPC, and this
        // app otherwise.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
