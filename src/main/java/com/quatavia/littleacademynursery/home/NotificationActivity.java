/*
 * Shows the server's notification list and keeps the toolbar bell in step with the pending flag
 * and count held in PreferenceManager. onCreate sets up the network singleton and preferences,
 * clears the pending state, then initViews wires the clicks, builds the receiver and starts the
 * list request. The receiver is registered on LocalBroadcastManager between onStart and onStop,
 * and onResume redraws the bell from the preferences. The popup menu opens the settings screen or
 * logs out. Logging out clears the preferences and restarts the app at sign-in on a fresh task.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.ExpdNotificationListAdapter;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.response.Notification;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notifications of the signed-in parent, grouped by date in an expandable list with every date
 * expanded. Opening this screen marks the pending notifications as seen.
 */
public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar = null;
    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    private TextView mTxtNotificationCount = null;
    private ExpandableListView mNotificationListView = null;
    /**
     * Holds the token for every request and the pending flag and count, which the receiver,
     * onResume and the bell click read or reset.
     */
    private PreferenceManager pref;
    private ApiService apiService;
    /**
     * Built in initViews during onCreate, so it exists before onStart registers it.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // initInstance must run before getInstance, also when a push notification opens this
        // screen without the splash.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        // Both the list request and the logout request go through this one service.
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        // The list is being opened, so nothing is pending any more. The bells of other screens
        // clear this before coming here; a tapped system notification does not.
        pref.setIsNotificationAvailable(false);
        // The flag and the count are reset together, so onResume shows the blank bell on this
        // first open.
        pref.setNotificationCount(0);
        // Must run after pref and apiService are assigned, because it starts the request that uses
        // both.
        initViews();
    }

    private void initViews() {
        mTxtNotificationCount = findViewById(R.id.txt_notification_count);
        mNotificationListView = findViewById(R.id.expandable_notification_list);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        // Lights the bell when a push arrives while this screen is visible.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER", "onCreate");
                // The intent's contents are not read; the badge comes only from the preferences.
                // Flag true with count 0 shows "1", and flag true with count 3 shows "3". Flag
                // false leaves the bell as it is.
                if (pref.isNotificationAvailable() && pref.getNotificationCount() == 0) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                } else if (pref.isNotificationAvailable()) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("" + pref.getNotificationCount());
                }
            }
        };
        // Runs on every onCreate, so the list is fetched again when the activity is recreated.
        startApiCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                showPopMenu(this, mImageViewMenu);
                break;
            case R.id.img_notification_bell:
                // This is already the notifications screen: the bell clears the count and loads
                // the list again, with the new notifications in it.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mTxtNotificationCount.setText("");
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                // Each call shows its own progress dialog, so repeated taps stack dialogs until
                // their replies arrive.
                startApiCall();
                break;
        }
    }

    private void startApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        // The call runs asynchronously, and on Android Retrofit delivers these callbacks on the
        // main thread, so they can touch views directly.
        apiService.getNotifcationList("notificationList", pref.getToken()).enqueue(new Callback<Notification>() {
            @Override
            public void onResponse(Call<Notification> call, Response<Notification> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // A non-2xx HTTP status never reaches processNotificationResponse. The error body
                // is logged, and the alert shows the HTTP reason phrase. Reading the body can
                // throw IOException, which is only printed.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), NotificationActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Notification notificationResponse = response.body();
                processNotificationResponse(notificationResponse);
            }

            @Override
            public void onFailure(Call<Notification> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                // Reached on a network error or when the body cannot be converted into
                // Notification.
                Utility.showAlert("Invalid Notification Response Please try later", NotificationActivity.this);
            }
        });
    }

    /**
     * On 201 the dates become the groups of the list, all expanded. Any other code shows the
     * server's message.
     */
    private void processNotificationResponse(Notification notificationResponse) {
        // 201 is the success code inside the JSON body, separate from the HTTP status. Any other
        // value shows the server's message and leaves the list's current adapter in place.
        if (notificationResponse.getResponse().getResponsecode() == 201) {
            ExpdNotificationListAdapter adapter = new ExpdNotificationListAdapter(NotificationActivity.this, notificationResponse.getResponse().getData());
            mNotificationListView.setAdapter(adapter);
            // Expands every group the new adapter reports; with empty data there are no groups and
            // the loop does nothing.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mNotificationListView.expandGroup(i);
            }
        } else {
            Utility.showAlert(notificationResponse.getResponse().getMessage(), NotificationActivity.this);
        }
    }

    private void showPopMenu(Context context, ImageView imgView) {
        PopupMenu popup = new PopupMenu(context, imgView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent = new Intent(NotificationActivity.this, NotificationSettingActivity.class);
                        // If the settings screen is already in this task, everything above it is
                        // closed instead of a second copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.two:
                        logOutApiCall();
                        break;
                }
                // Every item click is reported as consumed, including items with no case here.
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
                        Utility.showAlert(response.message(), NotificationActivity.this);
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
                Utility.showAlert("Invalid LogOut Response Please try later", NotificationActivity.this);
            }
        });
    }

    /**
     * Any parsed reply ends the local session and opens sign-in on a fresh task.
     */
    private void processLogOutResponse(LogOut logOutResponse) {
        // A non-201 code is only logged, and logout still goes ahead.
        if (logOutResponse.getResponse().getResponsecode() != 201) {
            Log.e("RESPONSE", "" + logOutResponse.getResponse().getMessage());
        }
        // The preferences are cleared before the sign-in screen starts.
        pref.clearApplication();
        Intent intent = new Intent(NotificationActivity.this, LogInActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so back from sign-in cannot
        // return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Home closes itself when its bell opens this screen, and a system notification can open it
     * alone, so when nothing is below this screen back opens home.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // Home is started before super finishes this screen, so the task keeps an activity
            // when this one closes.
            startActivity(new Intent(NotificationActivity.this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER", "onStart");
        // Only broadcasts sent through LocalBroadcastManager in this process with exactly this
        // action reach the receiver. Pairing this with onStop keeps registration and
        // unregistration balanced across restarts.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes that arrived while this screen was stopped light the bell again.
        if (pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText("" + pref.getNotificationCount());
        } else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }
}
