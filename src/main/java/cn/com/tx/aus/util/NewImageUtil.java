/*
 * Helpers for picking a face picture. They provide a timestamped JPEG path in the picture folder,
 * a crop intent that writes to a given URI, a shrink-and-compress step and a plain JPEG save.
 */
package cn.com.tx.aus.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.tx.aus.F;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NewImageUtil {

	public static File getCaptureTempFile() {
		File dir = new File(F.USER_PIC_LOCAL);
		// The mkdirs result is ignored, so an existing folder is fine.
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	public static Intent getCropIntent(Uri data, Uri output, boolean scale, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("scale", scale);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	/** 缩小到width*height以内，压缩到maxKb以内 **/
	public static Bitmap zipImage(String path, float width, float height, int maxKb) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// The image is never enlarged. For a 520x260 image and a 130x130 box, scale = min(1, 0.25,
		// 0.5) = 0.25, which gives 130x65.
		float scale = Math.min(1, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Tries quality 90, 80 and so on down to 10, keeping the first result within maxKb. If
		// none fits, the quality-10 bytes stay in out.
		for (int quality = 90; quality > 0; quality -= 10) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			if (out.size() <= maxKb * 1024) {
				break;
			}
		}
		// Decodes the compressed bytes, so the returned bitmap carries the JPEG quality loss.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	public static void saveJPEG(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
