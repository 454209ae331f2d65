/*
 * Exposes UC login, logout, exit and role-data submission through FDUserAdapter by delegating each
 * call to the UCSDK singleton with the activity given at construction; creating an instance starts
 * UC initialisation.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.util.Log;

import com.bridevan.sdk.utils.Arrays;

public class UCUser extends FDUserAdapter {
	private Activity context;
	
	private String[] supportedMethods=new String[]{"login","logout","exit","submitExtraData"};
		

	 @Override 
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	 public UCUser(Activity context){
		this.context=context;		
		// Passes FDSDK's parameters so game and developer ids are read before init begins.
		UCSDK.getInstance().initSDK(this.context,FDSDK.getInstance().getSDKParams());
	}
	 @Override
	 public void login(){
		 UCSDK.getInstance().login(context,FDSDK.getInstance().getSDKParams());		 
	 }
	@Override
	public void logout() {		
		UCSDK.getInstance().logout();
	}
    @Override
	public void exit(){
    	UCSDK.getInstance().exit(context);
	}
    @Override
   	public void submitExtraData(UserExtraData extraData){
    	Log.i("UCSDK","数据上传");
    	UCSDK.getInstance().submitExtraData(context, extraData);
   	}
}
