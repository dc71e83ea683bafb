/*
 * Shows one attachment handed over by the launching intent, either as an image in an ImageView or
 * as a PDF rendered through a web viewer page in a WebView, chosen by the "URL_TYPE" extra.
 * onCreate sets up the toolbar, preferences and API service, then inItViews wires the views, picks
 * the display path and builds a broadcast receiver. onStart registers that receiver and onStop
 * unregisters it, so the notification bell updates live only while the screen is visible. The bell
 * and its count come from notification state kept in PreferenceManager: the receiver and onResume
 * read it, and a bell tap resets it. The overflow menu opens notification settings or logs out
 * through the API, which clears preferences and replaces the task with the login screen.
 */
package com.quatavia.littleacademynursery.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both the menu icon and the notification bell, telling them
 * apart by view id in onClick.
 */
public class OpenAttachmentActivity extends AppCompatActivity implements View.OnClickListener{
    private WebView mWebViewAttachments=null;
    private ImageView mImageViewGallery=null;
    /**
     * Read from the "LESSON PLAN" extra; it only switches the header text to the lesson plan
     * title.
     */
    private boolean isLessonplanActivity=false;
    private ApiService apiService;
    private TextView mHeadTextView=null;
    private PreferenceManager pref;
    private TextView mTxtNotificationCount=null;
    private ImageView mImageViewMenu=null;
    private Toolbar mToolbar=null;
    private ImageView mImageViewNotificationBell=null;
    /**
     * Built in inItViews, which onCreate calls, so it already exists when onStart registers it.
     */
    private BroadcastReceiver broadcastReceiver=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_attachment);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        pref=new PreferenceManager(this);
        apiService= NetworkAdaper.getInstance().getNetworkServices();
        inItViews();


    }

    /**
     * Must run after setContentView, because every findViewById here looks into the inflated
     * layout.
     */
    private void inItViews()
    {

        mTxtNotificationCount=findViewById(R.id.txt_notification_count);
        mWebViewAttachments=findViewById(R.id.wb_attachcments);
        mImageViewGallery=findViewById(R.id.img_gallery);
        mHeadTextView=findViewById(R.id.headtext);
        String flagForAttachmentType=getIntent().getStringExtra("URL_TYPE");
        isLessonplanActivity=getIntent().getBooleanExtra("LESSON PLAN",false);
        mImageViewMenu=findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell=findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);
        if(isLessonplanActivity)
        {
            mHeadTextView.setText(R.string.Lesson_plan);
        }
        // The type is compared ignoring case. A value other than "image" or "pdf" leaves both
        // views at their layout defaults and loads nothing.
        if(flagForAttachmentType.equalsIgnoreCase("image"))
        {
            mWebViewAttachments.setVisibility(View.GONE);
            mImageViewGallery.setVisibility(View.VISIBLE);
            displayImage();

        }
        else if(flagForAttachmentType.equalsIgnoreCase("pdf"))
        {
            mWebViewAttachments.setVisibility(View.VISIBLE);
            mImageViewGallery.setVisibility(View.GONE);
            displayPDf();

        }
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER","onCreate");
                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                // When notifications are flagged but the stored count is still zero, the badge
                // shows "1" rather than "0". Otherwise it shows the stored count, so a count of 3
                // shows "3". If nothing is flagged, the bell is left as it was.
                if(pref.isNotificationAvailable() && pref.getNotificationCount()==0)
                {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                }

                else if(pref.isNotificationAvailable())
                {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText(""+pref.getNotificationCount());
                }
            }
        };


    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.img_menu:
                showPopMenu(this,mImageViewMenu);

                break;


            case R.id.img_notification_bell:
                // Opening the bell counts as reading the notifications. The flag and count are
                // cleared before the list opens, so onResume on return shows the blank bell and an
                // empty count.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent notificationIntent=new Intent(OpenAttachmentActivity.this,NotificationActivity.class);
                // CLEAR_TOP reuses a NotificationActivity already in the task and drops the
                // activities above it, instead of stacking another copy.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notificationIntent);
                break;




        }

    }

    private void showPopMenu(Context context, ImageView anchor) {


        PopupMenu popup = new PopupMenu(context, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_menu,popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.one:
                        Intent settingIntent=new Intent(OpenAttachmentActivity.this,NotificationSettingActivity.class);
                        settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(settingIntent);
                        break;

                    case R.id.two:

                        logOutApiCall();
                        break;


                }
                // Returns true for every item, so the click counts as handled even for ids the
                // switch does not match.
                return true;
            }
        });

        popup.show();

    }

    private void logOutApiCall() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds, is
        // rejected or fails.
        final ProgressDialog pDialog=new ProgressDialog(this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        // enqueue runs the request in the background, and Retrofit delivers the callbacks on the
        // main thread, where the dialog and alerts can be touched.
        apiService.setLogOut("logout",pref.getToken()).enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE",""+response.toString());
                // A non-2xx status logs the error body and shows the HTTP status message.
                // Preferences are left alone, so the user stays signed in.
                if(!response.isSuccessful())
                {
                    // The alert is shown even if reading the error body throws.
                    try {

                        Log.e("RESPONSE",response.errorBody().string());

                    } catch (IOException e) {
                    }
                    Utility.showAlert(response.message(),OpenAttachmentActivity.this);
                }
                else
                {
                    LogOut res=response.body();
                   processLogOutResponse(res);

                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later",OpenAttachmentActivity.this);
            }
        });
    }

    /**
     * Both branches clear preferences and open the login screen. The only difference is that the
     * branch for response code 201 catches exceptions, so any successful HTTP reply signs the user
     * out locally, whatever code it carries.
     */
    private void processLogOutResponse(LogOut res) {
        if(res.getResponse().getResponsecode()==201)
        {
            try {

                pref.clearApplication();
                Intent intent = new Intent(OpenAttachmentActivity.this, LogInActivity.class);
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes this
                // and every earlier activity, so Back cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else {

            pref.clearApplication();
            Intent intent = new Intent(OpenAttachmentActivity.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }

    }

    /**
     * The attachment URL from the "URL" extra is percent-encoded, so its own "?" and "&" stay
     * inside the viewer's url parameter. For example, "a=1&b=2" does not split into separate
     * viewer parameters.
     */
    private void displayPDf() {
        mWebViewAttachments.getSettings().setJavaScriptEnabled(true);
        mWebViewAttachments.getSettings().setPluginState(WebSettings.PluginState.ON);
        // AppWebViewClients keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebViewAttachments.setWebViewClient(new AppWebViewClients());
        mWebViewAttachments.getSettings().setAllowFileAccess(true);
        mWebViewAttachments.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(getIntent().getStringExtra("URL")));

    }

    private void displayImage() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        ImageLoader.getInstance().init(config.build());
        // Shows a transparent placeholder while loading and the default icon for a missing URL or
        // a failed load. Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4, which halves the bitmap's memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("URL"),
                mImageViewGallery,options);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Attached to the PDF WebView only; the image path never uses it.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each URL loads in the same WebView, and returning true tells the WebView that the
            // load was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            view.loadUrl("javascript:document.forms[0].q.value='[android]'");


        }
    }

    // register the notification receiver while the activity is started
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER", "onStart");

        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and only
        // those whose action matches this filter.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");

        // Paired with the registration in onStart, so each stop/start cycle registers the receiver
        // exactly once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the bell from preferences. This covers notifications that arrived while the
        // receiver was unregistered because the activity was stopped.
        super.onResume();
        //checking whether there is a notification or not
        if(pref.isNotificationAvailable())
        {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());
        }
        else
        {
            mTxtNotificationCount.setText("");

            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }
}
