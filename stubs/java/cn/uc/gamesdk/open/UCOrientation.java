package cn.uc.gamesdk.open;

/** Stand-in for UC's screen orientations. */
public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
