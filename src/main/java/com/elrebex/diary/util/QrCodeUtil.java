/*
 * Renders text as a QR code bitmap with ZXing. The content is encoded at the requested size, the
 * white margin is cut off through trimQrMatrix where possible, and each module is drawn as an
 * opaque black or white pixel. The result is null for empty content, a negative size or an
 * encoding failure.
 */
package com.elrebex.diary.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtil {

    public static Bitmap createQrCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only negative sizes are rejected here; zero goes on to the encoder.
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, null);
            // If trimming fails, the untrimmed matrix is kept.
            BitMatrix trimmedMatrix = trimQrMatrix(matrix);
            if (trimmedMatrix != null) {
                matrix = trimmedMatrix;
            }
            int width1 = matrix.getWidth();
            int height1 = matrix.getHeight();
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[width1 * height1];
            for (int y = 0; y < height1; y++) {
                for (int x = 0; x < width1; x++) {
                    // Pixels are stored row-major; with width1 100, module (3, 2) is written at
                    // index 2 * 100 + 3 = 203.
                    if (matrix.get(x, y)) {
                        pixels[y * width1 + x] = 0xff000000;
                    } else {
                        pixels[y * width1 + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ZXing's enclosing rectangle is left, top, width and height of the set bits. The result is
     * one larger in each dimension; for example, left 10, top 12, width 80 and height 80 give an
     * 81 by 81 matrix whose (0,0) is source (10,12). A matrix with no set bits makes ZXing return
     * null here, the indexing throws, and null is returned.
     */
    private static BitMatrix trimQrMatrix(BitMatrix bitMatrix) {
        try {
            int[] xxx = bitMatrix.getEnclosingRectangle();
            int width = xxx[2] + 1;
            int height = xxx[3] + 1;
            BitMatrix result = new BitMatrix(width, height);
            result.clear();
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (bitMatrix.get(x + xxx[0], y + xxx[1])) {
                        result.set(x, y);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
