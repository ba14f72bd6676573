/*
 * Copies an image file into DCIM under a timestamped name, then asks the media scanner to index it
 * and reports the result through SaveCallback. The file type comes from decoding only the image
 * bounds. The copy and scan run on the io scheduler, and the callback is delivered on the main
 * thread.
 */
package com.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ImageSaver {
	@SuppressLint("CheckResult")
	public static void saveImage(final File file, final Context context, final SaveCallback callback) {
		// A null file fails at once with the same error as a non-image file; with a null callback,
		// every failure is silent.
		if (file == null) {
			if (callback != null) {
				callback.onError(new RuntimeException("本地保存失败"));
			}
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so outMimeType is filled without allocating pixels; it stays
		// null if the file can't be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		final String mimeType = options.outMimeType;
		if (mimeType != null && !mimeType.equals("") && mimeType.split("/").length > 1 && mimeType.startsWith("image")) {
			// The extension is the MIME subtype, so image/png is saved as <millis>.png.
			String fileType = mimeType.split("/")[1];
			String fileName = System.currentTimeMillis() + "." + fileType;
			final String path;
			// One device brand saves into a Camera subfolder of DCIM; every other brand saves
			// directly in DCIM.
			if (Build.BRAND.equals("Xiaomi")) { // 小米手机
				path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM +
						"/Camera/" + fileName;
			} else { // 其他手机
				path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM +
						"/" + fileName;
			}
			File file1 = new File(path);
			if (file1.exists()) {
				file1.delete();
			}
			Observable.create(new ObservableOnSubscribe<Uri>() {
				@Override
				public void subscribe(final ObservableEmitter<Uri> emitter) {
					boolean copyResult = copyFile(file.getAbsolutePath(), path);
					if (copyResult) {
						// A failed copy, or a scan that returns no Uri, emits Uri.EMPTY, and the
						// subscriber turns that into onError.
						MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								if (uri != null) {
									emitter.onNext(uri);
								} else {
									emitter.onNext(Uri.EMPTY);
								}
							}
						});
					} else {
						emitter.onNext(Uri.EMPTY);
					}
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Uri>() {
				@Override
				public void accept(Uri uri) throws Exception {
					handleResult(uri);
				}

				public void handleResult(Uri uri) {
					if (callback != null) {
						// The reference comparison with Uri.EMPTY matches because the emitter
						// passes that same constant.
						if (uri == null || uri == Uri.EMPTY) {
							callback.onError(new RuntimeException("本地保存失败"));
						} else {
							callback.onSaved(uri.toString());
						}
					}
				}
			});
		} else {
			if (callback != null) {
				callback.onError(new RuntimeException("本地保存失败"));
			}
		}
	}

	/**
	 * Returns true only if the source exists and the whole stream is written; any exception, such
	 * as an unwritable destination, gives false.
	 */
	private static boolean copyFile(String oldPath, String newPath) {
		try {
			int byteSum = 0;
			int byteRead = 0;
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				try (InputStream in = new FileInputStream(oldPath);
					 FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[1444];
					while ((byteRead = in.read(buffer)) != -1) {
						byteSum += byteRead;
						System.out.println(byteSum);
						fs.write(buffer, 0, byteRead);
					}
					in.close();
					fs.close();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface SaveCallback {
		void onSaved(String fileName);

		void onError(Throwable t);
	}
}
