/*
 * Writes a bitmap into the device photo album and turns URIs into file paths. saveAlbum picks one
 * of two paths by API level. Below Android 10 it checks the storage permission, writes a file
 * under the public DCIM folder through save, createFile and createDir, then asks the media scanner
 * to index it. From Android 10 on it inserts a pending MediaStore row, streams the compressed
 * bitmap into it, then clears the pending flag. Both paths return the new image's URI, or null
 * when a step fails. saveScreenshotFromActivity feeds saveAlbum the drawing cache of a dialog
 * window.
 */
package com.zalbetro.util;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveUtil {
    public ImageSaveUtil() {
    }

    public static Uri saveAlbum(Context context, Bitmap bitmap, CompressFormat format, int quality, boolean isRecycle, String name) {
        // Example: name "abc" with JPEG gives my_login_abc.JPG, and with PNG gives
        // my_login_abc.PNG, since any other format uses its enum name unchanged.
        String fileName = "my_login_" + name + "." + (Bitmap.CompressFormat.JPEG == format ? "JPG" : format.name());
        Uri uri;
        // Below Q the file is written directly and needs WRITE_EXTERNAL_STORAGE; from Q on, the
        // MediaStore insert needs no such permission.
        if (VERSION.SDK_INT < VERSION_CODES.Q) {
            if (!isGranted(context)) {
                Log.e("ImageUtils", "save to album need storage permission");
                return null;
            }

            File albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File outFile = new File(albumDir, fileName);
            // save also rejects an empty or recycled bitmap and replaces any existing file with
            // the same name.
            if (!save(bitmap, outFile, format, quality, isRecycle)) {
                return null;
            }

            if (outFile.exists()) {
                uri = Uri.parse("file://" + outFile.getAbsolutePath());
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(uri);
                context.sendBroadcast(intent);
            } else {
                uri = null;
            }

            return uri;
        } else {
            String typeDirectory = Environment.DIRECTORY_DCIM;
            //判断是否存在sd卡
            Uri insertUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            //内容名，文件名
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            //指定类型
            values.put(MediaStore.Images.Media.MIME_TYPE, Bitmap.CompressFormat.JPEG == format ? "image/jpeg" : "image/" + format.name().toLowerCase());
            // Places the image under the DCIM folder of the chosen volume.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, typeDirectory + "/");
            // IS_PENDING 1 hides the row from other apps until the write is done and the flag is
            // reset to 0 below.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uriInsert = context.getContentResolver().insert(insertUri, values);
            if (uriInsert == null) {
                return null;//插入失败
            }
            OutputStream os = null;
            try {
                os = context.getContentResolver().openOutputStream(uriInsert);
                // A failed compress goes to the catch below, which deletes the pending entry.
                if (!bitmap.compress(format, quality, os)) {
                    throw new IOException("compress failed");
                }
                // values is cleared so that the update changes only IS_PENDING and not the name,
                // type or path.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uriInsert, values, null, null);
                return uriInsert;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("保存截图的时候失败，正在删除记录");
                // Removes the half-written pending row so no broken image stays in the album; null
                // is then returned below.
                context.getContentResolver().delete(uriInsert, null, null);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {

                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns what compress returns. An IOException while opening the file leaves ret false and
     * skips recycling. Otherwise the bitmap is recycled after compressing when recycle is set,
     * whatever compress returned.
     */
    private static boolean save(Bitmap src, File file, CompressFormat format, int quality, boolean recycle) {
        if (isEmptyBitmap(src)) {
            Log.e("ImageUtils", "bitmap is empty.");
            return false;
        } else if (src.isRecycled()) {
            Log.e("ImageUtils", "bitmap is recycled.");
            return false;
        } else if (!createFile(file, true)) {
            Log.e("ImageUtils", "create or delete file <$file> failed.");
            return false;
        } else {
            OutputStream os = null;
            boolean ret = false;

            try {
                os = new BufferedOutputStream(new FileOutputStream(file));
                ret = src.compress(format, quality, os);
                if (recycle && !src.isRecycled()) {
                    src.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return ret;
        }
    }

    private static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * With deleteOldFile true, an existing file is deleted and a new empty one is created. With
     * false, an existing path succeeds only if it is a regular file. The result is false if the
     * parent directory cannot be made or createNewFile fails.
     */
    private static boolean createFile(File file, boolean deleteOldFile) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            if (!deleteOldFile) {
                return file.isFile();
            }
            if (!file.delete()) {
                return false;
            }
        }
        if (!createDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean createDir(File dir) {
        if (dir == null) {
            return false;
        } else {
            // An existing path counts only if it is a directory; otherwise mkdirs also creates any
            // missing parents.
            return dir.exists() ? dir.isDirectory() : dir.mkdirs();
        }
    }

    private static boolean isGranted(Context context) {
        // Below API 23 permissions are granted at install, so no runtime check.
        return VERSION.SDK_INT < VERSION_CODES.M || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        } else {
            String scheme = uri.getScheme();
            String data = null;
            if (scheme == null) {
                data = uri.getPath();
            } else if ("file".equals(scheme)) {
                data = uri.getPath();
            } else if ("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_data");
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }

                    cursor.close();
                }
            }

            return data;
        }
    }

    public static void saveScreenshotFromActivity(Context context, Dialog dialogActivity, String nickname) {
        View decorView = dialogActivity.getWindow().getDecorView();
        // With the drawing cache enabled, getDrawingCache returns a bitmap of the decor view as it
        // is currently drawn.
        decorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = decorView.getDrawingCache();
        // The drawing cache bitmap belongs to the view, so it is not recycled here.
        ImageSaveUtil.saveAlbum(context, bitmap, CompressFormat.PNG, 100, false, nickname);

    }
}
