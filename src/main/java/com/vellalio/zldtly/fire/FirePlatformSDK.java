/*
 * Adapts the FDGameCenter SDK and the MiPush client to the engine's IQdSDKAbstract interface,
 * which PlatformHelper calls. Engine requests are posted to the UI thread, and SDK results are
 * posted to the GL thread, then reported through PlatformHelper's init, login, logout and pay
 * callbacks. Shared state is the init state, the login state and the SDK user id. The constructor
 * registers the SDK listener, _QdinitSDK starts the SDK, and a successful login must come before
 * the first role submit, because that submit uses the stored user id as the push account.
 */
package com.vellalio.zldtly.fire;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bridevan.sdk.FDGameCenter;
import com.bridevan.sdk.IFDSDKListener;
import com.bridevan.sdk.InitResult;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.verify.UToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FirePlatformSDK implements IQdSDKAbstract {

	private static final String TAG = FirePlatformSDK.class.getName();

	/**
	 * Callbacks cast this to DtdgMainActivity to reach runOnGLThread, so any other Activity causes
	 * a ClassCastException on the first SDK callback.
	 */
	private Activity mContext = null;

	/**
	 * _QdgetError returns this for every key.
	 */
	private String mErrorMsg = "";

	/**
	 * Init state: 0 not started, 2 in progress, 1 done. _QdinitSDK also treats -1 as allowing a
	 * retry.
	 */
	private int mSdkInitState = 0 ;
	/**
	 * Login state: 0 logged out or reset, 2 logging in, 1 success, -1 failure.
	 */
	private int mLoginState = 0 ;
	private boolean mIsShowFloatButton = false;

	// 用户ID
	private String mSdkUserId = "";

	// 用户名
	private String mSdkUserName ="";

	private int mSdkServerInitState = 0;

	/**
	 * Registered with FDGameCenter in _Qdinit. The login, logout and pay callbacks move their work
	 * onto the GL thread before they touch state or call PlatformHelper.
	 */
	private IFDSDKListener mFireSdkListener = new IFDSDKListener() {

		@Override
		public void onInitResult(InitResult result) {
			if (result.isSDKExit()) {
				Log.d("FDSDK", "有退出框显示");
			}
			Log.d("FDSDK", "SDK初始化返回信息：" + result.getExtension());
		}

		@Override
		public void onResult(int code, String msg) {
			Log.e("[FDSDK]", "onResult:" + code + " " + msg);
		}

		@Override
		public void onAuthResult(final UToken authResult) {
			((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Log.d("[FDSDK]", "onLogin:" + authResult.isSuc());
					if (authResult.isSuc()) {
						mLoginState = 1;

						String userName =  authResult
								.getUsername();
						// Concatenating with "" turns the SDK user id into a string whatever its
						// type.
						String userId = ""
								+ authResult.getUserID();
						mSdkUserId = userId;
						String sdkId = authResult.getSdkUserID();
						String token = authResult.getToken();

						// loginResultSuccess posts once more to the GL thread, so the engine
						// callback runs in a later GL task.
						loginResultSuccess(userName, userId, token,
								sdkId);								
					} else {
						mLoginState = -1;
						loginResultFail();
					}
				}
			});
		}

		@Override
		public void onLogout() {
			((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					mLoginState = 0;
					FirePlatformSDK.this.onLogout(0);	
				}
			});
		}

		@Override
		public void onPayResult(final PayResult result) {
			((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
				@Override
				public void run() {
					// Every pay result is reported as payCallback(1, {"payState":1}), whatever the
					// product or result.
					Log.e("[FDSDK]","支付成功,商品:"+result.getProductName());
					String payJsonInfo = "";
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("payState",1);
						payJsonInfo = jsonObject.toString();		
					}catch (JSONException e){
					}
					PlatformHelper.payCallback(1,payJsonInfo);	
				}
			});
		}
	};

	public FirePlatformSDK( Activity context ){
		_Qdinit( context );
	}

	/**
	 * The state is set to 1 and the engine is notified right after FDGameCenter.init returns, on
	 * the UI thread that _QdinitSDK posted to.
	 */
	private void doInitSdk(){
		FDGameCenter.init(mContext);
		mSdkInitState = 1;
		PlatformHelper.initSDKCallback(mSdkInitState);
	}

	private void loginResultSuccess(final String userName, final String userId,
			final String token, final String sdkId) {
		((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Log.d("[FDSDK]","loginResultSuccess :"+userName+","+userId+","+sdkId);
				String loginJsonInfo = "";
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("userName",userName);
					jsonObject.put("userId",userId);
					jsonObject.put("sdkUserId",sdkId);
					jsonObject.put("token",token);
					loginJsonInfo = jsonObject.toString();
				}catch (JSONException e){
				}
				// mLoginState is read when this task runs. The JSON string is "" if building it
				// failed.
				PlatformHelper.loginCallback(mLoginState, userName, userId, token, loginJsonInfo);
			}
		});
	}
	
	private void loginResultFail() {
		((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
			@Override
			public void run() {
				// A failed login sends mLoginState (-1) with empty name, id, token and JSON.
				PlatformHelper.loginCallback(mLoginState, "", "", "", "");
			}
		});
	}

	@Override
	public String _QdgetPlatformSetting(String key){
		// A null key throws NullPointerException. Any key not listed returns "".
		if (key.equals("sdk.isDebug")) {
			return FireSDKConfig.debugMode ? "true" : "false";
		} else if (key.equals("sdk.needInit")) {
			return "true";
		} else if (key.equals("sdk.submitExtOnLev")) {
			return "true";
		} else if (key.equals("sdk.needSubmitExt")) {
			return "true";
		} else if (key.equals("sdk.hideAppBig")) {
			return "true";
		} else if (key.equals("sdk.regPush")) {
			return "true";
		} else if (key.equals("sdk.isIdentify")) {
			// String concatenation turns the SDK's answer into "true" or "false".
			return "" + FDGameCenter.isIdentify();
		} else if (key.equals("sdk.isAdult")) {
			return "" + FDGameCenter.isAdult();
		} else if (key.equals("sdk.appId")) {
			return FireSDKConfig.appId;
		}else if (key.equals("sdk.fullScreen")) {
			return "true";
		} else if (key.equals("sdk.showCopyright")) {
			return "true";
		}
		return "";
	}
	
	/**
	 * Replaces every push account, alias and topic: each old one is removed, then each given one
	 * is set. An empty list clears that kind, and a null list throws NullPointerException.
	 */
	public void RegisterPush(List<String> dtdgAccountList,List<String> dtdgAliasList,List<String> dtdgTopicList){
		List<String> oldUserAccountList = MiPushClient.getAllUserAccount(mContext.getApplicationContext());
		List<String> oldAliasList = MiPushClient.getAllAlias(mContext.getApplicationContext());
		List<String> oldTopicList = MiPushClient.getAllTopic(mContext.getApplicationContext());
		for(String oldAccount:oldUserAccountList)
			MiPushClient.unsetUserAccount(mContext.getApplicationContext(),oldAccount,null);
		for(String dtdgAccount:dtdgAccountList){
			Log.e("[FDSDK]","Reg dtdgPush account:"+dtdgAccount);
			MiPushClient.setUserAccount(mContext.getApplicationContext(), dtdgAccount, null);
		}
		for(String oldAlias:oldAliasList)
			MiPushClient.unsetAlias(mContext.getApplicationContext(), oldAlias, null);
		for(String dtdgAlias:dtdgAliasList){
			Log.e("[FDSDK]","Reg dtdgPush alias:"+dtdgAlias);
			MiPushClient.setAlias(mContext.getApplicationContext(), dtdgAlias, null);
		}	
		for(String oldTopic:oldTopicList)
			MiPushClient.unsubscribe(mContext.getApplicationContext(), oldTopic, null);
		for(String dtdgTopic:dtdgTopicList){
			Log.e("[FDSDK]","Reg dtdgPush topic:"+dtdgTopic);
			MiPushClient.subscribe(mContext.getApplicationContext(), dtdgTopic, null);
		}			
	}

	@Override
	public void _QdsetPlatformSetting(final String key, final String value) {
		
		// Only the "sdk.submitExt" key is handled; any other key is ignored.
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if (key.equals("sdk.submitExt")) {
					Log.d("[FDSDK]", "set sdk.submitExt =" + value);
					try {
						JSONObject jsonObject = new JSONObject(value);							
						// optInt and optString give 0 and "" for missing fields, so a partial JSON
						// still submits.
						final int  serverId  = jsonObject.optInt("roleSid");
						final String roleName = jsonObject.optString("roleName");
						UserExtraData data = new UserExtraData();
						data.setRoleID(jsonObject.optString("roleId"));
						data.setDataType(jsonObject.optInt("data_type"));
						data.setMoneyNum(jsonObject.optInt("gold"));
						data.setRoleLevel(jsonObject.optString("roleLev"));
						data.setRoleName(roleName);
						data.setServerID(serverId);
						data.setServerName(jsonObject.optString("serverName"));
						data.setUnionName(jsonObject.optString("guildName"));
						data.setVipLv(jsonObject.optInt("vipLev"));
						data.setCreateTime(jsonObject.optInt("roleCTime"));
						FDGameCenter.submitExtraData(data);
						// On the first submit, the push account becomes mSdkUserId and the alias
						// "<roleSid>_<roleName>". For example, 12 and "Ann" give "12_Ann". The
						// empty topic list clears every topic.
						boolean isFirst = jsonObject.optBoolean("isFirst");
						// isFirst defaults to false, so push registration happens only when the
						// caller sets it.
						if(isFirst){
							List<String> dtdgAccountList = new ArrayList<String>();
							dtdgAccountList.add(mSdkUserId);
							List<String> dtdgAliasList = new ArrayList<String>();
							String alias = serverId +"_"+ roleName;
							dtdgAliasList.add(alias);
							List<String> dtdgTopicList = new ArrayList<String>();
							RegisterPush(dtdgAccountList,dtdgAliasList,dtdgTopicList);
						}
					} catch (Exception e) {
						// A malformed value string throws in the JSONObject constructor and is
						// only logged, so nothing is submitted.
						Log.e("[FDSDK]", "set sdk.submitExt exception:"+e.toString());
					}					
				} 
			}
		});
	}

	@Override
	public String _QdgetPlatformId() {
		return "bridevan2";
	}

	@Override
	public int _QdgetSDKInitState() {
		return mSdkInitState;
	}

	@Override
	public String _QdgetError(String key) {
		return mErrorMsg;
	}

	@Override
	public int _QdgetLoginState(String key) {
		return mLoginState;
	}

	@Override
	public void _Qdlogout(final String jsonArgs) {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("[FirePlatformSDK]", "_Qdlogout " + jsonArgs);
				mLoginState = 0;
				// When the SDK supports logout, completion arrives through the listener's
				// onLogout. Otherwise code 0 is reported directly.
				if(FDGameCenter.isSupport("logout")){
					FDGameCenter.logout();
				}else{
					onLogout(0);
				}
			}
		});
	}
	
	@Override
	public void _QdopenLogin(String name) {
		// Reset at once on the calling thread; the UI-thread task then sets 2 right before the SDK
		// login starts.
		mLoginState = 0; // reset login state
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoginState = 2; // logging in
				FDGameCenter.login();
			}
		});
	}

	@Override
	public void _QdsetUserInfo(String jsonArgs) {

	}

	@Override
	public void _QdSendExtendInfo(String action, String jsonData) {
		
	}

	@Override
	public String _QdInvoke(final String action, final String jsonArgs) {
		
		// The work runs later on the UI thread, so the result is always "". Only
		// "sdk.regPushTopic" is handled.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(action.equals("sdk.regPushTopic")){
						// drop other topics with the same "<prefix>_" and subscribe to the new one
						JSONObject jsonObject =  new JSONObject(jsonArgs);
						String topic = jsonObject.optString("topic");	
						// Example: "srv_12" gives splt 3 and prefix "srv_", so "srv_7" is
						// unsubscribed, "srv_12" is kept and then subscribed. "srv_" unsubscribes
						// every "srv_" topic without subscribing. No '_' or a leading '_' does
						// nothing.
						int splt = topic.indexOf("_");
						if(splt>0){
							String topicPrefix = topic.substring(0, splt+1);	
							List<String> oldTopicList = MiPushClient.getAllTopic(mContext.getApplicationContext());					
							for(String oldTopic:oldTopicList)
								if(oldTopic.indexOf(topicPrefix) == 0 && !oldTopic.equals(topic)){
									MiPushClient.unsubscribe(mContext.getApplicationContext(), oldTopic, null);
								}
							if(splt<topic.length()-1){
								Log.e("[FDSDK]","Reg dtdgPush topic:"+topic);
								MiPushClient.subscribe(mContext.getApplicationContext(), topic, null);
							}						
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		return "";
	}

	@Override
	public void _Qdinit(Activity context) {
		this.mContext = context;
		FDGameCenter.setSDKListener(mFireSdkListener);
	}

	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void _QdonPause() {
		
	}

	@Override
	public void _QdonResume() {
		
	}

	@Override
	public void _Qdexit() {
		
	}

	@Override
	public void _QdqueryExit() {
		// Answers the exit query at once, with no SDK round-trip.
		PlatformHelper.exitCallback();
	}

	@Override
	public void _QdshowExit(final String jsonArgs) {
		// Runs on the calling thread. It shows the SDK's exit flow if supported, otherwise the
		// engine's own exit view.
		if(FDGameCenter.isSupport("exit")){
			FDGameCenter.exit();
		}else{
			Cocos2dxGLSurfaceView.getInstance().showExitView();
		}
	}

	@Override
	public void _QdinitSDK() {
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// A state of 2 or 1 blocks repeat calls, so the SDK is initialised at most once
				// unless the state is -1.
				if(mSdkInitState==0 || mSdkInitState==-1){
					mSdkInitState=2;
					doInitSdk();
				}
			}	
		});
	}

	@Override
	public void _Qdlogin(String logType) {
		
	}

	
	@Override
	public void _QdopenUserPanel() {
		
	}

	@Override
	public void _QdopenPay(final String jsonArgs) {
		Log.d("[FDSDK]","_QdopenPay: "+jsonArgs);
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					JSONObject jsonObject =  new JSONObject(jsonArgs);
					
					PayParams payParams = new PayParams();
					// Missing numeric fields become 0 and missing strings "", and a malformed
					// jsonArgs is only printed, so no order is placed.
					payParams.setBuyNum(jsonObject.optInt("goodsCount"));
					payParams.setCoinNum(jsonObject.optInt("hasGold"));
					payParams.setExtension(jsonObject.optString("cpOrderId"));
					payParams.setPrice(jsonObject.optInt("goodsPrice"));
					payParams.setProductId(jsonObject.optString("goodsBid"));
					payParams.setProductName(jsonObject.optString("productName"));
					payParams.setProductDesc(jsonObject.optString("productDesc"));
					payParams.setRoleId(jsonObject.optString("gameUserRoleId"));
					payParams.setRoleLevel(jsonObject.optInt("gameUserRoleLev"));
					payParams.setRoleName(jsonObject.optString("gameUserRoleName"));
					payParams.setServerId(jsonObject.optString("gameUserServerId"));
					payParams.setServerName(jsonObject.optString("gameUserServerName"));
					payParams.setVip(jsonObject.optString("gameUserVip"));
					payParams.setUnion(jsonObject.optString("gameUserGuild"));
								
					FDGameCenter.orderAndPay(payParams);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public void _QdSendStatistic(String action) {
		
	}

	@Override
	public void _QdplayAnimation() {
	}
	
	/**
	 * Called by the listener and by _Qdlogout. The engine callback always runs on the GL thread.
	 */
	public void onLogout(final int code){
		Log.d("[FDSDK]","onLogout "+code);
		((DtdgMainActivity)mContext).runOnGLThread(new Runnable(){
			@Override
			public void run() {
				PlatformHelper.logoutCallback(code);
			}
		});
	}
	
}
