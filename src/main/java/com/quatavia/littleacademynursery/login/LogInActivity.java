/*
 * Sign-in page that turns an email and password into a stored session. A login tap runs
 * validateInput. The RegisterDevice task then gets a GCM registration token off the main thread
 * and, back on the main thread, hands it to startLoginProcess. That method posts the trimmed
 * credentials and the token under the "signin" action. processLoginResponse treats a body code of
 * 201 as success: it saves the login flag, user id and token through PreferenceManager and opens
 * HomeActivity. Other codes, HTTP errors and network failures only show an alert. The
 * forgot-password link replaces this page with ForgotPasswordActivity.
 */
package com.quatavia.littleacademynursery.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.Login;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEmailId = null;
    private EditText mPassword = null;
    private TextView mForgotPasswd = null;
    private Button mBtnLogin = null;
    private PreferenceManager mPreference = null;
    ApiService apiService;
    private GoogleCloudMessaging gcm;
    /**
     * Written by RegisterDevice on a worker thread and read in onPostExecute on the main thread.
     * If registration throws, it keeps its earlier value, which is null before any successful
     * registration, and login still goes ahead.
     */
    String deviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        gcm = GoogleCloudMessaging.getInstance(this);
        mPreference = new PreferenceManager(this);
        initViews();
    }

    /**
     * Inflate all the view and set the listeners
     */
    private void initViews() {
        mEmailId = findViewById(R.id.emailid);
        mPassword = findViewById(R.id.password);
        mBtnLogin = findViewById(R.id.btn_login);
        mForgotPasswd = findViewById(R.id.forgot_passwd);
        mForgotPasswd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validateInput()) {
                    // Login never starts from here directly: the device token is fetched first,
                    // and the request begins in RegisterDevice.onPostExecute.
                    new RegisterDevice().execute();
                }
                break;
            case R.id.forgot_passwd:
                Intent intent = new Intent(LogInActivity.this, ForgotPasswordActivity.class);
                 // finish() removes the login page, so ForgotPasswordActivity opens it again
                 // explicitly on back or after a successful reset.
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Fire an api request to server
     * @param deviceToken GCM registration token of this device
     */
    private void startLoginProcess(String deviceToken) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login.....");
        pDialog.show();
        // Email and password are sent trimmed, together with the token, which is null if no
        // registration has succeeded.
        Call<Login> call = apiService.signIn("signin", mEmailId.getText().toString().trim(), mPassword.getText().toString().trim(), deviceToken);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                pDialog.dismiss();
                Log.e("RESPONSE", response.code() + "");
                // An HTTP error skips body parsing and shows the HTTP reason phrase.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), LogInActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                }
                Login loginResponse = response.body();
                processLoginResponse(loginResponse);
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Login Response Please try later", LogInActivity.this);
            }
        });
    }

    /**
     * Process the login response, if login success start home screen or else show and error message
     * @param loginResponse login response
     */
    private void processLoginResponse(Login loginResponse) {
        // Only a body code of 201 counts as success. The flag, user id and token are saved before
        // HomeActivity opens, and this page is finished so back does not return to it.
        if (loginResponse.getResponse().getResponsecode() == 201) {
            mPreference.setLogin(true);
            mPreference.setUserId(loginResponse.getResponse().getData().getUserId());
            mPreference.setToken(loginResponse.getResponse().getData().getToken());
            startActivity(new Intent(LogInActivity.this, HomeActivity.class));
            finish();
        } else {
            Utility.showAlert(loginResponse.getResponse().getMessage(), LogInActivity.this);
        }

    }

    /**
     * Checks run in order (email present, password length, email format) and stop at the first
     * failure. The password needs more than five characters, so "abcde" is rejected and "abcdef"
     * passes. An empty email and a malformed one get different messages.
     */
    private boolean validateInput() {
        if (mEmailId.getText().toString() != null && mEmailId.getText().toString().length() > 0) {

        } else {
            mEmailId.setError(getString(R.string.valid_emailid));
            mEmailId.requestFocus();
            return false;
        }
        if (mPassword.getText().toString() != null && mPassword.getText().toString().length() > 5) {
        } else {
            mPassword.setError(getString(R.string.enter_password));
            mPassword.requestFocus();
            return false;
        }
        if (!Utility.isEmailValid(mEmailId.getText().toString())) {
            mEmailId.setError(getString(R.string.invalid_emailid));
            mEmailId.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Inner, non-static task, so it can use the enclosing activity's gcm, deviceToken and
     * startLoginProcess. It takes no parameters, and onPostExecute starts login whether or not
     * registration succeeded.
     */
    public class RegisterDevice extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... strings) {
            try {
                // gcm.register blocks on network I/O, which is why it runs in doInBackground
                // rather than on the UI thread.
                deviceToken = gcm.register(getString(R.string.sender_id));
                Log.i("registrationId", deviceToken);
            } catch (IOException ex) {
                Log.i("Registration Error", "" + ex.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            startLoginProcess(deviceToken);
        }
    }
}
