package cn.uc.gamesdk.even;

/** Stand-in for UC's event receiver: events reach its @Subscribe methods. */
public class SDKEventReceiver {
}
