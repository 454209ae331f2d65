package cn.uc.gamesdk.exception;

/** Stand-in for UC's exception: a call made without an activity. */
public class AliLackActivityException extends Exception {
}
