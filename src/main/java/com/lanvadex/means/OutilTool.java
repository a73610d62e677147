/*
 * Static helpers with no stored state: reading asset properties, resolving resources by name,
 * reporting free memory, RSA-encrypting with OutilString.PUBLIC_KEY, and building the pdata JSON
 * of device details that the login requests send.
 */
package com.lanvadex.means;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * SDK 工具方法
 */
public class OutilTool {

    /** 读取 assets 中的 properties 文件，读不到时返回空配置 */
    public static Properties readPropertites(Context context, String file) {
        Properties properties = new Properties();
        // try-with-resources closes the stream. Any IOException, including a missing file, is
        // printed, and the empty or partly loaded Properties is returned.
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /** 按名字查资源 id，找不到为 0 */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /** 可用内存（MB） */
    public static String getMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Integer division of bytes: 1,610,612,736 available bytes gives 1536, and any fraction of
        // a megabyte is dropped.
        return info.availMem / (1024 * 1024) + "";
    }

    /** 用公钥加密（RSA），结果 Base64 */
    public static String encryptByPublic(String data) {
        try {
            // The key is decoded and rebuilt on every call. Any failure, including null data or
            // input too long for PKCS#1 padding, becomes an IllegalStateException.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(OutilString.PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the output on one line without newlines.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("加密失败", e);
        }
    }

    /** 公共设备信息（JSON） */
    public static String addcommantinfo(Context context, String ip, String version) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ip", ip);
        map.put("version", version);
        map.put("package", context.getPackageName());
        map.put("model", Build.MODEL);
        map.put("os", "android " + Build.VERSION.RELEASE);
        return mapToJson(map);
    }

    public static String mapToJson(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }

    public static void showTost_zs(Context context, String msg) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
