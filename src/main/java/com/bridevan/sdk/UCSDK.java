/*
 * Connects the game's FDSDK layer to the UC game SDK through one lazily created instance that
 * tracks an init and login state. initSDK registers an activity callback with FDSDK and, unless
 * the activity was brought to the front of an existing task, registers eventReceiver and starts UC
 * initialisation. login asked for before init finishes is queued with loginAfterInit and replayed
 * when init succeeds. UC replies asynchronously through the @Subscribe methods of eventReceiver,
 * which advance state and forward results to FDSDK. pay and submitExtraData first check the
 * network, then copy the game's data into a UC parameter map and hand it to UC.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {
	private static final String TAG = "UCSDK";

	/**
	 * Goes StateDefault to StateIniting in initSDK, to StateInited on init success, to StateLogin
	 * when a login is sent, to StateLogined on login success, back to StateInited on logout, and
	 * back to StateDefault on init failure; login compares ordinals, so the enum order matters.
	 */
	private SDKState state = SDKState.StateDefault;
	private static UCSDK instance;

	private int gameId; // 游戏ID 需要修改
	private int cpId; // 开发者ID 需要修改
	private boolean debugMode;
	/**
	 * Data string of the launching intent, taken in onCreate or, if still null, at init time, and
	 * sent to UC as pullup_info.
	 */
	private String mPullupInfo;
	/**
	 * Read from the FDSDK parameters and appended to the login result as platformVersion.
	 */
	private String ucSdkVersion;
	/**
	 * Set by login when init has not finished; onInitSucc clears it and calls login once.
	 */
	private boolean loginAfterInit = false;

	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	private UCLogLevel logLevel = UCLogLevel.DEBUG;

	private UCSDK() {
	}

	public static UCSDK getInstance() {
		if (instance == null) {
			instance = new UCSDK();
		}
		return instance;
	}

	/**
	 * Reads GameId, CpId, DebugMode and FD_SDK_VERSION_NAME; both parameter-taking overloads call
	 * it, so each call overwrites the stored values.
	 */
	private void parseSDKParams(SDKParams params) {
		gameId = params.getInt("GameId");
		cpId = params.getInt("CpId");
		debugMode = params.getBoolean("DebugMode");
		ucSdkVersion = params.getString("FD_SDK_VERSION_NAME");
		Log.i("UcSDk", "ucSdkVersion ========> " + ucSdkVersion);
	}

	public void initSDK(Activity context, SDKParams params) {
		parseSDKParams(params);
		initSDK(context);
	}

	public void login(Activity context, SDKParams params) {
		parseSDKParams(params);
		login(context);
	}

	/**
	 * Compares the main looper with the current thread's looper; a thread without a looper gets
	 * null and so false.
	 */
	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * Returns at once while an init is running, so repeated calls before UC answers start only one
	 * init; stateBefore lets the brought-to-front branch undo the state change.
	 */
	public void initSDK(final Activity context) {
		final SDKState stateBefore = this.state;
		if (this.state != SDKState.StateIniting) {
			this.state = SDKState.StateIniting;
		} else {
			return;
		}

		Log.d(TAG, "init初始化");
		// FDSDK forwards activity lifecycle events here; for a repeated activity they only log,
		// and onDestroy skips unregistering because the repeat branch below never registers
		// eventReceiver.
		FDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			public void onCreate() {
				super.onCreate();
				Log.i(TAG, "走到onCreate");
				mPullupInfo = context.getIntent().getDataString();
			}

			public void onDestroy() {
				super.onDestroy();

				if (mRepeatCreate) {
					Log.i(TAG, "onDestroy is repeat activity!");
				} else {
					UCGameSdk.defaultSdk().unregisterSDKEventReceiver(
							eventReceiver);
				}

			}

			public void onStart() {
				super.onStart();
				if (mRepeatCreate) {
					Log.i(TAG, "onStart is repeat activity!");
				}

			}

			public void onRestart() {
				super.onRestart();
				if (mRepeatCreate) {
					Log.i(TAG, "onRestart is repeat activity!");
				}

			}

			public void onStop() {
				super.onStop();
				if (mRepeatCreate) {
					Log.i(TAG, "onStop is repeat activity!");
				}
			}

			public void onResume() {
				super.onResume();
				if (mRepeatCreate) {
					Log.i("onResume", "is repeat activity!");
				}
			}

			public void onPause() {
				super.onPause();
				if (mRepeatCreate) {
					Log.i(TAG, "AppActivity:onPause is repeat activity!");
				}
			}

			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				if (mRepeatCreate) {
					Log.i(TAG, "onNewIntent is repeat activity!");
				}
			}

			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (mRepeatCreate) {
					Log.i(TAG, "onActivityResult is repeat activity!");
				}
			}

			// super.onBackPressed is not called, so the back key only starts UC's exit flow.
			@Override
			public void onBackPressed() {
				UCSDK.this.exit(context);
			}
		});

		// The activity was relaunched on top of an existing task. It is finished without touching
		// UC, and the state goes back to what it was.
		if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i(TAG, "走入onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			// Makes the lifecycle callbacks above only log for this activity.
			mRepeatCreate = true;
			this.state = stateBefore;
			context.finish();
		} else {
			// Registered before initSdk so the init result events reach eventReceiver.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		
			// 设置SDK初始化参数
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			gpi.setServerId(0);
			gpi.setEnablePayHistory(true);
			gpi.setEnableUserChange(true);
			// Any value other than exactly "landscape" selects portrait.
			boolean isLandscape = FDSDK.getInstance().getOrientation()
					.equals("landscape");
			if (isLandscape) {
				gpi.setOrientation(UCOrientation.LANDSCAPE);
			} else {
				gpi.setOrientation(UCOrientation.PORTRAIT);
			}

			// onCreate may already have captured it; this only fills it when still null.
			if (mPullupInfo == null) {
				mPullupInfo = context.getIntent().getDataString();
			}
			cn.uc.gamesdk.param.SDKParams sdkParams = new cn.uc.gamesdk.param.SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debugMode", debugMode);
			sdkParams.put("pullup_info", mPullupInfo);

			// 初始化平台SDK
			try {
				// The outcome arrives later at onInitSucc or onInitFail; if
				// AliLackActivityException is thrown, state stays StateIniting and later initSDK
				// calls return early.
				UCGameSdk.defaultSdk().initSdk(context, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a network it only reports through onResult. A state below StateInited, for example
	 * StateIniting with ordinal 1 against 2, queues the login and calls initSDK, which starts init
	 * or returns if one is running; onInitSucc then calls this method again.
	 */
	public void login(final Activity context) {
		boolean isNetConnect = SDKTools.isNetworkAvailable(context);
		if (!isNetConnect) {
			FDSDK.getInstance().onResult(0,
					"The network now is unavailable");
		} else {
			if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
				this.loginAfterInit = true;
				initSDK(context);
			} else {
				// Set before the call, so an exception below leaves the state at StateLogin; the
				// outcome arrives at onLoginSucc or onLoginFail.
				this.state = SDKState.StateLogin;
				try {
					UCGameSdk.defaultSdk().login(context, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The extension must be JSON with string fields sign, accounts and amount; if it cannot be
	 * parsed or a key is missing, the JSONException is caught and nothing reaches UC.
	 */
	public void pay(Activity context, final PayParams data) {
		if (!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}
		if (!SDKTools.isNullOrEmpty(data.getExtension())) {
			data.getOrderID();
		}
        //支付功能部分
		String ext = data.getExtension();

		cn.uc.gamesdk.param.SDKParams sdkParams = new cn.uc.gamesdk.param.SDKParams();
		String signString;
		String cpOrderId;
		try {
			// For {"sign":"s","accounts":"42","amount":"6.00"} UC receives accountId 42, amount
			// 6.00, sign s and the order id as callbackInfo.
			JSONObject jsonRes = new JSONObject(ext);
			signString = jsonRes.getString("sign");
			String accountId = jsonRes.getString("accounts");
			String amount = jsonRes.getString("amount");
			cpOrderId = data.getOrderID();

			sdkParams.put("accountId", accountId);
			sdkParams.put("amount", amount);
			// The sign is passed through unchanged; this method neither computes nor checks it.
			sdkParams.put("signType", "MD5");
			Log.d(TAG, "支付的拓展参数------" + ext);
			Log.d(TAG, "支付的签名--------" + signString);
			Log.d(TAG, "cp订单id--------" + cpOrderId);

			sdkParams.put("callbackInfo", cpOrderId);
			sdkParams.put("sign", signString);

			try {
				// UC gives no client-side payment success here; onCreateOrderSucc and
				// onPayUserExit only log.
				UCGameSdk.defaultSdk().pay(context, sdkParams);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (AliLackActivityException e2) {
				e2.printStackTrace();
			} catch (AliNotInitException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks the network, then maps the role and server fields to UC's names and submits them.
	 */
	public void submitExtraData(Activity context, UserExtraData extraData) {
		if (!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}
		
		
		Log.i("UCSDK","走到此处");
		if (TextUtils.isEmpty(String.valueOf(extraData.getCreateTime()))) {
			TextView tipView = new TextView(context);
			tipView.setText("请检查，时间戳为空");
			new AlertDialog.Builder(context).setTitle("FDSDK_uc提示")
					.setView(tipView).setPositiveButton("OK", null).create()
					.show();
		}
		cn.uc.gamesdk.param.SDKParams sdkParams = new cn.uc.gamesdk.param.SDKParams();
		//角色id
		sdkParams.put("roleId", extraData.getRoleID());
		Log.i("UCSDK","1---"+extraData.getRoleID());
		//角色名
		sdkParams.put("roleName", extraData.getRoleName());
		Log.i("UCSDK","2---"+extraData.getRoleName());
		//roleLevel角色等级
		sdkParams.put("roleLevel", Long.parseLong(extraData.getRoleLevel()));
		Log.i("UCSDK","3----"+extraData.getRoleLevel());
		//createTime角色创建时间
		sdkParams.put("roleCTime", extraData.getCreateTime());
		Log.i("UCSDK","4----"+extraData.getCreateTime());
		
		//区id
		sdkParams.put("zoneId", String.valueOf(extraData.getServerID()));
		Log.i("UCSDK","5-----"+extraData.getServerID());
		//区名
		sdkParams.put("zoneName", extraData.getServerName());
		Log.i("UCSDK","6------"+extraData.getServerName());
		
		Log.i(TAG,"时间戳打印-----"+extraData.getCreateTime());

		Log.d(TAG, "数据上传-----" + "roleId="+extraData.getRoleID() +",rolename="+extraData.getRoleName()+",role等级=" + extraData.getRoleLevel()+",创建时间="+
				  extraData.getCreateTime()+",服务器zoneid="+extraData.getServerID()+",服务器名="+extraData.getServerName()+"所有----"+sdkParams.toString());

		// Every exception from submitRoleData is caught and only logged, so the caller gets no
		// failure signal.
		try {
			UCGameSdk.defaultSdk().submitRoleData(context, sdkParams);

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.d(TAG,"出现异常");
			e.printStackTrace();
		}

	}

	/**
	 * Uses FDSDK's current activity rather than a parameter; the result arrives at onLogoutSucc or
	 * onLogoutFailed.
	 */
	public void logout() {
		Activity context = FDSDK.getInstance().getContext();
		try {
			UCGameSdk.defaultSdk().logout(context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the UC exit call to the main thread; UC then answers at onExit or onExitCanceled.
	 */
	public void exit(final Activity context) {
		FDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// 退出游戏
				try {
					UCGameSdk.defaultSdk().exit(context, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 定义是否是重复生成
	public boolean mRepeatCreate = false;

	// UC sdk 回调实例
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			// SDK初始化成功
			Log.d(TAG, "UCSDK初始化回调成功");
			UCSDK.this.state = SDKState.StateInited;
			FDSDK.getInstance().onResult(1,
					"uc sdk init success");
			InitResult initResult = new InitResult(true);
			FDSDK.getInstance().onInitResult(initResult);
			// The flag is cleared before login so a later init success does not repeat it; the
			// queued login uses FDSDK's current activity.
			if (UCSDK.this.loginAfterInit) {
				UCSDK.this.loginAfterInit = false;
				Activity context = FDSDK.getInstance().getContext();
				UCSDK.this.login(context);
			}
		}

		@Subscribe(event = 2)
		private void onInitFail(String msg) {
			// SDK初始化失败
			Log.d(TAG, "初始化失败-------" + msg);
			// Lets a later initSDK try again.
			UCSDK.this.state = SDKState.StateDefault;
			// loginAfterInit is left set, so a queued login still runs after the next successful
			// init.
			FDSDK.getInstance().onResult(2,
					"uc sdk init fail." + "err:" + msg);
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// 用户登录成功以后
			Log.d(TAG, "登录成功------" + sid);
			FDSDK.getInstance().onResult(4, sid);
			// For sid "s1" and ucSdkVersion "x" this gives "sid=s1&platformVersion=x".
			String loginResult = "sid=" + sid + "&platformVersion="
					+ UCSDK.this.ucSdkVersion;
			UCSDK.this.state = SDKState.StateLogined;
			FDSDK.getInstance().onLoginResult(loginResult);
		}

		@Subscribe(event = 5)
		private void onLoginFail(String msg) {
			// 登录失败
			Log.d(TAG, "登录失败--------" + msg);
			// State stays StateLogin, whose ordinal is above StateInited, so a new login goes
			// straight to UC without re-init.
			FDSDK.getInstance().onResult(5,
					"登录失败" + msg);

		}

		


		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo order) {
			// 充值订单回调 当有订单生成的时候回调本接口 是否真正充值成功以服务器端充值为准，这里不要作为Cp发货的依据
			if (order != null) {
				// orderInfo类包括订单的参数信息
				StringBuilder orderInfo = new StringBuilder();
				// The fields are joined without separators; the text is only logged.
				orderInfo.append(String.format("'orderId':'%s'", order.getOrderId()));
				orderInfo.append(String.format("'orderAmount':'%s'", order.getOrderAmount()));
				orderInfo.append(String.format("'payWay':'%s'", order.getPayWay()));
				orderInfo.append(String.format("'payWayName':'%s'", order.getPayWayName()));
				Log.d(TAG,"此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = "+ orderInfo);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo order) {
			// 充值界面退出回调
			if (order != null) {
				StringBuilder orderInfo = new StringBuilder();
				orderInfo.append(String.format("'orderId':'%s'", order.getOrderId()));
				orderInfo.append(String.format("'orderAmount':'%s'", order.getOrderAmount()));
				orderInfo.append(String.format("'payWay':'%s'", order.getPayWay()));
				orderInfo.append(String.format("'payWayName':'%s'", order.getPayWayName()));
				// orderInfo类包括订单的参数信息
				Log.i(TAG, "支付界面关闭: callback orderInfo = " + orderInfo);
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// 当用户调用SDK注销接口，并且注销成功以后会回调该方法，游戏根据业务处理内部的注销逻辑，整个过程不需要关闭游戏，CP需要在游戏内部显示游戏登录界面，等待用户重新登录
			UCSDK.this.state = SDKState.StateInited;
			FDSDK.getInstance().onResult(8, "注销成功");
			FDSDK.getInstance().onLogout();
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			// 注销失败时会回调该方法，作为CP只需要提示用户注销失败即可
			FDSDK.getInstance().onResult(9,
					"uc sdk logout fail.");
		}

		@Subscribe(event = 15)
		private void onExit(String nouse) {
			// Finishes the activity, opens the home screen, then kills the process; the argument
			// is ignored.
			Activity context = FDSDK.getInstance().getContext();
			context.finish();
			Intent i = new Intent(Intent.ACTION_MAIN);  
			i.addCategory(Intent.CATEGORY_HOME);  
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			context.startActivity(i); 
			android.os.Process.killProcess(android.os.Process.myPid());  
		}


		@Subscribe(event = 16)
		private void onExitCanceled(String nouse) {
			// Only logs; the game keeps running.
			Log.d(TAG, "关闭取消----" + nouse);
		}

	};
}
