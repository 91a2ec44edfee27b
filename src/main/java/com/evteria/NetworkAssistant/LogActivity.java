/*
 * Shows the text of a log file on external storage in a TextView. onCreate adds the view, starts a
 * thread on run and shows a progress dialog; run reads the file into logBuffer and logText and
 * then posts 1112 (or 1113 for a null buffer) to LogHandler, built with this activity.
 */
package com.evteria.NetworkAssistant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;

public class LogActivity extends NetBaseActivity implements Runnable {

	ProgressDialog progressDialog;

	TextView logView;

	private StringBuffer logBuffer;

	Handler handler = new LogHandler(this);

	/**
	 * Lines are appended with no separator, so "a" and "b" become "ab"; a missing file gives an
	 * empty buffer.
	 */
	public StringBuffer readLogFile() {
		File devFile = new File("/sdcard//na.log");
		StringBuffer devContent = new StringBuffer();
		try {
			if (!devFile.exists()) {
				return devContent;
			}
			BufferedReader reader = new BufferedReader(new FileReader(devFile));
			while (true) {
				String val = reader.readLine();
				if (val == null) {
					break;
				}
				devContent.append(val);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devContent;
	}

	String logText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logView = new TextView(this);
		logView.setTextSize(14);
		contentLayout.addView(logView);
		new Thread(this).start();
		progressDialog = ProgressDialog.show(this, "正在读取日志", "请稍后...");
	}

	@Override
	public void run() {
		logBuffer = readLogFile();
		if (logBuffer == null) {
			handler.sendEmptyMessage(1113);
		} else {
			// Encodes with the platform default charset and decodes as UTF-8; if decoding throws,
			// logText keeps its old value.
			byte[] tempbyte = logBuffer.toString().getBytes();
			try {
				logText = new String(tempbyte, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1112);
		}

	}

}
