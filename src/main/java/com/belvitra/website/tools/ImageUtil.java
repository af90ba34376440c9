/*
 * Runs capture, gallery picking and cropping through other apps, and keeps the result in static
 * fields that any screen can read afterwards. Two overlapping flows would overwrite each other's
 * fields. Every working file is created in the cache directory's photos folder under a timestamped
 * name, and it is handed to other apps through toUri. getBitmapByPath stands apart from that flow
 * and only loads a file downsampled.
 */
package com.belvitra.website.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图与裁剪。
 * Flow: initSnapPhoto starts the camera (result BYCAMERA, picture in origUri) or the gallery
 * (result BYSDCARD, picked uri in the result's data); the caller then sets origUri and calls
 * startActionCrop, whose result (BYCROP) leaves the cropped picture in protraitFile /
 * protraitPath. When no crop screen exists the picture is copied there at once.
 */
public class ImageUtil {

	/** 拍照 */
	public static final int BYCAMERA = 0x101;
	/** 相册 */
	public static final int BYSDCARD = 0x102;
	/** 裁剪 */
	public static final int BYCROP = 0x103;

	/** 裁剪的源图片 */
	public static Uri origUri;
	/** 裁剪后的图片文件 */
	public static File protraitFile;
	/** 裁剪后的图片路径 */
	public static String protraitPath;

	/**
	 * The subfolder name must match the cache-path declared for the FileProvider, or toUri falls
	 * back to a plain file uri.
	 */
	private static final String DIR = "photos";

	/**
	 * Starts the camera (BYCAMERA) or the gallery (BYSDCARD); the previous crop result is
	 * forgotten (its file stays).
	 */
	public static void initSnapPhoto(Activity activity, int type) {
		// Cleared first, so a result read after a new start never points at the previous crop.
		protraitFile = null;
		protraitPath = null;
		if (type == BYCAMERA) {
			File file = newImageFile(activity, "camera_");
			// The camera writes straight into this file, so the caller reads the taken picture
			// from origUri when BYCAMERA returns.
			origUri = toUri(activity, file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			// Without these grants the camera app could not write to the content uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			start(activity, intent, BYCAMERA);
		} else {
			// The gallery branch leaves origUri unchanged; the caller must set it from the
			// result's data before cropping.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			start(activity, Intent.createChooser(intent, "选择图片"), BYSDCARD);
		}
	}

	/**
	 * Crops origUri with the given aspect ratio into a new file (protraitFile / protraitPath).
	 */
	public static void startActionCrop(Activity activity, int aspectX, int aspectY) {
		// The file and path are assigned before the null check, so with no origUri both fields
		// name a file that was never written.
		File file = newImageFile(activity, "crop_");
		protraitFile = file;
		protraitPath = file.getAbsolutePath();
		if (origUri == null) {
			return;
		}
		Uri output = toUri(activity, file);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(origUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// Scales the longer side to 600 px: aspect 1:1 gives 600x600, 4:3 gives 600x450 and 3:4
		// gives 450x600. If both are zero, the division throws.
		intent.putExtra("outputX", 600 * aspectX / Math.max(aspectX, aspectY));
		intent.putExtra("outputY", 600 * aspectY / Math.max(aspectX, aspectY));
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// In this branch no BYCROP result follows; the copy runs synchronously and is finished
		// when this method returns.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			// 没有裁剪页面：直接使用原图
			copy(activity, origUri, file);
			return;
		}
		try {
			activity.startActivityForResult(intent, BYCROP);
		} catch (ActivityNotFoundException e) {
			// Covers a crop screen that was resolved but could not be started, using the same
			// fallback.
			copy(activity, origUri, file);
		}
	}

	/**
	 * Deletes the cropped picture and forgets it.
	 */
	public static void clearCropPhoto() {
		if (protraitFile != null && protraitFile.exists()) {
			protraitFile.delete();
		}
		protraitFile = null;
		protraitPath = null;
	}

	/**
	 * The picture at path, scaled down to at most about 1280 px a side; null if unreadable.
	 */
	public static Bitmap getBitmapByPath(String path) {
		// A 4000x3000 picture doubles the sample from 1 to 2 to 4, where 1000 and 750 both fit, so
		// it decodes at about 1000x750.
		if (CheckUtil.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight without allocating pixels; an unreadable
		// file leaves them non-positive, so sample stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// Shows a toast instead of crashing when no app handles the intent.
			ToastUser.showToastShort(activity, "无法打开相机或相册");
		}
	}

	private static File newImageFile(Context context, String prefix) {
		File dir = new File(context.getCacheDir(), DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * A content uri through the app's FileProvider ("<package>.fileprovider", cache-path
	 * "photos/"), or a file uri when none is declared.
	 */
	private static Uri toUri(Context context, File file) {
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
					file);
		} catch (Exception e) {
			// Used when no matching provider is declared, since getUriForFile throws in that case.
			return Uri.fromFile(file);
		}
	}

	private static void copy(Context context, Uri from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(from);
			// A null stream returns before the target file is created.
			if (in == null) {
				return;
			}
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			MyLog.e("ImageUtil", "copy " + e);
			// A partly written copy is removed; protraitPath still names the missing file.
			to.delete();
		} finally {
			// Close failures are ignored, because the copy itself has already succeeded or been
			// logged.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
