/*
 * Detects a screen notch: from Android P it asks the decor view's root insets for a DisplayCutout,
 * below that it tries the vendor checks in turn and stops at the first true. Vendor checks reach
 * hidden classes and system properties by reflection, and the helpers swallow failures as null,
 * empty string, false or zero, so a device without that vendor API reads as having no notch.
 */
package com.zalbetro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 刘海屏判断：Android P 以上用系统的 DisplayCutout，以下按厂商（小米、华为、OPPO、vivo）的方式
 */
public class DisplayCutoutUtil {

    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the view is attached, so calling this before the
            // window shows returns false on P and later.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return isXiaoMiNotch() || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity);
    }

    public static boolean isXiaoMiNotch() {
        return "1".equals(systemProperty("ro.miui.notch"));
    }

    public static int getXiaoMiNotchHeight(Context context) {
        return androidDimen(context, "notch_height");
    }

    public static int getXiaoMiNotchWidth(Context context) {
        return androidDimen(context, "notch_width");
    }

    public static boolean hasNotchAtHuawei(Context context) {
        Object has = invokeStatic(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
        // Boolean.TRUE.equals treats a null from a failed reflective call as false.
        return Boolean.TRUE.equals(has);
    }

    /** [宽, 高] */
    public static int[] getNotchSizeAtHuawei(Context context) {
        Object size = invokeStatic(context, "com.huawei.android.util.HwNotchSizeUtil", "getNotchSize");
        // Falls back to {0, 0} when the call fails or returns something other than an int array.
        return size instanceof int[] ? (int[]) size : new int[]{0, 0};
    }

    public static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** 左上角和右下角坐标，如 "378,0:702,80" */
    public static String getOppoScreenValue() {
        return systemProperty("ro.oppo.screen.heteromorphism");
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            // Any missing class or method lands in the catch and reads as no notch.
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            return Boolean.TRUE.equals(method.invoke(ftFeature, 0x00000020));
        } catch (Exception e) {
            return false;
        }
    }

    /** vivo 刘海固定为 100dp x 27dp，[宽, 高] */
    public static int[] getNotchSizeAtVivo(Context context) {
        // Example: at density 2.75 this gives {275, 74} pixels.
        return new int[]{DensityUtil.dp2px(context, 100), DensityUtil.dp2px(context, 27)};
    }

    private static Object invokeStatic(Context context, String className, String methodName) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass(className);
            // The class is passed as receiver; a static method ignores it, and a non-static method
            // throws into the catch.
            return clazz.getMethod(methodName).invoke(clazz);
        } catch (Exception e) {
            return null;
        }
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // Default "" makes an unset key and a reflection failure both read as empty.
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    private static int androidDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the dimen does not exist, and 0 pixels is returned then.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
