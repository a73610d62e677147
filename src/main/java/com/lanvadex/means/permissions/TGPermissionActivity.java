/*
 * Hosts a system permission request in a blank activity with no transition animations and reports
 * the outcome to the listener held by TGPermissionUtil. onCreate hands itself to
 * TGPermissionUtil.requestPermission, which either asks with request code 200 or finishes at once.
 * onRequestPermissionsResult then splits the answer into three cases: all granted, denied where
 * the system would show a rationale, and denied otherwise. In the last case the denied names are
 * passed to PermissionDenied. Each case that completes finishes the activity.
 */
package com.lanvadex.means.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限的activity
 */
public class TGPermissionActivity extends Activity {

    //权限监听
    private TGPermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPermissionListener is only assigned in onRequestPermissionsResult, so at this point the
        // logged comparison is true.
        Log.e("hoban", "onCreate() mPermissionListener: "+(mPermissionListener==null));
        setContentView(TGHelper.getLayoutId(this, "miya_activity_permission"));
        // Zero resources turn off the enter animation, so the activity appears without a visible
        // transition.
        overridePendingTransition(0, 0);


        TGPermissionUtil.getInstance().requestPermission(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads the listener fresh from the singleton, so a listener set after onCreate is still
        // the one called.
        mPermissionListener = TGPermissionUtil.getInstance().getPermissionListener();
        // An empty grantResults array counts as all granted here and takes this branch.
        boolean hasAllPermiss = TGPermissionUtil.getInstance().hasAllPermissionsGranted(grantResults);
        if (hasAllPermiss) {//授予权限
            if (mPermissionListener != null) {
                mPermissionListener.PermissionGranted();
            }
            finish();
        } else {
            //我判断 0才是授予了权限 -1 有权限没有授予的问题
            boolean showRequestPermission = TGPermissionUtil.getInstance().shouldShowRequestPermissionRationale(this, permissions);
            // True as soon as any requested permission, granted or not, reports that a rationale
            // should be shown.
            if (showRequestPermission) {//允许提示
                if (mPermissionListener!= null) {
                    mPermissionListener.PermissionCanceled(requestCode);
                }
                System.out.println("拒绝不再询问=====");
                List<String> finalList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        finalList.add(permissions[i]);
                    }
                }
                if (mPermissionListener != null) {
                    if (requestCode == 200) {
                        System.out.println( "这里已经不用再提示了");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                System.out.println("取消按钮----");
                // Denied names are found by pairing permissions[i] with grantResults[i], which
                // needs equal lengths; otherwise the method returns before any callback or finish.
                if (permissions.length != grantResults.length) {
                    return;
                }
                List<String> deniedList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedList.add(permissions[i]);
                    }
                }
                if (mPermissionListener != null) {
                    mPermissionListener.PermissionDenied(requestCode, deniedList);
                    if (requestCode == 200) {
                        System.out.println( "这里已经不用再提示了");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Repeats the no-animation override on every finish, including the finish calls made from
        // TGPermissionUtil on this activity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("PermissionActivity", "onDestroy()*********");
    }

}
