package com.vellalio.zldtly.fire;

/**
 * Static SDK settings. appId answers "sdk.appId" and debugMode answers "sdk.isDebug".
 */
public class FireSDKConfig {

	//use when sdk in debug mode
	static public boolean debugMode = false;
	
	static public String appId = "YOUR_APP_ID";
	
	static public String appKey = "YOUR_APP_KEY";
	
}
