/*
 * Copies a bundled asset file into app storage. copyAsset wipes the destination's parent
 * directory, recreates it and an empty target file, then streams the asset through an 8 KB buffer,
 * reporting success only when the whole copy finishes without an exception. deleteRecursively is
 * the depth-first delete it relies on. Instances hold an application context, a main-looper
 * handler, a listener and an asset directory path.
 */
package com.vivo.unionsdk.connection;

import android.content.Context;
import android.os.Handler;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {

	private final String	assetDir;
	private Context			context	= null;
	private Handler			handler	= null;
	private StatusListener	listener;

	public interface StatusListener {
	}

	/**
	 * Files are deleted directly and directories depth-first, children before the directory
	 * itself, since a non-empty directory cannot be removed. A null or non-existent path is
	 * ignored, and delete results are not checked.
	 */
	public static void deleteRecursively(File path) {
		if (path == null) {
			return;
		}

		if (path.isFile()) {
			path.delete();
		} else if (path.isDirectory()) {
			File[] files = path.listFiles();
			// listFiles returns null on an I/O error, which is handled like an empty directory.
			if (files == null || files.length == 0) {
				path.delete();
				return;
			}
			 int i = 0;
			while (i < files.length) {
				deleteRecursively(files[i]);
                i++;
			}
			path.delete();
		}
	}

	public static boolean copyAsset(Context context, String name, File destFile) {
		File parentFile = destFile.getParentFile();
		if (parentFile != null) {
			// The target directory is cleared before the asset is copied into it
			deleteRecursively(parentFile);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
		// When a parent was wiped, the file is gone and an empty one is created here. A creation
		// failure is only logged and is caught by the existence check below.
		if (!destFile.exists()) {
			try {
				destFile.createNewFile();
			} catch (IOException e) {
				Logger.errorWithCause(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""), e);
			}
		}

		if (!destFile.exists()) {
			Logger.errorWithCause(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + destFile.getAbsolutePath() );
			return false;
		}

		boolean success = false;
		InputStream assetInputStream = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			// The asset name is prefixed with a fixed folder name and the platform separator.
			assetInputStream = context.getAssets().open(XorStringDecoder.decode("", "") + File.separator + name);
			bis = new BufferedInputStream(assetInputStream);
			bos = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[8192];
			int length = 0;
			while (true) {
				length = bis.read(buffer, 0, buffer.length);
				// read returns -1 at end of stream, which ends the loop.
				if (length <= 0) {
					break;
				}
				bos.write(buffer, 0, length);
			}
			bos.flush();
			bos.close();
			bis.close();
			// success is set only after both streams closed normally; the finally block closes
			// them again and ignores any errors.
			success = true;
		} catch (Exception e) {
			Logger.debugWithCause(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""), e);
		} finally{
			if(bos != null){
				try {
					bos.close();
				} catch (IOException ignore) {
				}
			}
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if(assetInputStream != null){
				try {
					assetInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	/**
	 * Keeps the application context rather than the caller's, and builds the asset directory path
	 * under its files directory.
	 */
	AssetCopier(Context context, StatusListener statusCallback) {
		this.context = context.getApplicationContext();
		listener = statusCallback;
		handler = new Handler(this.context.getMainLooper());
		assetDir = this.context.getFilesDir().getAbsolutePath() + File.separator + XorStringDecoder.decode("", "");
	}

	public final String getCopiedPath() {
		
		return null;
	}
	
}
