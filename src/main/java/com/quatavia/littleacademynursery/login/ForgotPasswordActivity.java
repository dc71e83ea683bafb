/*
 * Full-screen page where a user enters an email address to ask the server for a password reset.
 * Tapping submit runs validateInput. Only when the text is non-empty and passes
 * Utility.isEmailValid does startForgotPasswordProcess send the trimmed email through the shared
 * ApiService under the "forgotpassword" action. The asynchronous reply goes to
 * processForgotPasswordResponse. A body response code of 201 counts as success and shows a dialog
 * whose Ok button opens LogInActivity and closes this page. Any other code, an HTTP error or a
 * network failure shows a plain alert and leaves the user here. Pressing back also returns to
 * LogInActivity.
 */
package com.quatavia.littleacademynursery.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.ForgotPassword;
import com.quatavia.littleacademynursery.utility.Utility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEmailId = null;
    private Button mBtnSubmit = null;
    /**
     * Assigned in onCreate before initViews attaches the submit listener, so it is set by the time
     * any request starts.
     */
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView, because Android throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgot_password_activity);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        initViews();
    }

    /**
     * Inflate the all the views and set the listeners
     */
    private void initViews() {
        mEmailId =findViewById(R.id.emailid);
        mBtnSubmit=findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if(validateInput()){
                    startForgotPasswordProcess();
                }
        }
    }

    /**
     * Fire the forgot password api call
     */
    private void startForgotPasswordProcess() {
        // A new dialog is made for each request and both callbacks dismiss it first, so it closes
        // whatever the outcome.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Forgot Password.....");
        pDialog.show();

        Call<ForgotPassword> call = apiService.forgotPassword("forgotpassword", mEmailId.getText().toString().trim());
        call.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                pDialog.dismiss();
                Log.e("RESPONSE", response.code() + "");
                // A non-2xx HTTP status leaves no parsed body, so the HTTP reason phrase is shown
                // instead and body processing is skipped.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), ForgotPasswordActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                }
                ForgotPassword forgotPasswordResponse = response.body();
                processForgotPasswordResponse(forgotPasswordResponse);
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Forgot Password Response Please try later", ForgotPasswordActivity.this);
            }
        });
    }

    /**
     * Process the forgot password response, on success show the message and then open the login page, or else show an error message
     * @param forgotPasswordResponse forgot password response
     */
    private void processForgotPasswordResponse(ForgotPassword forgotPasswordResponse) {
        // Success is read from the code inside the body, not from the HTTP status. Only 201 leads
        // back to login; a code of 200 or 400, for example, shows the message and keeps the user
        // on this page.
        if (forgotPasswordResponse.getResponse().getResponsecode() == 201) {
            showAlert(forgotPasswordResponse.getResponse().getMessage(), ForgotPasswordActivity.this);
        } else {
            Utility.showAlert(forgotPasswordResponse.getResponse().getMessage(), ForgotPasswordActivity.this);
        }

    }

    /**
     * Validate the email input, non-empty and right format
     * @return true: valid input or false: in-valid input
     */
    private boolean validateInput() {
        // An empty field fails here, before the format check runs, and both failures show the same
        // valid_emailid error.
        if (mEmailId.getText().toString() != null && mEmailId.getText().toString().length() > 0) {

        } else {
            mEmailId.setError(getString(R.string.valid_emailid));
            mEmailId.requestFocus();
            return false;
        }
        if (!Utility.isEmailValid(mEmailId.getText().toString())) {
            mEmailId.setError(getString(R.string.valid_emailid));
            mEmailId.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always returns to login, because LogInActivity finished itself when it opened this
        // page.
        startActivity(new Intent(ForgotPasswordActivity.this, LogInActivity.class));
        finish();
    }

    /**
     * Show alert dialog, and open the login page when it is confirmed
     * @param message forgot password response message
     * @param context activity context
     */
    public void showAlert(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Unlike Utility.showAlert, confirming this dialog navigates away, so it is used only on
        // the success path.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent=new Intent(ForgotPasswordActivity.this, LogInActivity.class);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
