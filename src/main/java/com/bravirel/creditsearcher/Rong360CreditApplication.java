/*
 * Sets up process-wide services at app start: the debug flag loaded by AppLogger configures
 * StatManager, which also installs an uncaught-exception handler, alongside the remote icon
 * manager, the location functions and push.
 */
package com.bravirel.creditsearcher;

import android.app.Application;
import android.widget.Toast;

import com.bravirel.commons.caching.RemoteIconManager;
import com.bravirel.commons.stat.StatManager;
import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.PushHelper;
import com.bravirel.creditsearcher.functions.BaiduLocationFunctions;
import com.bravirel.creditsearcher.functions.LocationFunctions;

public class Rong360CreditApplication extends Application{
	/**
	 * Set in onCreate, so showToast works only after the application has been created.
	 */
	public static Rong360CreditApplication instance;
	private LocationFunctions locationFunctions;
	private RemoteIconManager iconManager;
	
	public static void showToast(String text){
		Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
	}
	

	
	public LocationFunctions getLocationFunctions(){
		return locationFunctions;
	}
	
	public RemoteIconManager getIconManager(){
		return iconManager;
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		boolean debug = AppLogger.loadEnabled(this);
		iconManager = RemoteIconManager.create(this);
		locationFunctions = new BaiduLocationFunctions(this);
		StatManager.setDebugMode(debug);
		StatManager.getInstance(this).installUncaughtHandler();
		PushHelper.initPush(this);
	}
}
