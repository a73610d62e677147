/*
 * Looks up resource ids by name in the context's own package: layouts and view ids through
 * ResourceUtils, styles directly through OutilTool.
 */
package com.lanvadex.means.permissions;

import android.content.Context;

import com.lanvadex.means.OutilTool;
import com.zalbetro.util.ResourceUtils;

/**
 * 按名字查权限界面的资源 id
 */
public class TGHelper {
    public static int getLayoutId(Context context, String name) {
        return ResourceUtils.getLayoutId(context, name);
    }

    /**
     * Same name lookup that ResourceUtils uses, with the resource type "style".
     */
    public static int getResStyle(Context context, String name) {
        return OutilTool.getIdByName(name, "style", context.getPackageName(), context);
    }

    public static int getResId(Context context, String name) {
        return ResourceUtils.getId(context, name);
    }
}
