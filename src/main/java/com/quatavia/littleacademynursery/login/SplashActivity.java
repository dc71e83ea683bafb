/*
 * Launch screen that starts crash reporting and the network singleton, then picks where to go
 * after a three-second delay. With no connection it only shows a toast and stays put. Otherwise a
 * stored login leads to HomeActivity. A set once-splash flag leads to the ScrollingActivity intro
 * and is cleared, so the intro appears only once. Everything else goes to LogInActivity.
 */
package com.quatavia.littleacademynursery.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {
    private Handler mHandler;
    private PreferenceManager mPreference=null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        // The login screens call NetworkAdaper.getInstance(), so the singleton is initialised here
        // at launch, before they open.
        NetworkAdaper.initInstance();
        mPreference = new PreferenceManager(this);
        mHandler = new Handler();
        // 3000 ms gives the three-second splash. The runnable is a field so that onDestroy can
        // remove this same instance.
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the routing.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (Utility.isConnectingToInternet(SplashActivity.this)) {
                if(mPreference.isLogin()){
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else if(mPreference.getOnceSplash()){
                    // The flag is cleared before navigating, so the next launch without a login
                    // goes straight to LogInActivity.
                    mPreference.setOnceSplash(false);
                    Intent intent=new Intent(SplashActivity.this, ScrollingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                // No retry is scheduled, so the splash stays on screen after the toast.
                Toast.makeText(SplashActivity.this, "No Internet Connectivity", Toast.LENGTH_LONG).show();
            }
        }
    };
}
