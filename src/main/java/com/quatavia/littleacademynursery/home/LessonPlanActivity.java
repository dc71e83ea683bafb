/*
 * Shows one child's lesson time slots for a week, with a row of child photos for switching child,
 * arrows for moving a week back or forward, and a popup with a tapped lesson's details. Each load
 * goes through startApiCall. Its callback hands the body to processlessonPlanResponse, which
 * builds the child row once, fills the day labels through setDate and dayOfWeek, and binds the
 * list. Those steps set CHILD_ID and FIRST_DAY_OF_WEEK, which the arrows read for the next
 * request. A lesson tap reaches getLessonPlanDetail through mLessonIdListener. A doc attachment is
 * downloaded to external storage and then opened.
 */
package com.quatavia.littleacademynursery.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.LessonPlanListAdapter;
import com.quatavia.littleacademynursery.interfaces.GetLessonIdListener;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.LessonPlan;
import com.quatavia.littleacademynursery.response.LessonPlanDetail;
import com.quatavia.littleacademynursery.response.LessonPlanTimeSlot;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for the views wired in initViews through its own onClick. The child photos made
 * at runtime get separate anonymous listeners in createChildrenImageList.
 */
public class LessonPlanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * mChildrenLayout receives one column per child when the first successful response arrives.
     * mMidLayout is made non-clickable while the lesson popup is open and clickable again when the
     * cross closes it.
     */
    private LinearLayout mChildrenLayout = null, mMidLayout;
    /**
     * Made visible by processlessonPlanDetailResponse and hidden again by the cross button.
     */
    private RelativeLayout mLessonDetailPopUp = null;
    /**
     * The Sunday to Thursday labels and the week range text are all rewritten by setDate on every
     * successful load.
     */
    private TextView mTxtWeekDateRange = null, mTxtSundayDate, mTxtMondayDate, mTxtTuesdayDate, mTxtWednessdayDate, mTxtThursdayDate,
            mTxtLessonPlanSubject = null, mTxtLessonTitle, mTxtLessonTheme;

    private TextView mTxtLessonPlanDescription = null, mTxtLessonPlanDate = null, mTxtLessonPlanTime = null;

    /**
     * Swapped with mTxtReportNotAvailble: the list shows when the week has time slots, and the
     * message shows when it has none.
     */
    private ListView mLessonPlanListView = null;
    private ImageView mImageViewBackword = null, mImgLessonIcon;
    private ImageView mImageViewForward = null, mImageViewCross = null,
            mImageViewLessonPlanImage;

    private ImageView mImageViewMenu = null;
    private ApiService apiService;
    /**
     * Default image options built in initViews. Several methods build local options of the same
     * name that hide this field inside their bodies.
     */
    private DisplayImageOptions userOption;
    /**
     * True until the first successful response builds the child row, then false for the rest of
     * the activity's life, so later reloads do not add the row a second time.
     */
    private boolean isCHILDRENPROFILE = true;
    /**
     * Empty until createChildrenImageList stores the first child's id. Both arrow requests send
     * this value, so an arrow tapped before the first response sends an empty id.
     */
    private String CHILD_ID = "";
    private TextView mTxtReportNotAvailble;
    private PreferenceManager pref;
    /**
     * Created in initViews, registered in onStart and unregistered in onStop, so it only updates
     * the bell while the activity is started.
     */
    private BroadcastReceiver broadcastReceiver;

    private ImageView mImageViewNotificationBell = null;

    /**
     * DOC_URL and DOC_NAME are filled when a doc attachment is tapped. They are kept as fields so
     * that onRequestPermissionsResult can start the same download after the permission dialog
     * returns.
     */
    private String DOC_URL = "";
    private String DOC_NAME = "";
    private String DOCTYPE = "";
    /**
     * Starts as the current moment and becomes the Sunday of the shown week once setDate runs. The
     * arrows move this value by seven days to build the next request date.
     */
    private Date FIRST_DAY_OF_WEEK;
    /**
     * Set by setDate to the Thursday of the shown week.
     */
    private Date LAST_DAY_OF_WEEK;
    /**
     * Set by downloadFile before any bytes are streamed. doInBackground returns it and
     * onPostExecute opens it.
     */
    private String SAVEDFILEPATH = "";

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_plan);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The adapter instance must be set up before getInstance below hands out the service.
        NetworkAdaper.initInstance();
        // Created before initViews, because the receiver and the first startApiCall both read
        // preferences.
        pref = new PreferenceManager(LessonPlanActivity.this);
        FIRST_DAY_OF_WEEK = new Date();
        LAST_DAY_OF_WEEK = new Date();
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        // The ImageLoader singleton is initialized with a default configuration before any
        // displayImage call. Those calls only happen in response callbacks that follow initViews.
        ImageLoaderConfiguration.Builder config =
                new ImageLoaderConfiguration.Builder(this);
        ImageLoader.getInstance().init(config.build());
        // initViews ends by sending the first lesson plan request, so all views are found before
        // any response can touch them.
        initViews();
    }

    private void initViews() {
        mTxtNotificationCount = findViewById(R.id.txt_notification_count);
        mChildrenLayout = findViewById(R.id.childrenImageLayout);
        mMidLayout = findViewById(R.id.midlayout);
        mLessonDetailPopUp = findViewById(R.id.lessonDetailPopup);
        mTxtSundayDate = findViewById(R.id.txt_date_one);
        mTxtMondayDate = findViewById(R.id.txt_date_two);
        mTxtTuesdayDate = findViewById(R.id.txt_date_three);
        mTxtWednessdayDate = findViewById(R.id.txt_date_four);
        mTxtThursdayDate = findViewById(R.id.txt_date_five);

        mTxtWeekDateRange = findViewById(R.id.txt_week_data_range);
        mTxtReportNotAvailble = findViewById(R.id.txt_reportisnotavailbel);

        mTxtLessonTitle = findViewById(R.id.txt_lesson_title);
        mTxtLessonPlanSubject = findViewById(R.id.txt_subject);
        mTxtLessonPlanDescription = findViewById(R.id.txt_description);
        mTxtLessonPlanDate = findViewById(R.id.txt_lesson_plan_date);
        mTxtLessonPlanTime = findViewById(R.id.txt_lesson_plan_time);

        mTxtLessonTheme = findViewById(R.id.txt_theme);

        mLessonPlanListView = findViewById(R.id.lessonPlanList);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);

        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);
        mImageViewCross = findViewById(R.id.img_cross);
        mImageViewCross.setOnClickListener(this);
        mImageViewLessonPlanImage = findViewById(R.id.img_lesson_plan_image);


        mImageViewBackword = findViewById(R.id.img_back);
        mImageViewBackword.setOnClickListener(this);
        mImageViewForward = findViewById(R.id.img_forward);
        mImageViewForward.setOnClickListener(this);
        mImgLessonIcon = findViewById(R.id.img_lesson_icon);

        // Refreshes the bell when the notification broadcast arrives. If preferences flag a
        // notification but the stored count is 0, the badge shows "1". Otherwise, while one is
        // flagged, it shows the stored count. When none is flagged the bell and badge are left as
        // they are.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                Log.e("UI RECEIVER", "onCreate");
                if (pref.isNotificationAvailable() && pref.getNotificationCount() == 0) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                } else if (pref.isNotificationAvailable()) {
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("" + pref.getNotificationCount());
                }
            }
        };

        // Shows a transparent placeholder while loading and the default icon for an empty URI or a
        // failed load. It caches in memory and on disc and decodes as RGB_565, which uses 2 bytes
        // per pixel instead of 4.
        userOption = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)// dummy image
                .showImageForEmptyUri(R.drawable.default_lazy_icon)// if url
                // for image in
                // null
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The first load sends an empty child id and an empty date. For a week without slots,
        // dayOfWeek turns the empty date into the current week. The child row built from this
        // response preselects the first child.
        startApiCall("", "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Any other id falls through the switch and does
        // nothing.
        switch (v.getId()) {
            // Both arrows reload the current child with the week start moved seven days from
            // FIRST_DAY_OF_WEEK, which setDate sets to the week shown, with or without lessons.
            case R.id.img_back:
                startApiCall(CHILD_ID, formatBackWordDate(FIRST_DAY_OF_WEEK));
                mImageViewForward.setVisibility(View.VISIBLE);
                break;
            case R.id.img_forward:
                mImageViewForward.setVisibility(View.VISIBLE);
                startApiCall(CHILD_ID, formatForwardWordDate(FIRST_DAY_OF_WEEK));
                break;
            // Closing the popup makes the middle layout clickable again and blanks the detail
            // texts. It also puts the default icon back in the attachment view, so the hidden
            // popup does not keep the previous lesson's content.
            case R.id.img_cross:
                mMidLayout.setClickable(true);
                mLessonDetailPopUp.setVisibility(View.GONE);
                mTxtLessonPlanSubject.setText("");
                mTxtLessonPlanDescription.setText("");
                mTxtLessonPlanDate.setText("");
                mTxtLessonPlanTime.setText("");
                mImageViewLessonPlanImage.setImageDrawable(getResources().getDrawable(R.drawable.default_lazy_icon));
                break;
            case R.id.img_menu:
                showPopUpMenu(LessonPlanActivity.this, mImageViewMenu);
                break;
            // Clears the notification flag and count in preferences before opening the
            // notification screen, so onResume shows the blank bell on return.
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing NotificationActivity in the task, if
            // there is one, and clears the activities above it.
            case R.id.img_notification_bell:
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent = new Intent(LessonPlanActivity.this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each call shows its own progress dialog, which both callbacks dismiss. Retrofit delivers the
     * callbacks on the Android main thread, so they update views directly. The requested date
     * travels unchanged to processlessonPlanResponse, where setDate needs it for weeks without
     * slots.
     */
    private void startApiCall(String childId, String date) {
        final ProgressDialog pDialog = new ProgressDialog(
                LessonPlanActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        String action = "lessonPlan";
        pref.getToken();

        Call<LessonPlan> serviceCall = apiService.getLessonPlan(action, pref.getToken(), childId, date);
        serviceCall.enqueue(new retrofit2.Callback<LessonPlan>() {
            @Override
            public void onResponse(Call<LessonPlan> call, Response<LessonPlan> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // For an HTTP error status the error body is logged and the status message is
                // shown. If reading the error body throws, the alert is skipped along with it, and
                // the lesson views stay as they were.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), LessonPlanActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                } else {
                    LessonPlan lessonPlanResponse = response.body();
                    // The date is empty for the first load and for a child tap, and yyyy-MM-dd for
                    // an arrow tap.
                    processlessonPlanResponse(lessonPlanResponse, date);
                }
            }

            @Override
            public void onFailure(Call<LessonPlan> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                // Covers network failures and bodies that could not be converted, with one fixed
                // message.
                Utility.showAlert("Invalid LessonPlan Response Please try later", LessonPlanActivity.this);
            }
        });

    }

    /**
     * A responsecode of 201 inside the body means success here. Any other code shows the server's
     * own message and leaves the screen unchanged.
     */
    private void processlessonPlanResponse(LessonPlan lessonPlanResponse, String date) {
        if (lessonPlanResponse.getResponse().getResponsecode() == 201) {
            try {
                // The child row is built from the first successful response only. Later responses
                // reuse the same views and the same captured data.
                if (isCHILDRENPROFILE) {
                    createChildrenImageList(lessonPlanResponse);
                    isCHILDRENPROFILE = false;
                }
                // Labels are set before the list is bound, so a week with no slots still shows its
                // own dates.
                setDate(lessonPlanResponse, date);


                // A new adapter is made for each response and given mLessonIdListener, so a lesson
                // tap in the list opens its detail through getLessonPlanDetail.
                if (lessonPlanResponse.getResponse().getData().getTimeSlot().size() > 0) {
                    mTxtReportNotAvailble.setVisibility(View.GONE);
                    mLessonPlanListView.setVisibility(View.VISIBLE);
                    LessonPlanListAdapter lessonPlanListAdapter = new LessonPlanListAdapter(LessonPlanActivity.this, lessonPlanResponse.getResponse().getData().getTimeSlot(),mLessonIdListener);
                    mLessonPlanListView.setAdapter(lessonPlanListAdapter);
                    lessonPlanListAdapter.notifyDataSetChanged();
                } else {
                    mLessonPlanListView.setVisibility(View.GONE);
                    mTxtReportNotAvailble.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utility.showAlert(lessonPlanResponse.getResponse().getMessage(), LessonPlanActivity.this);
        }

    }

    /**
     * Builds one vertical column per child, holding a photo, a name and a selection arrow. Each of
     * the three views gets the child's list index as its id. The photo's click listener matches
     * that id against the index to find which child was tapped.
     */
    private void createChildrenImageList(final LessonPlan lessonPlanResponse) {
        try {
            // Turns dp into pixels with the display density, rounding to nearest. At density 2.0,
            // 100 dp gives 100 * 2 + 0.5 = 200.5, truncated to 200 px. At density 1.5, 10 dp gives
            // 15.5, truncated to 15 px.
            float scale = this.getResources().getDisplayMetrics().density;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                    (int) (10 * scale + 0.5f), (int) (7 * scale + 0.5f));
            LinearLayout.LayoutParams unselectedImageParams = new LinearLayout.LayoutParams(
                    (int) (100 * scale + 0.5f), (int) (100 * scale + 0.5f));
            LinearLayout.LayoutParams childNameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The selected photo is 110 dp with 5 dp side margins and the others are 100 dp with
            // 10 dp margins. Both add up to 120 dp of width, so the row keeps its width when the
            // selection moves.
            final LinearLayout.LayoutParams selectedImageParams = new LinearLayout.LayoutParams(
                    (int) (110 * scale + 0.5f), (int) (110 * scale + 0.5f));
            /** Defining Layout Params **/

            params.gravity = Gravity.CENTER;
            unselectedImageParams.gravity = Gravity.CENTER;
            selectedImageParams.gravity = Gravity.CENTER;
            childNameParams.gravity = Gravity.CENTER;
            arrowParams.gravity = Gravity.CENTER;
            arrowParams.setMargins(0, (int) (10 * scale + 0.5f), 0, 0);
            unselectedImageParams.setMargins((int) (10 * scale + 0.5f), 0,
                    (int) (10 * scale + 0.5f), 0);
            selectedImageParams.setMargins((int) (5 * scale + 0.5f), 0,
                    (int) (5 * scale + 0.5f), 0);
            // Four parallel arrays sized to the child count. They are final so the click listeners
            // can reach every child's views when the selection changes.
            final LinearLayout mChildLayout[] = new LinearLayout[lessonPlanResponse.getResponse().getData().getChildetails().size()];

            final ImageView mChildImage[] = new ImageView[lessonPlanResponse.getResponse().getData().getChildetails().size()];

            final TextView mChildName[] = new TextView[lessonPlanResponse.getResponse().getData().getChildetails().size()];
            final ImageView mArrowImage[] = new ImageView[lessonPlanResponse.getResponse().getData().getChildetails().size()];

            // A local options set that hides the field, with a RoundedBitmapDisplayer corner
            // radius of 1000 px, so the child photos are drawn with fully rounded corners.
            DisplayImageOptions userOption = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(1000))
                    .showImageOnLoading(android.R.color.transparent)// dummy image
                    .showImageForEmptyUri(R.drawable.default_lazy_icon)// if url
                    // for image in
                    // null
                    .showImageOnFail(R.drawable.default_lazy_icon)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // Captured by each click listener as the number of columns to walk through.
            final int LENGTH = lessonPlanResponse.getResponse().getData().getChildetails().size();
            for (int index = 0; index < lessonPlanResponse.getResponse().getData().getChildetails().size(); index++) {
                // create horizontal layout image list
                mChildLayout[index] = new LinearLayout(this);
                mChildLayout[index].setLayoutParams(params);
                mChildLayout[index].setOrientation(LinearLayout.VERTICAL);
                // The same index is used as the id of the column, photo, name and arrow. Ids
                // therefore repeat across views, and only the photo's id is read back.
                mChildLayout[index].setId(index);


                // create imageview and set height and width

                mChildImage[index] = new ImageView(this);
                mChildName[index] = new TextView(this);
                mArrowImage[index] = new ImageView(this);
                mArrowImage[index].setVisibility(View.GONE);
                mArrowImage[index].setLayoutParams(arrowParams);
                mArrowImage[index].setId(index);
                mArrowImage[index].setBackgroundResource(R.drawable.arrow_up_white);
                // The first child starts selected: large size, arrow shown, and its id stored in
                // CHILD_ID so that the arrow requests go out for this child.
                if (index == 0) {
                    mChildImage[index].setLayoutParams(selectedImageParams);
                    CHILD_ID = lessonPlanResponse.getResponse().getData().getChildetails().get(index).getChildId();
                    Animation animationFadeOut = AnimationUtils.loadAnimation(LessonPlanActivity.this, R.anim.fadeout);
                    mChildImage[index].startAnimation(animationFadeOut);
                    mChildName[index].startAnimation(animationFadeOut);
                    mArrowImage[index].setVisibility(View.VISIBLE);
                } else {

                    mChildImage[index].setLayoutParams(unselectedImageParams);
                    Animation animationFadeIn = AnimationUtils.loadAnimation(LessonPlanActivity.this, R.anim.fadein);
                    mChildImage[index].setLayoutParams(unselectedImageParams);
                    mChildImage[index].startAnimation(animationFadeIn);
                    mChildName[index].startAnimation(animationFadeIn);
                }
                mChildImage[index].setId(index);
                mChildImage[index].setPadding((int) (2 * scale + 0.5f), (int) (2 * scale + 0.5f),
                        (int) (2 * scale + 0.5f), (int) (2 * scale + 0.5f));
                mChildImage[index].setBackgroundResource(R.drawable.image_border);
                // Loads each child's photo URL from the response into its view with the rounded
                // options.
                ImageLoader.getInstance().displayImage(lessonPlanResponse.getResponse().getData().getChildetails().get(index).getChildImage(),
                        mChildImage[index], userOption);

                mChildLayout[index].addView(mChildImage[index]);

                mChildName[index].setLayoutParams(childNameParams);
                mChildName[index].setId(index);
                mChildName[index].setTextColor(getResources().getColor(R.color.white));
                mChildName[index].setText(lessonPlanResponse.getResponse().getData().getChildetails().get(index).getChildName());
                mChildName[index].setGravity(Gravity.CENTER);
                mChildLayout[index].addView(mChildName[index]);
                mChildLayout[index].addView(mArrowImage[index]);
                // Adds the column to the horizontal row. This method runs once, so the row holds
                // exactly one column per child from the first response.
                mChildrenLayout.addView(mChildLayout[index]);
                mChildImage[index].setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Walks every child. For example, with three children and the
                                // middle photo tapped (id 1), index 1 gets the large size, the
                                // arrow and CHILD_ID, and a new request is sent. Indexes 0 and 2
                                // go back to the small size with their arrows hidden.
                                for (int i = 0; i < LENGTH; i++) {
                                    if (i == v.getId()) {
                                        mChildImage[i].setLayoutParams(selectedImageParams);
                                        CHILD_ID = lessonPlanResponse.getResponse().getData().getChildetails().get(i).getChildId();
                                        // Sends an empty date, so the chosen child's plan starts
                                        // from the week the server sends by default, not from the
                                        // week on screen.
                                        startApiCall(lessonPlanResponse.getResponse().getData().getChildetails().get(i).getChildId(), "");
                                        Animation animationFadeOut = AnimationUtils.loadAnimation(LessonPlanActivity.this, R.anim.fadeout);
                                        mChildImage[i].startAnimation(animationFadeOut);
                                        mChildName[i].startAnimation(animationFadeOut);
                                        mArrowImage[i].setVisibility(View.VISIBLE);
                                    } else {
                                        Animation animationFadeIn = AnimationUtils.loadAnimation(LessonPlanActivity.this, R.anim.fadein);
                                        mChildImage[i].setLayoutParams(unselectedImageParams);
                                        mChildImage[i].startAnimation(animationFadeIn);
                                        mChildName[i].startAnimation(animationFadeIn);
                                        mArrowImage[i].setVisibility(View.GONE);
                                    }

                                }


                            }
                        });

            }

        } catch (Exception e) {
            // Any exception while building stops the loop, and the columns added so far stay in
            // the row.
            e.printStackTrace();
        }
    }

    /**
     * Fills the five day labels in Sunday to Thursday order, and moves FIRST_DAY_OF_WEEK to the
     * Sunday of the week shown. The dates come from dayOfWeek, so a week without lessons shows its
     * own dates too.
     */
    private void setDate(LessonPlan lessonPlanResponse, String weekStart) {
        try {
            // The labels use day and month only. The end of the range also carries the year.
            SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM, yyyy");
            Date sundayDate = dayOfWeek(lessonPlanResponse, weekStart, 0);
            // Stored as soon as it is known, so the arrows move from the week being shown.
            FIRST_DAY_OF_WEEK = sundayDate;
            SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
            mTxtSundayDate.setText("(" + dayMonthFormat.format(sundayDate) + ")");
            String first_date = dayMonthFormat.format(sundayDate);
            Date mondayDate = dayOfWeek(lessonPlanResponse, weekStart, 1);
            mTxtMondayDate.setText("(" + dayMonthFormat.format(mondayDate) + ")");
            Date tuessdayDate = dayOfWeek(lessonPlanResponse, weekStart, 2);
            mTxtTuesdayDate.setText("(" + dayMonthFormat.format(tuessdayDate) + ")");
            Date wednessdayDate = dayOfWeek(lessonPlanResponse, weekStart, 3);
            mTxtWednessdayDate.setText("(" + dayMonthFormat.format(wednessdayDate) + ")");
            Date thursdayDate = dayOfWeek(lessonPlanResponse, weekStart, 4);
            LAST_DAY_OF_WEEK = thursdayDate;
            mTxtThursdayDate.setText("(" + dayMonthFormat.format(thursdayDate) + ")");
            // The range text is the Sunday without a year, a dash, then the Thursday with its
            // year.
            String last_date = dayMonthYearFormat.format(thursdayDate);
            mTxtWeekDateRange.setText(first_date + "-" + last_date);

            if (getCurrentDate().before(LAST_DAY_OF_WEEK) || getCurrentDate().after(FIRST_DAY_OF_WEEK)) {

            }
        } catch (Exception e) {
            // A date that fails to parse stops the labelling partway. FIRST_DAY_OF_WEEK may
            // already hold the new Sunday by then.
            e.printStackTrace();
        }

    }

    /**
     * The date of day 0 (Sunday) to 4 (Thursday) of the week: that day's activity in the first
     * time slot or, for a week without time slots, that many days after the requested week start,
     * or after this week's Sunday when no date was sent.
     */
    private Date dayOfWeek(LessonPlan lessonPlanResponse, String weekStart, int day) throws ParseException {
        // yyyy-MM-dd is the format of the activity dates in the response and of the weekStart
        // strings made by formatBackWordDate and formatForwardWordDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<LessonPlanTimeSlot> timeSlots = lessonPlanResponse.getResponse().getData().getTimeSlot();
        if (timeSlots.size() > 0) {
            // Reads only the first time slot and expects its activity list to hold an entry for
            // the requested day. A shorter list throws IndexOutOfBoundsException, which setDate
            // catches.
            return format.parse(timeSlots.get(0).getActivity().get(day).getDate());
        }
        Calendar cal = Calendar.getInstance();
        if (weekStart.isEmpty()) {
            cal.setTime(getCurrentDate());
            // Moves back to this week's Sunday. Calendar.SUNDAY is 1, so on a Wednesday, where
            // DAY_OF_WEEK is 4, this adds 1 - 4 = -3 days. On a Sunday it adds 0. getCurrentDate
            // has already dropped the time of day.
            cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        } else {
            // A given date is used as it is and not moved to its Sunday. Arrow dates are
            // FIRST_DAY_OF_WEEK plus or minus seven days, so they stay on whatever weekday that
            // value holds.
            cal.setTime(format.parse(weekStart));
        }
        // Adds the day offset, from 0 for Sunday to 4 for Thursday.
        cal.add(Calendar.DATE, day);
        return cal.getTime();
    }

    /**
     * Works like startApiCall, with the lessonPlanDetails action and the id of the tapped lesson.
     */
    private void getLessonPlanDetail(String lessonId) {
        final ProgressDialog pDialog = new ProgressDialog(
                LessonPlanActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        String action = "lessonPlanDetails";
        pref.getToken();

        Call<LessonPlanDetail> serviceCall = apiService.getLessonPlanDetail(action, pref.getToken(), lessonId);
        serviceCall.enqueue(new retrofit2.Callback<LessonPlanDetail>() {
            @Override
            public void onResponse(Call<LessonPlanDetail> call, Response<LessonPlanDetail> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // As in startApiCall, an HTTP error shows the status message and leaves the popup
                // closed.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), LessonPlanActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                } else {
                    LessonPlanDetail lessonPlanDetailResponse = response.body();
                    processlessonPlanDetailResponse(lessonPlanDetailResponse);
                }
            }

            @Override
            public void onFailure(Call<LessonPlanDetail> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LessonPlanDetail Response Please try later", LessonPlanActivity.this);
            }
        });

    }

    /**
     * On a 201 code, fills the popup texts, picks the attachment preview by image type, sets the
     * attachment's tap handler and shows the popup. Any other code shows the server's message.
     */
    private void processlessonPlanDetailResponse(final LessonPlanDetail lessonPlanDetailResponse) {
        if (lessonPlanDetailResponse.getResponse().getResponsecode() == 201) {
            try {
                // Local options without rounding, for the lesson icon and the image attachment.
                DisplayImageOptions userOption = new DisplayImageOptions.Builder()
                        .displayer(new SimpleBitmapDisplayer())
                        .showImageOnLoading(android.R.color.transparent)// dummy image
                        .showImageForEmptyUri(R.drawable.default_lazy_icon)// if
                        // url
                        // for
                        // image
                        // in
                        // null
                        .showImageOnFail(R.drawable.default_lazy_icon)
                        .cacheInMemory(true).cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // While the popup is open the middle layout stops being clickable. The cross
                // button turns it back on.
                mMidLayout.setClickable(false);
                mTxtLessonPlanSubject.setText("Lesson Description");
                mTxtLessonTitle.setText(lessonPlanDetailResponse.getResponse().getData().getLessonName());
                mTxtLessonTheme.setText(lessonPlanDetailResponse.getResponse().getData().getTheme());
                mTxtLessonPlanDescription.setText(lessonPlanDetailResponse.getResponse().getData().getLessonDetails());
                mTxtLessonPlanDate.setText(lessonPlanDetailResponse.getResponse().getData().getLessonDate());
                mTxtLessonPlanTime.setText(lessonPlanDetailResponse.getResponse().getData().getLessonTime());
                ImageLoader.getInstance().displayImage(lessonPlanDetailResponse.getResponse().getData().getLessonIcon(), mImgLessonIcon, userOption);
                // The image type is compared case-insensitively. Doc and pdf clear the drawable
                // and show a fixed icon as background. Image loads the file URL. An empty file URL
                // hides the view in all three cases. Any other type leaves the view's visibility
                // and content as they already were.
                if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("doc")) {

                    if(!lessonPlanDetailResponse.getResponse().getData().getFileUrl().equals("")){
                        mImageViewLessonPlanImage.setVisibility(View.VISIBLE);
                        mImageViewLessonPlanImage.setImageDrawable(null);
                        mImageViewLessonPlanImage.setBackgroundResource(R.drawable.doc);
                    }else{
                        mImageViewLessonPlanImage.setVisibility(View.GONE);
                    }

                } else if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("image")) {

                    if(!lessonPlanDetailResponse.getResponse().getData().getFileUrl().equals("")){
                        mImageViewLessonPlanImage.setVisibility(View.VISIBLE);
                        // Removes a doc or pdf background left by an earlier popup, so it does not
                        // show behind the loaded image.
                        mImageViewLessonPlanImage.setBackgroundResource(0);
                        ImageLoader.getInstance().displayImage(lessonPlanDetailResponse.getResponse().getData().getFileUrl(), mImageViewLessonPlanImage, userOption);
                    }else{
                        mImageViewLessonPlanImage.setVisibility(View.GONE);
                    }

                } else if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("pdf")) {

                    if(!lessonPlanDetailResponse.getResponse().getData().getFileUrl().equals("")){
                        mImageViewLessonPlanImage.setVisibility(View.VISIBLE);
                        mImageViewLessonPlanImage.setImageDrawable(null);
                        mImageViewLessonPlanImage.setBackgroundResource(R.drawable.pdf);
                    }else{
                        mImageViewLessonPlanImage.setVisibility(View.GONE);
                    }

                }
                // The handler reads the type from the captured response when tapped. It opens the
                // original file URL, not the preview URL used above.
                mImageViewLessonPlanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("doc")) {

                            DOC_URL = lessonPlanDetailResponse.getResponse().getData().getOriginalfileUrl();
                            DOCTYPE = lessonPlanDetailResponse.getResponse().getData().getImageType();
                            DOC_NAME = lessonPlanDetailResponse.getResponse().getData().getImageName();
                            if (DOCTYPE.equalsIgnoreCase("doc")) {
                                // A file with the server's name already in the root of external
                                // storage is opened without downloading again. isInsideFolder
                                // rejects names that resolve outside that root, such as a name
                                // holding "..".
                                String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                                File pdfFile = new File(extStorageDirectory, DOC_NAME);
                                if (pdfFile.exists() && isInsideFolder(new File(extStorageDirectory), pdfFile)) {
                                    openDoc(pdfFile);
                                } else {
                                    // Above API 22 storage access is a runtime permission. If it
                                    // is already granted, checkIfAlreadyhavePermission starts the
                                    // download itself. If not, the request goes out with code 101
                                    // and onRequestPermissionsResult continues. On older versions
                                    // the download starts directly.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!checkIfAlreadyhavePermission()) {
                                            requestForSpecificPermission();
                                        }
                                    } else {
                                        new DownloadFileFromURL(DOC_URL, DOC_NAME).execute();
                                    }
                                }
                            }

                        } else if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("image")) {

                            // Image and pdf attachments are both handed to OpenAttachmentActivity
                            // with the original URL, the type and a "LESSON PLAN" flag set to
                            // true.
                            Intent i = new Intent(LessonPlanActivity.this, OpenAttachmentActivity.class);
                            i.putExtra("URL", lessonPlanDetailResponse.getResponse().getData().getOriginalfileUrl());
                            i.putExtra("URL_TYPE", lessonPlanDetailResponse.getResponse().getData().getImageType());
                            i.putExtra("LESSON PLAN",true);
                            startActivity(i);


                        } else if (lessonPlanDetailResponse.getResponse().getData().getImageType().equalsIgnoreCase("pdf")) {


                            Intent i = new Intent(LessonPlanActivity.this, OpenAttachmentActivity.class);
                            i.putExtra("URL", lessonPlanDetailResponse.getResponse().getData().getOriginalfileUrl());
                            i.putExtra("URL_TYPE", lessonPlanDetailResponse.getResponse().getData().getImageType());
                            i.putExtra("LESSON PLAN",true);
                            startActivity(i);


                        }
                    }
                });
                // The touch listener returns true, so the popup consumes every touch and none
                // reach the list and controls underneath it.
                mLessonDetailPopUp.setVisibility(View.VISIBLE);
                mLessonDetailPopUp.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } catch (Exception e) {
                // An exception while filling is only printed. The popup is made visible only when
                // every earlier step succeeded.
                e.printStackTrace();
            }
        } else {
            Utility.showAlert(lessonPlanDetailResponse.getResponse().getMessage(), LessonPlanActivity.this);
        }

    }

    /**
     * Returns whether write storage permission is granted and, when it is, starts the download of
     * DOC_URL itself. Callers must not start a second download on a true result.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            new DownloadFileFromURL(DOC_URL, DOC_NAME).execute();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Code 101 matches requestForSpecificPermission. grantResults is empty when the request was
     * cancelled, which counts as a refusal and shows the toast. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadFileFromURL(DOC_URL, DOC_NAME).execute();
                } else {
                    //not granted
                    Toast.makeText(LessonPlanActivity.this, "sorry to download Document", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(LessonPlanActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }


    /**
     * Byte counts set by downloadFile on the background thread. totalSize is the server's
     * Content-Length, -1 when that is unknown, and downloadedSize grows by each chunk written.
     */
    int downloadedSize = 0;
    int totalSize = 0;

    /**
     * Runs on the background thread of DownloadFileFromURL and returns whether the document was
     * saved. Errors are caught here and reported through showError, so callers see no exception.
     */
    boolean downloadFile(String dwnload_file_path, String filename) {

        try {
            // A malformed URL throws here and is reported by the first catch below.
            URL url = new URL(dwnload_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            // A plain GET with no request body.
            urlConnection.setDoOutput(false);
            // connect

            urlConnection.connect();
            // set the path where we want to save the file
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // create a new file, to save the downloaded file
            File file = new File(SDCardRoot, filename);
            // The name check happens before any output file is opened, so a server name that
            // resolves outside storage never creates a file. The connection is closed first and
            // the IOException ends in the IOException catch.
            if (!isInsideFolder(SDCardRoot, file)) {
                urlConnection.disconnect();
                throw new IOException("Invalid file name: " + filename);
            }
            // Names the same file as the File object above, built as the storage root, a slash and
            // the name.
            SAVEDFILEPATH = Environment.getExternalStorageDirectory() + "/" + filename;
            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = null;
            try {
                // Stream used for reading the data from the internet
                inputStream = urlConnection.getInputStream();
                totalSize = urlConnection.getContentLength();
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                }
            } catch (IOException e) {
                // An empty or partial file is not left for a later tap to open as the document.
                file.delete();
                throw e;
            } finally {
                // close the streams and the connection, also after an error //
                fileOutput.close();
                if (inputStream != null) {
                    inputStream.close();
                }
                urlConnection.disconnect();
            }
            // Reached only after the whole body was written and the stream, file and connection
            // were closed.
            return true;

        } catch (final MalformedURLException e) {
            showError("Error : MalformedURLException " + e);
            e.printStackTrace();
            return false;
        } catch (final IOException e) {
            showError("Error : IOException " + e);
            e.printStackTrace();
            return false;
        } catch (final Exception e) {
            // Any other exception also ends in a toast and false, and no stack trace is printed.
            showError("Error : Please check your internet connection " + e);
            return false;
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. The
     * trailing separator matters: with base "/a/b", "/a/bc/x" does not start with "/a/b/" and is
     * rejected. The base folder itself is also rejected. An IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks for a viewer of the file with the Word document type. It checks first for a matching
     * activity, because startActivity would otherwise throw ActivityNotFoundException.
     */
    public void openDoc(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/msword");

        if (isIntentAvailable(this, intent)) {
            startActivity(intent);
        } else {
            Toast.makeText(this,
                    "No app found to open this document",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one activity resolves the intent with the default category.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /////////////////////////////////Download doc/////////////////////////

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String mDocURL = "";
        String mDocName = "";
        /**
         * Made with the task, shown in onPreExecute, and dismissed on every path through
         * onPostExecute.
         */
        final ProgressDialog pDialog = new ProgressDialog(LessonPlanActivity.this);

        public DownloadFileFromURL(String url, String docName) {
            mDocURL = url;
            mDocName = docName;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading Document.....");
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                // Returns the saved path on success and falls through to null on failure.
                if (downloadFile(mDocURL, mDocName)) {
                    return SAVEDFILEPATH;
                }

            } catch (Exception e) {
                // Reached only by an exception that escapes downloadFile, whose own catches cover
                // Exception.
                pDialog.dismiss();
                Log.e("Error: ", "" + e.getMessage());
            }

            return null;
        }

        /**
         * Opens the saved file. After a failed download, whose error downloadFile has shown,
         * file_url is null and only the dialog is dismissed.
         */
        @Override
        protected void onPostExecute(String file_url) {
            if (file_url == null) {
                pDialog.dismiss();
                return;
            }
            Toast.makeText(LessonPlanActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
            File pdfFile = new File(SAVEDFILEPATH);
            openDoc(pdfFile);
        }

    }

    /**
     * downloadFile runs on the AsyncTask's background thread, so the toast is posted to the UI
     * thread.
     */
    void showError(final String err) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(LessonPlanActivity.this, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the image at the given URL in an AlertDialog built from event_image_layout, which its
     * cross icon dismisses.
     */
    private void createImageDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LessonPlanActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View convertDialog = inflater.inflate(R.layout.event_image_layout, null);
        builder.setView(convertDialog);
        ImageView imageViews = convertDialog.findViewById(R.id.imageView);
        ImageView crossImage = convertDialog.findViewById(R.id.img_cross);
        DisplayImageOptions userOption = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)// dummy image
                .showImageForEmptyUri(R.drawable.default_lazy_icon)// if url
                // for image in
                // null
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        final AlertDialog dialog = builder.create();
        ImageLoader.getInstance().displayImage(url, imageViews, userOption);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Given to each LessonPlanListAdapter. A lesson id reported by the list goes straight to
     * getLessonPlanDetail.
     */
    private GetLessonIdListener mLessonIdListener = new GetLessonIdListener() {

        @Override
        public void getLessonId(String lessonId) {
            getLessonPlanDetail(lessonId);
        }
    };

    /**
     * Moves the date seven days back and formats it as yyyy-MM-dd, the format dayOfWeek parses.
     * Calendar carries over month and year, so the 3rd of a month gives a date in the month
     * before.
     */
    private String formatBackWordDate(Date weekStart){
        Date newDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(weekStart);
        cal.add(Calendar.DATE, -7);
        newDate = cal.getTime();
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        return dtf.format(newDate);
    }

    /**
     * Same as formatBackWordDate, but seven days forward.
     */
    private String formatForwardWordDate(Date weekStart){
        Date newDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(weekStart);
        cal.add(Calendar.DATE, 7);
        newDate = cal.getTime();
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        return dtf.format(newDate);
    }
    /**
     * Formats today as yyyy-MM-dd and parses it back, which drops the time and leaves local
     * midnight. If that fails, the result is the current moment with its time.
     */
    private Date getCurrentDate(){
        Date newDate = new Date();
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = format.format(date);
            newDate = format.parse(currentDate);
        }catch (Exception e){e.printStackTrace();}

        return newDate;
    }

    /**
     * Item one opens notification settings and item two starts the logout request. The listener
     * returns true for every item, including unknown ones.
     */
    private void showPopUpMenu(final Context ctx, ImageView call_menu) {
        PopupMenu menu = new PopupMenu(ctx, call_menu);
        menu.getMenuInflater().inflate(R.menu.pop_up_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent = new Intent(LessonPlanActivity.this, NotificationSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;

                    case R.id.two:
                        logOutApiCall();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Sends the logout action with the stored token. The outcome is decided in
     * processLogOutResponse.
     */
    private void logOutApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(
                LessonPlanActivity.this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        String action = "logout";

        Call<LogOut> serviceCall = apiService.setLogOut(action, pref.getToken());
        serviceCall.enqueue(new retrofit2.Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // An HTTP error shows the status message and does not clear the stored session.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), LessonPlanActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                } else {
                    LogOut logOutResponse = response.body();
                    processLogOutResponse(logOutResponse);
                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", LessonPlanActivity.this);
            }
        });

    }

    /**
     * Both branches clear the stored data and open the login screen. NEW_TASK with CLEAR_TASK
     * empties the task, so back cannot return to this screen, and finish closes this instance too.
     */
    private void processLogOutResponse(LogOut logOutResponse) {
        if (logOutResponse.getResponse().getResponsecode() == 201) {
            try {
                pref.clearApplication();
                Intent i = new Intent(this, LogInActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pref.clearApplication();
            Intent i = new Intent(this, LogInActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            this.finish();
        }
    }
    /**
     * Found in initViews and read by the broadcast receiver and onResume.
     */
    private TextView mTxtNotificationCount = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER", "onStart");
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(broadcastReceiver,
                        new IntentFilter(
                                "com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));

    }

    /**
     * Paired with the registration in onStart, so a stopped activity gets no bell updates.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER", "onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver);
    }

    /**
     * Redraws the bell from preferences each time the screen comes back. This picks up
     * notifications stored while it was stopped and the reset done by a bell tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText("" + pref.getNotificationCount());

        } else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }
}
