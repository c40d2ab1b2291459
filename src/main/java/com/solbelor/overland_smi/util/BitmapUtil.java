package com.solbelor.overland_smi.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import com.solbelor.overland_smi.app.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class BitmapUtil {

    /**
     * Draws the view as it is now into a new bitmap of its size.
     */
    public static Bitmap view2bitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The view drawn as PNG bytes.
     */
    public static byte[] view2byte(View view) {
        Bitmap bitmap = view2bitmap(view);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        recycleBitmap(bitmap);
        return baos.toByteArray();
    }

    /**
     * The image file as JPEG bytes, lowering the quality in steps of 10 until it is at most
     * maxKb kilobytes (or the quality reaches 10). null when the file is not an image.
     */
    public static byte[] compress2Byte(String path, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        recycleBitmap(bitmap);
        return baos.toByteArray();
    }

    /**
     * The first frame of a network video; null when it cannot be read. Blocks on the network.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into Constants.IMAGE_PATH_D and returns its path, or "" when
     * writing failed.
     */
    public static String saveBitmapFile(String fileName, Bitmap bitmap) {
        File dir = new File(Constants.IMAGE_PATH_D);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the bitmap like saveBitmapFile, tells the media scanner and toasts the result.
     * Call on the main thread.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        String path = saveBitmapFile(fileName, bitmap);
        if (path.isEmpty()) {
            ToastUtil.showToastSHORT("图片保存失败！");
            return;
        }
        Utils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        ToastUtil.showToastLONG("图片已保存");
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
