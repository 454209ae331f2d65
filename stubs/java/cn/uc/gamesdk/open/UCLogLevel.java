package cn.uc.gamesdk.open;

/** Stand-in for UC's log levels. */
public enum UCLogLevel {
	DEBUG
}
