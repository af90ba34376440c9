/*
 * Renders text as a square QR code bitmap with zxing. QRCodeWriter first builds a BitMatrix with
 * UTF-8 encoding and a one-module quiet zone, and that matrix is then copied pixel by pixel into
 * an ARGB_8888 bitmap.
 */
package com.belvitra.website.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class EncodingHandler {

	/**
	 * @param content 二维码内容
	 * @param widthAndHeight 边长（像素）
	 * @return a black-on-white square bitmap of the QR code
	 */
	public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
				widthAndHeight, widthAndHeight, hints);
		// The size is read back from the matrix and used for the pixel array and bitmap, rather
		// than the requested side.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: index y * width + x matches the stride of width passed to
				// setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
