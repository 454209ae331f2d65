package cn.uc.gamesdk.exception;

/** Stand-in for UC's exception: a call made before initSdk. */
public class AliNotInitException extends Exception {
}
