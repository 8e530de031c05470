/*
 * Stores each recorded throwable's stack trace as a UTF-8 file in a throwables folder under the
 * app's files dir. readThrowables hands back all stored traces, deleting each file after it is
 * read. The Application is injected by Guice and must be set before either method runs. Both
 * methods are synchronized, so record and readThrowables on the same instance never overlap.
 */
package me.andpay.timobileframework.bugsense;

import android.app.Application;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the stack traces of uncaught throwables in the app's files (one file each) until they are
 * read, so they can be reported after a crash.
 */
@Singleton
public class ThrowableRecorder {

	private static final String DIR = "throwables";

	@Inject
	private Application application;

	public synchronized void record(Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		File dir = new File(application.getFilesDir(), DIR);
		dir.mkdirs();
		try {
			// Adding nanoTime after the millis keeps two records made in the same millisecond in
			// separate files.
			FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis()
					+ "-" + System.nanoTime()));
			try {
				out.write(trace.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(getClass().getName(), "record throwable failed", e);
		}
	}

	/**
	 * The recorded stack traces, oldest first; they are removed once read.
	 */
	public synchronized List<String> readThrowables() {
		List<String> throwables = new ArrayList<String>();
		File[] files = new File(application.getFilesDir(), DIR).listFiles();
		if (files == null) {
			return throwables;
		}
		// Sorting by name orders the files by the millis prefix written in record, so traces come
		// out oldest first.
		Arrays.sort(files);
		for (File file : files) {
			try {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					int read = 0;
					while (read < data.length) {
						int n = in.read(data, read, data.length - read);
						if (n < 0) {
							break;
						}
						read += n;
					}
				} finally {
					in.close();
				}
				throwables.add(new String(data, "UTF-8"));
			} catch (IOException e) {
				Log.e(getClass().getName(), "read throwable failed", e);
			}
			// A file that fails to read is logged and still deleted, so it is not tried again.
			file.delete();
		}
		return throwables;
	}
}
