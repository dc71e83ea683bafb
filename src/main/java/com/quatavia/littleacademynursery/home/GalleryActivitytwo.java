/*
 * Shows gallery images in a horizontally scrolling viewer that snaps to one image at a time,
 * opening at the image whose id matches the one passed in, and keeps a toolbar notification bell
 * in step with stored preferences. onCreate requests storage write permission on newer Android
 * versions, then initViews decodes the JSON image list, builds the list and its scroller, and
 * creates a broadcast receiver. onStart and onStop register and unregister that receiver, and
 * onResume redraws the bell from preferences. The toolbar menu opens notification settings or
 * sends a logout request whose reply clears preferences and restarts at login. Back returns to the
 * gallery list for the same child id.
 */
package com.quatavia.littleacademynursery.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.ScrollingImageAdapter;
import com.quatavia.littleacademynursery.interfaces.GetItemPosition;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.GalleryImage;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryActivitytwo extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    private ImageView mImageViewMenu = null;
    private ImageView mImageViewNotificationBell = null;
    private ImageView mImageViewGallery = null;
    private ImageView mImageViewDelte = null;

    private TextView mTxtDate = null;
    private TextView mTxtNotificationCount = null;

    private PreferenceManager pref;
    private BroadcastReceiver broadcastReceiver;
    private ApiService apiService;

    /**
     * mChildId comes from the "ChildId" extra and is handed both to the adapter and to the gallery
     * list started on back; mImageId is filled only by the adapter callback.
     */
    private String mImageId,mChildId;


    //Check Permission
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * Raw intent extras: the image list as a JSON array and the id of the image to open first,
     * both as strings.
     */
    private String mImageList, mStartImageId;
    private ArrayList<GalleryImage> mGallleryImageList;

    private DisplayImageOptions userimgoptions;

    private RecyclerView mViewPager;
    private ScrollingImageAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Index of the image last reported by the adapter through mGetItemPosition.
     */
    private int Position;
    private String mImageDate, mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_activitytwo);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService = NetworkAdaper.getInstance().getNetworkServices();

        // Runtime permissions exist only from API 23 on; older versions grant them at install, so
        // the check is skipped there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }

        // Must run after pref and apiService are set, because the adapter built inside receives
        // both.
        initViews();

    }

    private void initViews() {


        mTxtNotificationCount = findViewById(R.id.txt_notification_count);
        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);

        mViewPager = findViewById(R.id.srolling_imageviewer);

        // Overrides smoothScrollToPosition so that animated scrolls use a custom scroller with a
        // slower, density-scaled speed instead of the default one.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {


            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(GalleryActivitytwo.this) {
                    private static final float SPEED = 1000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The returned value is milliseconds per pixel. At 480 dpi it is 1000 /
                        // 480 ≈ 2.08 ms, so scrolling 1080 pixels takes about 2.25 seconds.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);

            }
        };

        mViewPager.setLayoutManager(layoutManager);

        // After a drag or fling, the snap helper settles the list so that the nearest image sits
        // in the centre.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mViewPager);
        mViewPager.setOnFlingListener(snapHelper);
        mImageList = getIntent().getStringExtra("IMAGELIST");
        mStartImageId = getIntent().getStringExtra("IMAGEPOSITION");
        mChildId=getIntent().getStringExtra("ChildId");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<GalleryImage>>() {
        }.getType();
        // IMAGELIST must hold a JSON array of GalleryImage. If the extra is missing, the list is
        // null and the size() call below throws.
        mGallleryImageList = gson.fromJson(mImageList, type);
        int position = 0;
        // Linear search for the start image. For ids "7", "12", "30" and start id "12", position
        // becomes 1. With no match it stays 0 and the viewer opens at the first image. Ids are
        // compared as integers, so "007" matches "7", and a non-numeric id throws
        // NumberFormatException.
        for (int i = 0; i < mGallleryImageList.size(); i++) {
            if (Integer.parseInt(mStartImageId) == Integer.parseInt(mGallleryImageList.get(i).getImageId())) {
                position = i;
                break;
            }
        }

        adapter = new ScrollingImageAdapter(this, mGallleryImageList, mGetItemPosition, apiService, pref,mChildId);
        mViewPager.setAdapter(adapter);
        // Jumps straight to the start image without animation, so the custom smooth scroller is
        // not used here.
        mViewPager.scrollToPosition(position);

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

    /**
     * Initialized as a field, so it already exists when initViews passes it to the adapter during
     * onCreate.
     */
    private GetItemPosition mGetItemPosition = new GetItemPosition() {

        @Override
        public void getImageId(String id, int position) {
            mImageId = id;
            Log.e("START API CALL IMAGE ID", mImageId);
            Position = position;


        }
    };


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted to this activity.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(GalleryActivitytwo.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow permission to download Images ", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the superclass, so fragments can still receive their
                // own results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestForSpecificPermission() {

        ActivityCompat.requestPermissions(GalleryActivitytwo.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                showPopMenu(this, mImageViewMenu);
                break;

            case R.id.img_notification_bell:
                // Clears the flag and count before leaving, so onResume on return shows the blank
                // bell and an empty badge.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent = new Intent(GalleryActivitytwo.this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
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
                        Intent intent = new Intent(GalleryActivitytwo.this, NotificationSettingActivity.class);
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
                // Any non-2xx status shows an alert and returns without logging out. The alert
                // sits inside the same try, so it is skipped if reading the error body throws.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), GalleryActivitytwo.this);
                    } catch (IOException e) {
                    }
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
                Utility.showAlert("Invalid LogOut Response Please try later", GalleryActivitytwo.this);
            }
        });

    }

    private void processLogOutResponse(LogOut logOutResponse) {

        // Both branches clear stored preferences and restart at login; only the 201 branch catches
        // exceptions thrown while doing so.
        if (logOutResponse.getResponse().getResponsecode() == 201) {
            try {
                pref.clearApplication();
                Intent intent = new Intent(GalleryActivitytwo.this, LogInActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so back
                // cannot return to this signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pref.clearApplication();
            Intent intent = new Intent(GalleryActivitytwo.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
          // super.onBackPressed already finishes this activity; a new gallery list is then started
          // with the same child id so that it shows that child's images.
          Intent intent=new Intent(GalleryActivitytwo.this,GalleryActivity.class);
          intent.putExtra("ChildId",mChildId);
          startActivity(intent);
          finish();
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
