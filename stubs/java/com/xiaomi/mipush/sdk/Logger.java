package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** Stand-in for Xiaomi push's logger: keeps the app's LoggerInterface and logs through it. */
public class Logger {

	private static LoggerInterface logger;

	public static void setLogger(Context context, LoggerInterface loggerInterface) {
		logger = loggerInterface;
	}

	static void log(String content) {
		if (logger != null) {
			logger.log(content);
		}
	}
}
