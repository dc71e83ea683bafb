/*
 * Lets a signed-in user change their password, and also carries the shared toolbar actions: a
 * popup menu, a notification bell and logout. onCreate prepares the network service and
 * preferences, then initViews makes this activity the click handler for the save button, menu icon
 * and bell, which onClick tells apart by view id. Both server calls run asynchronously through
 * Retrofit. Their callbacks dismiss a progress dialog and pass the parsed body to a process
 * method, which either shows an alert or navigates. PreferenceManager holds the session token and
 * the notification flag and count; the broadcast receiver, onResume and the bell click all read or
 * reset these. The receiver is registered in onStart and unregistered in onStop.
 */
package com.quatavia.littleacademynursery.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.ChangePassword;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private Button mBtnSaveChanges;
    private EditText mOldPassTv = null;
    private EditText mNewPassWdTv = null;
    private EditText mConfirmPassWd = null;
    private ApiService apiService;
    private PreferenceManager pref;
    /**
     * Created in initViews, which onCreate calls, so it exists before onStart registers it; it
     * only receives broadcasts between onStart and onStop.
     */
    private BroadcastReceiver broadcastReceiver;
    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    private TextView mTxtNotificationCount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // initInstance runs before getInstance below; the service obtained there is kept in
        // apiService and used for both the password and logout calls.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        initViews();
    }

    private void initViews() {
        mOldPassTv = findViewById(R.id.et_oldpasswd);
        mNewPassWdTv = findViewById(R.id.et_newpasswd);
        mConfirmPassWd = findViewById(R.id.et_confirmpasswd);
        mBtnSaveChanges = findViewById(R.id.btn_savechnges);

        // This activity handles clicks for the save button, menu icon and bell; onClick dispatches
        // on the clicked view's id.
        mBtnSaveChanges.setOnClickListener(this);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);

        mTxtNotificationCount = findViewById(R.id.txt_notification_count);

        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        // Updates the notification bell when a new notification is broadcast
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER","onCreate");
                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                // Worked cases: flag set and count 0 shows "1", since a broadcast means at least
                // one has arrived; flag set and count 3 shows "3"; flag not set leaves the bell
                // unchanged.
                if (pref.isNotificationAvailable() && pref.getNotificationCount() == 0) {

                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");

                } else if (pref.isNotificationAvailable()) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText(""+pref.getNotificationCount());
                }
            }
        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_savechnges:
                // The request starts only if every check passes; otherwise the failing field
                // already shows its error and has focus.
                if (validateInput()) {
                    startChangePasswordProcess();
                }
                break;
            case R.id.img_menu:
                showPopMenu(this, mImageViewMenu);
                break;
            case R.id.img_notification_bell:
                // Clearing the flag and count before opening NotificationActivity means onResume
                // shows the blank bell and an empty count when the user comes back.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    private void startChangePasswordProcess() {
       // Shown before the request is enqueued and dismissed in both callbacks, so it closes on
       // success, on an HTTP error status and on a network failure.
       final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login.....");
        pDialog.show();
        // The confirm field is sent as the new password. validateInput has already required it to
        // equal the new-password field. Both values are trimmed here, and validation checked the
        // trimmed length of the new password.
        apiService.changePassword("changePass", pref.getToken(),
                mOldPassTv.getText().toString().trim(), mConfirmPassWd.getText().toString().trim()).enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + response.code());
                // For a non-2xx status, the error body is logged and the status message is shown;
                // if reading the body throws IOException, the alert is skipped as well.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), ChangePasswordActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                }
                ChangePassword changePassword = response.body();
                // An HTTP success only means the server answered; the real outcome is the response
                // code inside the body, checked in processChangePasswordResponse.
                processChangePasswordResponse(changePassword);
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable e) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + e.getMessage());
                Utility.showAlert("Invalid Change Password Response Please try later", ChangePasswordActivity.this);

            }
        });
    }

    private void processChangePasswordResponse(ChangePassword changePassword) {
        // A body code of 201 counts as success and uses this activity's showAlert, whose Ok button
        // moves on to ProfileActivity; any other code shows the server message through
        // Utility.showAlert and keeps the form open for another try.
        if (changePassword.getResponse().getResponsecode() == 201) {
            showAlert( changePassword.getResponse().getMessage(), this);
        } else {
            Utility.showAlert(changePassword.getResponse().getMessage(), this);
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, which sets an error on that field,
     * focuses it and returns false. Example: a new password of " abc12 " trims to "abc12", length
     * 5, which is not above 5, so the six-character error appears on the new-password field. With
     * new "abcdef" and confirm "abcdeg", the mismatch error appears on the confirm field.
     */
    private boolean validateInput() {
        if (mOldPassTv.getText().toString() == null || mOldPassTv.getText().toString().length() <= 0) {
            mOldPassTv.setError(getString(R.string.enter_old_password));
            mOldPassTv.requestFocus();
            return false;
        }
        if (mNewPassWdTv.getText().toString() == null || mNewPassWdTv.getText().toString().trim().length() <= 5) {
            if (mNewPassWdTv.getText().toString() == null) {
                mNewPassWdTv.setError(getString(R.string.enter_new_password));
            } else {
                mNewPassWdTv.setError(getString(R.string.minimu_six_char_password));
            }

            mNewPassWdTv.requestFocus();
            return false;
        }
        // The comparison is exact and untrimmed, so "abcdef " and "abcdef" count as different.
        if (!mConfirmPassWd.getText().toString().equals(mNewPassWdTv.getText().toString())) {
            mConfirmPassWd.setError(getString(R.string.password_do_not_match));
            mConfirmPassWd.requestFocus();
            return false;
        }
        // This length check uses the untrimmed confirm text, unlike the trimmed check on the new
        // password above.
        if (mConfirmPassWd.getText().toString() == null || mConfirmPassWd.getText().toString().length() <= 5) {
            if (mConfirmPassWd.getText().toString() == null) {
                mConfirmPassWd.setError(getString(R.string.enter_new_password));
            } else {
                mConfirmPassWd.setError(getString(R.string.minimu_six_char_password));  }

            mConfirmPassWd.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Anchors the popup to the menu icon. Item one opens notification settings and item two starts
     * logout; returning true marks every item click as handled.
     */
    private void showPopMenu(Context context, ImageView imageView) {
        PopupMenu popup = new PopupMenu(context, imageView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent = new Intent(ChangePasswordActivity.this, NotificationSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.two:
                        logOutApiCall();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void logOutApiCall() {
        // Follows the same dialog pattern as the password request: shown here and dismissed in
        // each callback.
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
                        Utility.showAlert(response.message(), ChangePasswordActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                }
                LogOut logOut = response.body();
                processLogOutResponse(logOut);
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable e) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + e.getMessage());
                Utility.showAlert("Invalid Change Password Response Please try later", ChangePasswordActivity.this);
            }
        });
    }

    private void processLogOutResponse(LogOut logOut) {
        // Both branches clear the stored preferences and open LogInActivity with NEW_TASK and
        // CLEAR_TASK, which removes the task's existing activities, so the user is signed out
        // locally whatever code the server returns; only the 201 branch catches and prints
        // exceptions.
        if (logOut.getResponse().getResponsecode() == 201) {
            try {
                pref.clearApplication();
                Intent intent = new Intent(this, LogInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pref.clearApplication();
            Intent intent = new Intent(this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER","onStart");
        // The action string must match the one the sender broadcasts. Registering here and
        // unregistering in onStop keeps the two calls paired, so the same receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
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
        // Refreshes the bell from preferences each time the screen comes to the front. This picks
        // up notifications broadcast while the receiver was unregistered and the reset done by
        // tapping the bell.
        if (pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());
        } else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }

    /**
     * Used for the successful change. Ok dismisses the dialog, starts ProfileActivity and finishes
     * this activity, so Back from the profile screen does not return to the filled-in form.
     */
    public void showAlert(String message, Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ChangePasswordActivity.this, ProfileActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        dialog.create().show();
    }
}
