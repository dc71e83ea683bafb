/*
 * Acts as the home hub. Each tile starts one feature screen (child report, events, gallery, lesson
 * plan, attendance, profile), and a text link opens a web page in the browser. The same toolbar
 * pattern as the other screens drives the notification bell from stored preferences: a local
 * broadcast receiver registered between onStart and onStop updates it live, and onResume redraws
 * it. The popup menu opens notification settings or runs a logout request; that request's reply
 * clears preferences and starts the login screen in a fresh task.
 */
package com.quatavia.littleacademynursery.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    private TextView mTxtNotificationCount = null;

    private TextView mTxtRedirect = null;

    /**
     * Tile containers; each is given this activity as its click listener, and onClick tells them
     * apart by view id.
     */
    private RelativeLayout mChildReport, mEvent, mGallery, mLessonPlan, mAttandance, mProfile;

    private PreferenceManager pref;
    private BroadcastReceiver broadcastReceiver;

    private ApiService apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // initViews comes after pref is set because the receiver it creates reads notification
        // state from pref.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        initViews();

    }

    private void initViews() {
        mTxtNotificationCount = findViewById(R.id.txt_notification_count);

        mTxtRedirect = findViewById(R.id.txt_redirect);
        mTxtRedirect.setOnClickListener(this);

        mChildReport = findViewById(R.id.layout_childreport);
        mChildReport.setOnClickListener(this);

        mEvent = findViewById(R.id.layout_event);
        mEvent.setOnClickListener(this);

        mGallery = findViewById(R.id.layout_gallery);
        mGallery.setOnClickListener(this);

        mLessonPlan = findViewById(R.id.layout_lessonplan);
        mLessonPlan.setOnClickListener(this);

        mAttandance = findViewById(R.id.layout_attandance);
        mAttandance.setOnClickListener(this);

        mProfile = findViewById(R.id.layout_profile);
        mProfile.setOnClickListener(this);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);

        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        // Created here but registered only in onStart, so it updates the bell only while the
        // activity is visible.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER", "onCreate");
                // Extract data included in the Intent
                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                // If a notification is flagged but the stored count is still 0, the badge shows
                // "1". If no notification is flagged, the bell and badge are left as they are.
                if (pref.isNotificationAvailable() && pref.getNotificationCount() == 0) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                } else if (pref.isNotificationAvailable()) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("" + pref.getNotificationCount());
                }
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_redirect:
                // Opens a fixed address with ACTION_VIEW, so any app that handles web links may
                // take it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://academy-web.example"));
                startActivity(browserIntent);
                break;

            case R.id.layout_childreport:
                // intent is declared in this case and reused by the later cases, since all cases
                // of a switch share one scope.
                Intent intent = new Intent(HomeActivity.this, ChildReportActivity.class);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // this task instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;


            case R.id.layout_event:
                intent = new Intent(HomeActivity.this, EventActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layout_gallery:
                intent = new Intent(HomeActivity.this, GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layout_lessonplan:
                intent = new Intent(HomeActivity.this, LessonPlanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layout_attandance:
                intent = new Intent(HomeActivity.this, AttandanceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.layout_profile:
                intent = new Intent(HomeActivity.this, ProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.img_menu:
                showPopMenu(this, mImageViewMenu);
                break;

            case R.id.img_notification_bell:
                // Clears the flag and count before leaving, so the bell starts blank the next time
                // this screen is shown.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                intent = new Intent(HomeActivity.this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Unlike the tiles, this path also finishes the home screen, so back from
                // notifications does not return to this instance.
                finish();
                break;

        }
    }

    /**
     * Builds the toolbar overflow menu anchored to the menu icon. Item "one" opens notification
     * settings and item "two" starts logout.
     */
    private void showPopMenu(Context context, ImageView button) {
        PopupMenu popup = new PopupMenu(context, button);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent = new Intent(HomeActivity.this, NotificationSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return true;
                    case R.id.two:
                        logOutApiCall();
                        return true;

                    default:
                        // Unlisted items are also reported as handled, so the click goes no
                        // further.
                        return true;
                }
            }
        });
        popup.show();

    }

    private void logOutApiCall() {
        // The dialog is dismissed in both callbacks, whether the request gets a reply or fails.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        // Sends the stored session token with the logout request. The callbacks run later, after
        // enqueue returns.
        Call<LogOut> call = apiService.setLogOut("logout", pref.getToken());
        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // Any non-2xx status shows the HTTP status message and returns without logging
                // out.
                if (!response.isSuccessful()) {
                    // The alert is shown even if reading the error body throws.
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                    } catch (IOException e) {
                    }
                    Utility.showAlert(response.message(), HomeActivity.this);
                    return;
                }

                // For a successful status the parsed body is passed on.
                LogOut logOutResponse = response.body();
                processLogOutResponse(logOutResponse);

            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", HomeActivity.this);
            }
        });

    }

    private void processLogOutResponse(LogOut logOutResponse) {

        // Both branches clear stored preferences and restart at login; only the 201 branch catches
        // exceptions thrown while doing so.
        if (logOutResponse.getResponse().getResponsecode() == 201) {
            try {
                pref.clearApplication();
                Intent intent = new Intent(HomeActivity.this, LogInActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so back
                // cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pref.clearApplication();
            Intent intent = new Intent(HomeActivity.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER", "onStart");
        // Paired with the unregister call in onStop. The action string must match the one the
        // sender broadcasts, or onReceive never runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the bell from preferences on every resume, picking up notifications that
        // arrived while the receiver was unregistered.
        if (pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText("" + pref.getNotificationCount());
        } else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }

}
