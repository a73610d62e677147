/*
 * Callbacks a caller implements to learn how a permission request ended: granted, refused, refused
 * for good with the refused list, or quit from the prompt.
 */
package com.lanvadex.means.permissions;

import java.util.List;

/**
 * 权限申请结果
 */
public interface TGPermissionListener {
    void PermissionGranted();

    /** 被拒绝，系统仍会再次提示 */
    void PermissionCanceled(int requestCode);

    /** 被拒绝且不再提示，deniedList 为被拒绝的权限 */
    void PermissionDenied(int requestCode, List<String> deniedList);

    /** 在缺少权限的提示框中选择退出 */
    void PermissionQuit();
}
