/*
 * Static helpers for activities: resolving a content or file Uri to a filesystem path, launching
 * the gallery picker or the camera for a result, copying text to the clipboard, and tagging or
 * testing an intent with a camera marker. markCameraType and isCameraType share FROM_TYPE_KEY, so
 * an intent marked by the first reads back as camera in the second, while an intent without the
 * extra reads as the normal type.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.ClipboardManager;

public class ActivityHelper {
	public static final String FROM_TYPE_KEY = "activitybase_from_type_key";
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_CAMERA = 1;

	/**
	 * Returns null for any scheme other than content or file, and for a content Uri whose query
	 * gives no cursor or no rows.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		String scheme = uri.getScheme();

		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Only the DATA column is requested, so the path is read from column index 0.
			final String[] filePathCol = { MediaStore.MediaColumns.DATA };
			final Cursor cursor = context.getContentResolver().query(uri,
					filePathCol, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} finally {
				// Closing in finally releases the cursor even if reading the row throws.
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		}

		return path;
	}

	public static void startPickImage(Activity activity, int requestCode) {
		// Picks from external storage images.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startCameraWithOutput(Activity activity,
			int requestCode, Uri output) {
		// Unlike startCamera, asks the camera app to write the capture to the given Uri through
		// EXTRA_OUTPUT.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipBoard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipBoard.setText(text);
	}

	public static void markCameraType(Intent intent) {
		intent.putExtra(FROM_TYPE_KEY, TYPE_CAMERA);
	}

	public static void startCamera(Activity activity, int requestCode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean isCameraType(Intent intent) {
		// An intent without the extra yields TYPE_NORMAL, so unmarked intents are never reported
		// as camera.
		int fromType = intent.getIntExtra(FROM_TYPE_KEY, TYPE_NORMAL);
		if (fromType == TYPE_CAMERA) {
			return true;
		}
		return false;
	}
}
