/*
 * Thin wrappers that pass a resource type (layout, id or drawable) and this context's package name
 * to OutilTool.getIdByName, looking up on every call.
 */
package com.zalbetro.util;

import android.content.Context;

import com.lanvadex.means.OutilTool;

/**
 * 按名字查本应用的资源 id
 */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return OutilTool.getIdByName(name, "layout", context.getPackageName(), context);
    }

    public static int getId(Context context, String name) {
        return OutilTool.getIdByName(name, "id", context.getPackageName(), context);
    }

    public static int getDrawableId(Context context, String name) {
        return OutilTool.getIdByName(name, "drawable", context.getPackageName(), context);
    }
}
