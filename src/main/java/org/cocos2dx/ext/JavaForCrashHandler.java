/*
 * Process-wide crash logger: init saves the current default uncaught-exception handler and
 * installs the singleton in its place, so each uncaught exception is first written to a
 * timestamped file under getFilesDir and then passed to the saved handler. init must run before
 * any crash, because uncaughtException reads m_Context.
 */
package org.cocos2dx.ext;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a crash log in the app's files folder, then hands it to the
 * handler that was in place before.
 */
public class JavaForCrashHandler implements Thread.UncaughtExceptionHandler
{
	static JavaForCrashHandler m_single = null;
	private Context m_Context;
	private Thread.UncaughtExceptionHandler m_DefaultHandler;

	public static JavaForCrashHandler getInstance()
	{
		if (m_single == null)
			m_single = new JavaForCrashHandler();
		return m_single;
	}

	public void init(Context ctx)
	{
		m_Context = ctx;
		// Saved before it is replaced, so the chain goes on to whatever handler was installed
		// earlier; when there was none, the crash stops here after logging.
		m_DefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Names are built to the second, so two crashes in the same second share a file name, and
		// the later write replaces the earlier file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		StringWriter log = new StringWriter();
		PrintWriter pw = new PrintWriter(log);
		pw.println("time: " + time);
		pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		ex.printStackTrace(pw);
		pw.close();
		// The whole log is built in memory first, so a failed write loses only the file, and the
		// exception is still handed on below.
		try (FileOutputStream out = new FileOutputStream(new File(m_Context.getFilesDir(), "crash-" + time + ".log"))) {
			out.write(log.toString().getBytes("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (m_DefaultHandler != null)
			m_DefaultHandler.uncaughtException(thread, ex);
	}
}
