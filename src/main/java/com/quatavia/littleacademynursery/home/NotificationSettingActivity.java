/*
 * Loads the parent's push settings into four switches when the screen is created and sends all
 * four back when Save is tapped. The switches are read only at Save time, so toggling alone sends
 * nothing. The bell works as it does on the notifications screen. It takes its state from the
 * PreferenceManager flag and count, a local receiver registered from onStart to onStop updates it,
 * and onResume redraws it. Tapping the bell clears that state and opens the notification list. The
 * popup menu's logout item clears the preferences and restarts at sign-in.
 */
package com.quatavia.littleacademynursery.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.response.NotificationSetting;
import com.quatavia.littleacademynursery.response.UpdateNotificationSetting;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Which pushes the parent receives: daily report, events, photos and messages. The four switches
 * show the stored settings and Save sends them, each as "1" (on) or "0" (off).
 */
public class NotificationSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar = null;
    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    private TextView mTxtNotificationCount = null;
    private SwitchCompat mSwitchReport = null;
    private SwitchCompat mSwitchEvent = null;
    private SwitchCompat mSwitchPhoto = null;
    private SwitchCompat mSwitchMessage = null;
    private Button mBtnSave = null;
    private PreferenceManager pref;
    /**
     * Used for the settings load, the save and logout; it must be set before initViews starts the
     * load.
     */
    private ApiService apiService;
    /**
     * Created in initViews, which onCreate calls before onStart registers it.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // initInstance comes before getInstance, as on the notifications screen.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        // Runs last because it starts getSettingApiCall, which needs pref and apiService.
        initViews();
    }

    private void initViews() {
        mTxtNotificationCount = findViewById(R.id.txt_notification_count);
        mSwitchReport = findViewById(R.id.switch_report);
        mSwitchEvent = findViewById(R.id.switch_event);
        mSwitchPhoto = findViewById(R.id.switch_photo);
        mSwitchMessage = findViewById(R.id.switch_message);
        mBtnSave = findViewById(R.id.btn_save);
        // Save works from the start. Until the settings reply arrives, the switches hold whatever
        // state the layout gives them, and a tap sends that state.
        mBtnSave.setOnClickListener(this);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        // Lights the bell when a push arrives while this screen is visible.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER", "onCreate");
                // Same badge rule as the notifications screen: flag with count 0 shows "1", flag
                // with count n shows n, and no flag leaves the bell unchanged.
                if (pref.isNotificationAvailable() && pref.getNotificationCount() == 0) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                } else if (pref.isNotificationAvailable()) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("" + pref.getNotificationCount());
                }
            }
        };
        // The settings are fetched on every onCreate, including recreation, so unsaved toggles are
        // lost then.
        getSettingApiCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Sends the current state of all four switches in one request.
                updateSettingApiCall();
                break;
            case R.id.img_menu:
                showPopMenu(this, mImageViewMenu);
                break;
            case R.id.img_notification_bell:
                // The flag and count are cleared before leaving, so onResume shows the blank bell
                // on return.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent = new Intent(NotificationSettingActivity.this, NotificationActivity.class);
                // If NotificationActivity is already below, the screens above it, this one
                // included, are closed. With no SINGLE_TOP flag, a standard activity found that
                // way is also recreated, so its onCreate loads the list again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    private void getSettingApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        // This is an async call with main-thread callbacks, and it follows the same pattern as the
        // other requests here.
        apiService.getNotifcationSetting("getNotificationSetting", pref.getToken()).enqueue(new Callback<NotificationSetting>() {
            @Override
            public void onResponse(Call<NotificationSetting> call, Response<NotificationSetting> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // A non-2xx status keeps whatever state the switches already have and shows only
                // the HTTP reason phrase.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), NotificationSettingActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Only a successful HTTP reply is passed on to set the switches.
                NotificationSetting settingResponse = response.body();
                processSettingResponse(settingResponse);
            }

            @Override
            public void onFailure(Call<NotificationSetting> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Notification Setting Response Please try later", NotificationSettingActivity.this);
            }
        });
    }

    /**
     * A switch is on when its setting is "1".
     */
    private void processSettingResponse(NotificationSetting settingResponse) {
        // The data fields are compared with "1" exactly. For example, report "1" and event "0"
        // turn report on and event off. A null or any other value also turns a switch off, because
        // "1".equals(null) is false.
        if (settingResponse.getResponse().getResponsecode() == 201) {
            mSwitchReport.setChecked("1".equals(settingResponse.getResponse().getData().getReportNotification()));
            mSwitchEvent.setChecked("1".equals(settingResponse.getResponse().getData().getEventNotification()));
            mSwitchPhoto.setChecked("1".equals(settingResponse.getResponse().getData().getPhotoNotification()));
            mSwitchMessage.setChecked("1".equals(settingResponse.getResponse().getData().getMessageNotification()));
        } else {
            // On a non-201 code the switches keep their current state and only the message is
            // shown.
            Utility.showAlert(settingResponse.getResponse().getMessage(), NotificationSettingActivity.this);
        }
    }

    private void updateSettingApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Saving.....");
        pDialog.show();
        // The arguments go in the order report, event, photo, message. For example, with only
        // report switched on the request carries "1", "0", "0", "0".
        apiService.updateNotificationSetting("updateNotificationSetting", pref.getToken(),
                mSwitchReport.isChecked() ? "1" : "0",
                mSwitchEvent.isChecked() ? "1" : "0",
                mSwitchPhoto.isChecked() ? "1" : "0",
                mSwitchMessage.isChecked() ? "1" : "0").enqueue(new Callback<UpdateNotificationSetting>() {
            @Override
            public void onResponse(Call<UpdateNotificationSetting> call, Response<UpdateNotificationSetting> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), NotificationSettingActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The server's message tells whether the settings were saved (code 201) or why
                // not.
                UpdateNotificationSetting updateResponse = response.body();
                // The switches are not changed after saving, whatever the code is; the message is
                // the only feedback.
                Utility.showAlert(updateResponse.getResponse().getMessage(), NotificationSettingActivity.this);
            }

            @Override
            public void onFailure(Call<UpdateNotificationSetting> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                // Reached on a network error or when the reply cannot be parsed into
                // UpdateNotificationSetting.
                Utility.showAlert("Invalid Notification Setting Response Please try later", NotificationSettingActivity.this);
            }
        });
    }

    private void showPopMenu(Context context, ImageView imgView) {
        PopupMenu popup = new PopupMenu(context, imgView);
        MenuInflater inflater = popup.getMenuInflater();
        // Uses the same menu resource as the notifications screen.
        inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Only the logout item has a case here; a tap on any other item does nothing.
                    case R.id.two:
                        logOutApiCall();
                        break;
                }
                // Every click is reported as handled, including items ignored above.
                return true;
            }
        });
        popup.show();
    }

    private void logOutApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        apiService.setLogOut("logout", pref.getToken()).enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), NotificationSettingActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                LogOut logOutResponse = response.body();
                processLogOutResponse(logOutResponse);
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", NotificationSettingActivity.this);
            }
        });
    }

    /**
     * Any parsed reply ends the local session and opens sign-in on a fresh task.
     */
    private void processLogOutResponse(LogOut logOutResponse) {
        // A non-201 code is only logged, and the local session still ends.
        if (logOutResponse.getResponse().getResponsecode() != 201) {
            Log.e("RESPONSE", "" + logOutResponse.getResponse().getMessage());
        }
        // The preferences are cleared before sign-in starts, so this screen's token and pending
        // state are reset first.
        pref.clearApplication();
        Intent intent = new Intent(NotificationSettingActivity.this, LogInActivity.class);
        // Clearing the whole task stops back navigation into signed-in screens after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER", "onStart");
        // Only local broadcasts with exactly this action update the bell, and only while the
        // screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");
        // This matches the registration in onStart; after it, pushes only change the preferences,
        // and onResume shows them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag decides the bell image, and the stored count is shown as it is, so a count of 0
        // with the flag set appears as "0" here.
        if (pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText("" + pref.getNotificationCount());
        } else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }
}
