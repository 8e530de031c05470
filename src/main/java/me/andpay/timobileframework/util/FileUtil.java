/*
 * Small file helpers: write an in-memory byte stream to a path, copy one file to another in 8 KB
 * chunks, and find or make a public external-storage directory. Each stream opened here is closed
 * in a finally block, so a failed write or read still releases it.
 */
package me.andpay.timobileframework.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Writes the stream's bytes to the file, replacing it.
	 */
	public static void bitmapStreamSaveFile(ByteArrayOutputStream stream, String path)
			throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			stream.writeTo(out);
		} finally {
			out.close();
		}
	}

	public static void doCopyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int n;
				// The loop ends when read returns -1 at end of file. The destination is created,
				// or truncated, when its FileOutputStream opens.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * The path of a public external directory (e.g. Environment.DIRECTORY_DOWNLOADS), made if
	 * missing.
	 */
	public static String getExtDirPath(String type) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(type);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("can't make " + dir);
		}
		return dir.getAbsolutePath();
	}
}
