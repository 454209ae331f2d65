package com.xiaomi.channel.commonutils.logger;

/** Stand-in for Xiaomi push's logger interface: the app's logger that the push client logs through. */
public interface LoggerInterface {
	void setTag(String tag);

	void log(String content, Throwable t);

	void log(String content);
}
