package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the engine's platform plug-in interface: the calls the engine makes on the plug-in.
 */
public interface IQdSDKAbstract {
	void _Qdinit(Activity context);
	void _QdinitSDK();
	void _QdonActivityResult(int requestCode, int resultCode, Intent data);
	void _QdonPause();
	void _QdonResume();
	void _Qdexit();
	String _QdgetPlatformSetting(String key);
	void _QdsetPlatformSetting(String key, String value);
	String _QdgetPlatformId();
	int _QdgetSDKInitState();
	String _QdgetError(String key);
	int _QdgetLoginState(String key);
	void _Qdlogin(String logType);
	void _QdopenLogin(String name);
	void _Qdlogout(String jsonArgs);
	void _QdopenUserPanel();
	void _QdopenPay(String jsonArgs);
	void _QdsetUserInfo(String jsonArgs);
	void _QdSendExtendInfo(String action, String jsonData);
	void _QdSendStatistic(String action);
	String _QdInvoke(String action, String jsonArgs);
	void _QdqueryExit();
	void _QdshowExit(String jsonArgs);
	void _QdplayAnimation();
}
