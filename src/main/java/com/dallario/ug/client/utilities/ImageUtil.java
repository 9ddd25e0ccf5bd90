/*
 * Bitmap helpers for picked and uploaded images: read a content Uri into a Bitmap, clip a Bitmap
 * to rounded corners, and encode a Bitmap as an in-memory JPEG stream. Each method stands alone
 * and never changes its input Bitmap.
 */
package com.dallario.ug.client.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类。
 */
public class ImageUtil {

	/**
	 * 读取 Uri 指向的图片
	 */
	public static Bitmap decodeImageUriAsBitmap(Context context, Uri uri) throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			// decodeStream returns null when the data is not an image it can decode; the stream is
			// closed either way.
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 图片圆角处理
	 * 
	 * @param pixels 圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent, so everything outside the rounded mask stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps source pixels only where the white mask has already been drawn, and that is
		// what cuts the corners off.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把图片转为 JPEG 输入流
	 */
	public static InputStream Bitmap2IS(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100, with the whole JPEG held in memory; any alpha is lost, and a failed encode
		// returns null.
		if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
			return null;
		}
		return new ByteArrayInputStream(out.toByteArray());
	}
}
