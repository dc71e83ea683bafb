/*
 * Android screen that loads the signed-in user's profile with the stored token and shows it in
 * text fields and a vertical list of associated children. It also offers menu actions for
 * notification settings and logout. onCreate prepares the network service, preferences and image
 * loader, then initViews wires the views and listeners, builds the broadcast receiver and starts
 * the profile request. The receiver is registered only between onStart and onStop, so onResume
 * re-reads the notification flag and count from PreferenceManager to catch anything that arrived
 * while the screen was stopped. The bell click resets that flag and count, and logout clears
 * preferences and restarts the app at the login screen.
 */
package com.quatavia.littleacademynursery.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.AssociatedChildrenAdapter;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.GetProfile;
import com.quatavia.littleacademynursery.response.GetProfileAssociatedTo;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    
    private Toolbar mToolbar;
    private ImageView mBackBtn;
    private TextView mFirtsNameTv = null;
    private TextView mLastNameTv = null;
    private TextView mEmailIdTv = null;
    private TextView mPassWdTv = null;
    private TextView mMobileNoTv = null;
    private TextView mChangePassWdTv = null;
    private TextView mAddressTv = null;
    private TextView mCountryTv = null;
    private TextView mCityTv = null;
    private TextView mPostCodeTv = null;
    private TextView mStatusTv = null;


    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    /**
     * Container for the hand-built child rows that createAssociatedStudentList appends to; the
     * profile response itself fills mChildrenList through an adapter.
     */
    private LinearLayout mChildListLayout = null;
    private ImageView mn ;
    private PreferenceManager pref;
    private ApiService apiService;
    private TextView mTxtNotificationCount = null;

    //broadCast part
    private BroadcastReceiver broadcastReceiver;

    /**
     * RecyclerView that receives an AssociatedChildrenAdapter once a profile response with code
     * 201 arrives.
     */
    private RecyclerView mChildrenList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // initInstance runs before getInstance below, which supplies the ApiService used by both
        // the profile and the logout requests.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);

        apiService = NetworkAdaper.getInstance().getNetworkServices();

        //loder
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ProfileActivity.this);
        // Universal Image Loader is initialised with a default configuration on its singleton,
        // which must happen before any displayImage call such as those in
        // createAssociatedStudentList, or the library throws IllegalStateException.
        ImageLoader.getInstance().init(config.build());
        // Runs after setContentView so that every findViewById inside initViews resolves against
        // the inflated layout.
        initViews();
    }

    private void initViews(){

        mTxtNotificationCount = findViewById(R.id.txt_notification_count);
        mFirtsNameTv = findViewById(R.id.txt_first_name);
        mLastNameTv = findViewById(R.id.txt_last_name);
        mEmailIdTv = findViewById(R.id.txt_email_id);
        mPassWdTv = findViewById(R.id.txt_password);
        mMobileNoTv = findViewById(R.id.txt_mobile_no);
        mChangePassWdTv = findViewById(R.id.txt_changepasswd);
        mAddressTv = findViewById(R.id.txt_address);
        mCountryTv = findViewById(R.id.txt_country);
        mCityTv = findViewById(R.id.txt_city);
        mPostCodeTv = findViewById(R.id.txt_post_code);
        mStatusTv = findViewById(R.id.txt_status);

        mChildrenList = findViewById(R.id.rv_associted_children);
        // Vertical, non-reversed list, so children appear top to bottom in the order the server
        // returns them.
        mChildrenList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTxtNotificationCount = findViewById(R.id.txt_notification_count);

        mChildListLayout = findViewById(R.id.childListLayout);


        mChangePassWdTv.setOnClickListener(this);
        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        //setting the broadcastReceiver
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER", "onCreate");

                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                if(pref.isNotificationAvailable() && pref.getNotificationCount() == 0){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                }
                else if(pref.isNotificationAvailable()){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText(""+pref.getNotificationCount());

                }
            }
        };
        // Called last so that every view the response callback writes to already exists.
        startProfileProcess();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_changepasswd:
                Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.img_menu:
                showPopMenu(ProfileActivity.this, mImageViewMenu);
                break;

            case R.id.img_notification_bell:
                // Flag and count are reset before leaving, so onResume shows the blank bell and an
                // empty count when the user comes back.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent notificationIntent = new Intent(ProfileActivity.this, NotificationActivity.class);
                // CLEAR_TOP means that, if a NotificationActivity is already in the back stack,
                // the activities above it are removed instead of stacking another copy.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notificationIntent);
                break;
        }
    }

    private void startProfileProcess() {
        // The dialog is shown before the call is enqueued and dismissed in both onResponse and
        // onFailure, so it closes whatever the outcome.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login.....");
        pDialog.show();

        final Call<GetProfile> profileCall = apiService.getProfile("getprofile",pref.getToken());
        // enqueue runs the request off the main thread and Retrofit delivers the callbacks on the
        // Android main thread, which is why they can touch views directly.
        profileCall.enqueue(new Callback<GetProfile>() {
            @Override
            public void onResponse(Call<GetProfile> call, Response<GetProfile> response) {
                pDialog.dismiss();
               Log.e("RESPONSE", ""+response.code());
                // A non-2xx HTTP status logs the error body and shows the HTTP reason phrase; if
                // reading the body throws IOException, the alert is skipped as well and the screen
                // stays empty.
                if(!response.isSuccessful()){
                    try {
                        Log.e("RESPONSE", ""+response.errorBody().string());
                        Utility.showAlert(response.message(), ProfileActivity.this);
                    } catch (IOException e) {
                        //NO code needed
                    }
                    // Returning here keeps processProfileResponse from receiving the body of a
                    // failed response.
                    return;
                }
                GetProfile pojoProfileResponse = response.body();
               processProfileResponse(pojoProfileResponse);
            }

            @Override
            public void onFailure(Call<GetProfile> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Profile Response Please try later", ProfileActivity.this);
            }
        });
    }

    private void processProfileResponse(GetProfile pojoProfileResponse) {
        // The application-level code inside the body decides success, separately from the HTTP
        // status; only 201 fills the fields, and any other code shows the server's message.
        if(pojoProfileResponse.getResponse().getResponsecode() == 201){
            // Every value is prefixed with a space so it sits apart from the label in the layout.
            mFirtsNameTv.setText(" "+pojoProfileResponse.getResponse().getData().getFirstname());
            mLastNameTv.setText(" "+pojoProfileResponse.getResponse().getData().getLastname());
            mEmailIdTv.setText(" "+pojoProfileResponse.getResponse().getData().getEmail());
            mMobileNoTv.setText(" "+pojoProfileResponse.getResponse().getData().getMobile());
            // Both address lines are joined with no separator, e.g. "12 High St" and "Flat 3"
            // become " 12 High StFlat 3".
            mAddressTv.setText(" "+pojoProfileResponse.getResponse().getData().getAddress1()+pojoProfileResponse.getResponse().getData().getAddress2());
            mCountryTv.setText(" "+pojoProfileResponse.getResponse().getData().getCountry());
            mCityTv.setText(" "+pojoProfileResponse.getResponse().getData().getCity());
            mPostCodeTv.setText(" "+pojoProfileResponse.getResponse().getData().getPostcode());
            mStatusTv.setText(" "+pojoProfileResponse.getResponse().getData().getStatus());
            AssociatedChildrenAdapter adapter = new AssociatedChildrenAdapter(ProfileActivity.this, pojoProfileResponse.getResponse().getData().getAssociatedTo());
            mChildrenList.setAdapter(adapter);
        }
        else{
            Utility.showAlert(pojoProfileResponse.getResponse().getMessage(), ProfileActivity.this);
        }
    }

    /**
     * Builds one horizontal row per child, with a round 60 dp image followed by the child's name
     * in sky blue, and appends each row to mChildListLayout.
     */
    private void createAssociatedStudentList(List<GetProfileAssociatedTo> associatedToList) {
        try {
            // Density converts dp to pixels with rounding: at density 2.0, 60 dp gives (int)(120 +
            // 0.5) = 120 px and the 12 dp top margin gives 24 px.
            float scale = getResources().getDisplayMetrics().density;

            LinearLayout[] mLayout = new LinearLayout[associatedToList.size()];
            ImageView[] mAssociatedImg_;
            TextView[] mAssociatedTxt_;
            // A single LayoutParams instance is shared by every row, just as imageParams and
            // textParams are shared by every image and text view.
            LinearLayout.LayoutParams mLayoutprms = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutprms.setMargins(0, (int) (12 * scale + 0.5f), 0, 0);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    (int) (60 * scale + 0.5f),
                    (int) (60 * scale + 0.5f));


            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (60 * scale + 0.5f));


            imageParams.gravity = Gravity.CENTER;
            // Placeholders: transparent while loading, the default icon when the URI is empty or
            // loading fails; images are cached in memory and on disk and decoded as RGB_565, which
            // has no alpha channel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(100))
                    .showImageOnLoading(android.R.color.transparent) // image
                    // resource
                    // while
                    // downloading
                    .showImageForEmptyUri(R.drawable.default_lazy_icon)
                    .showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            mAssociatedImg_ = new ImageView[associatedToList.size()];
            mAssociatedTxt_ = new TextView[associatedToList.size()];

            for (int i = 0; i < associatedToList.size(); i++) {
                mLayout[i] = new LinearLayout(ProfileActivity.this);
                mLayout[i].setLayoutParams(mLayoutprms);
                mLayout[i].setOrientation(LinearLayout.HORIZONTAL);
                // Each row's id is its list index, so ids run 0 to size-1.
                mLayout[i].setId(i);

                /* Load image view */
                mAssociatedImg_[i] = new ImageView(ProfileActivity.this);
                mAssociatedImg_[i].setLayoutParams(imageParams);

                ImageLoader.getInstance().displayImage(
                        associatedToList.get(i).getChildImage(), mAssociatedImg_[i], options);

                mLayout[i].addView(mAssociatedImg_[i]);
                /* Load text view */
                mAssociatedTxt_[i] = new TextView(ProfileActivity.this);
                mAssociatedTxt_[i].setLayoutParams(textParams);
                mAssociatedTxt_[i]
                        .setTextColor(getResources().getColor(R.color.skyBlue));
                mAssociatedTxt_[i]
                        .setPadding((int) (10 * scale + 0.5f), 0, 0, 0);
                mAssociatedTxt_[i].setText(associatedToList.get(i).getChildName());
                mAssociatedTxt_[i].setGravity(Gravity.CENTER);
                mLayout[i].addView(mAssociatedTxt_[i]);

                mChildListLayout.addView(mLayout[i]);
            }

        } catch (Exception e) {
            // Any exception ends the loop, but rows already added to mChildListLayout stay on
            // screen.
            e.printStackTrace();
        }
    }

    private void showPopMenu(Context context,ImageView caller){
        PopupMenu popup = new PopupMenu(context,caller);
        popup.getMenuInflater().inflate(R.menu.pop_up_menu,popup.getMenu());
        // Item one opens notification settings and item two starts logout; the listener returns
        // true for every item, so the click always counts as handled.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.one:
                        Intent intent = new Intent(ProfileActivity.this, NotificationSettingActivity.class);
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
         // Same dialog pattern as the profile request: shown before enqueue and dismissed in both
         // callbacks.
         final ProgressDialog pDialog = new ProgressDialog(this);
         pDialog.setMessage("Logout .....");
         pDialog.show();

         final Call<LogOut> logOutCall = apiService.setLogOut("logout",pref.getToken());
        logOutCall.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", ""+response.toString());
                // A failed HTTP status shows the reason phrase and returns, so the user stays
                // logged in and preferences are left untouched.
                if(!response.isSuccessful()){
                    try {
                        Log.e("RESPONSE", ""+response.errorBody().string());
                        Utility.showAlert(response.message(), ProfileActivity.this);
                    } catch (IOException e) {
                        //NO code needed
                    }
                    return;
                }
                LogOut pojoLogOutResponse = response.body();
                processLogOutResponse(pojoLogOutResponse);
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", ProfileActivity.this);
            }
        });
    }

    private void processLogOutResponse(LogOut pojoLogOutResponse) {
        // Both branches clear the stored preferences and go to the login screen, so a logout
        // answered with any application code still signs the user out locally.
        if (pojoLogOutResponse.getResponse().getResponsecode() == 201) {

            try {
                pref.clearApplication();
                Intent intent = new Intent(ProfileActivity.this, LogInActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen cannot return to this profile.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            pref.clearApplication();
            Intent intent = new Intent(ProfileActivity.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
        Log.e("UI RECEIVER", "onStart");
        //registering our receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");
        //unregister our receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the receiver, this shows the stored count as it is, so a set flag with a count of
        // 0 displays "0".
        if(pref.isNotificationAvailable()){
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());

        }
        else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }

    }
}
