/*
 * Shows a child's attendance as a month calendar grid and lets the user change month or child,
 * open notifications or log out. Each change goes through startApiCall, which sends the selected
 * child id and a date string that is empty or names the first of the chosen month.
 * processlessonAttandanceResponse handles the reply: the first good reply builds a row of child
 * avatars, and every good reply rebuilds the grid. mMonth, mYear and CHILD_ID hold the shared
 * selection. A local broadcast receiver, live between onStart and onStop, and onResume keep the
 * notification bell in step with stored preferences.
 */
package com.quatavia.littleacademynursery.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.CalenderGridCellAdapter;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.Attandance;
import com.quatavia.littleacademynursery.response.AttandanceChildetail;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @category class AttandanceActivity used to display the student attandance dates
 */

public class AttandanceActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar=null;
    private LinearLayout mChildrenLayout=null;
    private ImageView mImageViewMenu=null;
    private ImageView mImageViewNotificationBell=null;
    private ImageView mImageViewBackword=null;
    private ImageView mImageViewForward=null;
    private GridView mCalendarGridView;
    private TextView mTxtMonth=null;
    private TextView mTxtNotificationCount=null;
    private PreferenceManager pref;
    /**
     * True until the first reply with code 201 has built the child avatar row. It is then cleared,
     * so later replies only redraw the calendar.
     */
    private boolean isCHILDRENPROFILE=true;
    /**
     * Id of the selected child. It stays empty until the first good reply picks the first listed
     * child, and the month arrows send it with each request.
     */
    private String CHILD_ID="";
    /**
     * mMonth is the shown month from 1 to 12, not zero based like Calendar. mCuurentMonth keeps
     * the start-up month and is restored when another child is tapped.
     */
    private int mMonth,mCuurentMonth;
    /**
     * mYear changes with mMonth when navigation wraps past December or January. mCuurentYear keeps
     * the start-up year.
     */
    private int mYear,mCuurentYear;
    private CalenderGridCellAdapter mAdapter;
    private Calendar mCalendar,mCurrentCalender;
    private ApiService apiService;
    private BroadcastReceiver broadcastReceiver;
    String flag="abc";

    private static final String dateTemplate = "MMMM yyyy";
    private  Date FIRST_DAY_OF_WEEK;
    private  Date LAST_DAY_OF_WEEK;
    String date_month_year;
    /**
     * @category onCreate() Triggers when view initialize
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandance);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The network adapter must be set up before getInstance supplies apiService a few lines
        // below.
        NetworkAdaper.initInstance();
        pref=new PreferenceManager(this);
        FIRST_DAY_OF_WEEK=new Date();
        LAST_DAY_OF_WEEK=new Date();
        apiService= NetworkAdaper.getInstance().getNetworkServices();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // The image loader is set up before initViews starts the first request, whose reply draws
        // child photos through ImageLoader.getInstance().
        ImageLoader.getInstance().init(config.build());
        initViews();
    }

    /**
     * @Category initViews() used to declare the view elements and functions for views
     * @return void
     */
    private void initViews(){
        mChildrenLayout=findViewById(R.id.childrenImageLayout);
        mTxtNotificationCount=findViewById(R.id.txt_notification_count);
        mTxtMonth=findViewById(R.id.txt_month);
        mTxtNotificationCount=findViewById(R.id.txt_notification_count);
        mImageViewMenu=findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(this);
        mImageViewNotificationBell=findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(this);
        mImageViewBackword=findViewById(R.id.img_back);
        mImageViewBackword.setOnClickListener(this);
        mImageViewForward=findViewById(R.id.img_forward);
        mImageViewForward.setOnClickListener(this);
        mCalendarGridView = this.findViewById(R.id.calendar);
        mCalendar=Calendar.getInstance(Locale.getDefault());
        mCurrentCalender=Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero based, so adding one makes January read 1, which matches the 1 to
        // 12 range that the arrow handlers wrap on.
        mCuurentMonth=mCalendar.get(Calendar.MONTH) + 1;
        mMonth=mCalendar.get(Calendar.MONTH) + 1;
        mYear=mCalendar.get(Calendar.YEAR);
        mCuurentYear=mCalendar.get(Calendar.YEAR);
        // Runs on each local broadcast matching the filter registered in onStart. It reads the
        // extra but does not use it, and only refreshes the bell from stored preferences.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER", "onCreate");
                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");;
                // A flagged notification whose stored count is still zero shows 1 rather than 0.
                // Otherwise the stored count is shown, and nothing changes when the flag is unset.
                if(pref.isNotificationAvailable()&& pref.getNotificationCount()==0){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                }else if(pref.isNotificationAvailable()){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText(""+pref.getNotificationCount());
                }
            }
        };
        // The first request sends an empty child id and an empty date. The reply then decides
        // which child starts selected.
        startApiCall("","");
    }

    /**
     * @category onClick() overriden method of View.onClickListener() triggers when user click on view elements
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_menu:
                showPopMenu(AttandanceActivity.this,mImageViewMenu);
                break;
            case R.id.img_notification_bell:
                // The flag and count are cleared before leaving, so onResume on return shows the
                // blank bell and an empty count.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent=new Intent(AttandanceActivity.this,NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.img_back:
                mImageViewForward.setVisibility(View.VISIBLE);
                // Steps back one month. From January (1) it wraps to December (12) of the previous
                // year.
                if(!(mMonth<=1)){
                    mMonth--;
                }else{
                    mMonth=12;
                    mYear--;
                }
                // The date is sent as day-month-year, with the day fixed at 1 and no zero padding.
                // For example, month 3 gives a string starting with 1-3-.
                startApiCall(CHILD_ID,"1"+"-"+mMonth+"-"+mYear);

                break;
            case R.id.img_forward:
                // Only December (12) exceeds 11, so only it wraps to January of the next year. Any
                // other month just adds one.
                if(!(mMonth>11)){
                    mMonth++;
                }else{
                    mMonth=1;
                    mYear++;
                }
                startApiCall(CHILD_ID,"1"+"-"+mMonth+"-"+mYear);
                break;
            default:
                break;
        }
    }

    /**
     * @category startApiCall() used to call server side api for Attandance Request
     * @param child_id
     * @param date
     * @return void
     */
    private void startApiCall(String child_id,String date){
        // A new dialog is made for each call and dismissed in both callbacks, so overlapping calls
        // each close their own dialog.
        final ProgressDialog pDialog = new ProgressDialog(AttandanceActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        pref.getToken();
        String  token=pref.getToken();
        // Retrofit runs the request in the background and delivers these callbacks on the Android
        // main thread, which is why they can touch views directly.
        apiService.getAttandance("attendance",token,child_id,date).enqueue(new Callback<Attandance>() {
            @Override
            public void onResponse(Call<Attandance> call, Response<Attandance> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE",""+response.toString());
                // A non-2xx HTTP reply logs the error body and shows the status message. If
                // reading the body throws, the alert is skipped and the reply is dropped.
                if(!response.isSuccessful()){
                    try {
                        Log.e("RESPONSE",response.errorBody().string());
                        Utility.showAlert(response.message(),AttandanceActivity.this);
                    } catch (IOException e) {
                    }
                    return;
                }
                // The body is passed on unchecked here. The 201 code check happens in
                // processlessonAttandanceResponse.
                Attandance mAttandanceResponse=response.body();
                processlessonAttandanceResponse(mAttandanceResponse);
            }

            @Override
            public void onFailure(Call<Attandance> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Attandance Response Please try later",AttandanceActivity.this);
            }
        });

    }

    /**
     * @category  processlessonAttandanceResponse() used to process api response
     * @param mAttandanceResponse
     * @return void
     */
    private void processlessonAttandanceResponse(Attandance mAttandanceResponse){
        // Only reply code 201 counts as success. Any other code shows the server's message and
        // leaves the calendar unchanged.
        if(mAttandanceResponse.getResponse().getResponsecode()==201){
            try{
                // The avatar row is built only from the first good reply, so switching child or
                // month does not add duplicate avatars.
                if(isCHILDRENPROFILE){
                    createChildrenImageList(mAttandanceResponse);
                    isCHILDRENPROFILE=false;
                }
                // A fresh adapter is built for the current mMonth and mYear, using the day strings
                // from getAbsentDaysList.
                mAdapter = new CalenderGridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, mMonth, mYear,getAbsentDaysList(mAttandanceResponse));
                // Calendar months are zero based while mMonth runs from 1 to 12, so mMonth 3 sets
                // index 2, which is March. The first day is used, so a shorter month doesn't roll over.
                mCalendar.set(mYear, mMonth-1, 1);
                SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyy");
                mTxtMonth.setText(formatter.format(mCalendar.getTime()));
                mAdapter.notifyDataSetChanged();
                // Setting the new adapter replaces the grid. Any exception in this block is only
                // logged, so the previous grid stays on screen.
                mCalendarGridView.setAdapter(mAdapter);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            Utility.showAlert(mAttandanceResponse.getResponse().getMessage(),this);}
    }
    /**
     * @category createChildrenImageList(@not null mAttandanceResponse) used to create children image list
     * @param mAttandanceResponse
     * @return void
     */
    private void createChildrenImageList(final Attandance mAttandanceResponse){
        // Builds one vertical column per child: photo, name, then an arrow that is visible only
        // under the selected child.
        try{
            LinearLayout[] mChildLayout;
            final ImageView[] mImageView;
            final ImageView[] mArrowImage;
            final TextView[] mChildName;
            // dp sizes become pixels as dp * density + 0.5, truncated, which rounds to the nearest
            // pixel. At density 2, 100 dp gives (int)200.5 = 200.
            float scale = getResources().getDisplayMetrics().density;
            int pixels;
            final LinearLayout.LayoutParams mainLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The arrow is 10 dp wide and 7 dp tall.
            final LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(pixels=(int)(10 * scale + 0.5f),(int) (7 * scale + 0.5f));
            // Java evaluates arguments left to right, so the assignment to pixels in the first
            // argument is what the second argument reads. That gives a 100 by 100 dp square, and
            // the selected size two lines below works the same way at 110 dp.
            final LinearLayout.LayoutParams unselectedImageParams = new LinearLayout.LayoutParams(pixels=(int)(100 * scale + 0.5f),pixels);
            final LinearLayout.LayoutParams childNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout.LayoutParams selectedImageParams = new LinearLayout.LayoutParams(pixels=(int)(110 * scale + 0.5f), pixels);
            mainLayoutParams.gravity= Gravity.CENTER;
            unselectedImageParams.gravity= Gravity.CENTER;
            selectedImageParams.gravity= Gravity.CENTER;
            childNameParams.gravity= Gravity.CENTER;
            arrowParams.gravity=Gravity.CENTER;
            // This resets pixels to 10 dp, and the next line reuses it as the side margins of
            // unselectedImageParams, so these two lines must stay in this order.
            arrowParams.setMargins(0,pixels=(int)(10 * scale + 0.5f),0,0);
            unselectedImageParams.setMargins(pixels,0,pixels,0);
            selectedImageParams.setMargins((int)(5 * scale + 0.5f),0,(int)(5 * scale + 0.5f),0);

            // All four arrays take the length of the child list and are indexed by the same i.
            mChildLayout=new LinearLayout[mAttandanceResponse.getResponse().getData().getChildetails().size()];
            mImageView=new ImageView[mAttandanceResponse.getResponse().getData().getChildetails().size()];
            mArrowImage=new ImageView[mAttandanceResponse.getResponse().getData().getChildetails().size()];
            mChildName=new TextView[mAttandanceResponse.getResponse().getData().getChildetails().size()];

            // A large corner radius rounds the photos. Empty or failing image URIs fall back to
            // the default icon.
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000))
                    .showImageOnLoading(android.R.color.transparent)
                    .showImageForEmptyUri(R.drawable.default_lazy_icon)
                    .showImageOnFail(R.drawable.default_lazy_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // LENGTH is captured for the click listeners, which loop over every child.
            final int LENGTH=mAttandanceResponse.getResponse().getData().getChildetails().size();
            for(int i=0;i<mAttandanceResponse.getResponse().getData().getChildetails().size();i++){
                mChildLayout[i]=new LinearLayout(this);
                mChildLayout[i].setLayoutParams(mainLayoutParams);
                mChildLayout[i].setOrientation(LinearLayout.VERTICAL);
                // The layout, arrow, photo and name of child i all get id i. The photo's id is
                // what the click handler compares with j to find the tapped child.
                mChildLayout[i].setId(i);;
                mImageView[i]=new ImageView(this);
                mChildName[i]=new TextView(this);
                mArrowImage[i]=new ImageView(this);
                mArrowImage[i].setVisibility(View.GONE);
                mArrowImage[i].setLayoutParams(arrowParams);
                mArrowImage[i].setId(i);;
                mArrowImage[i].setBackgroundResource(R.drawable.arrow_up_blue);
                // The first child starts selected, with the larger photo, a visible arrow and its
                // id stored in CHILD_ID, so the month arrows request this child.
                if(i==0){
                    mImageView[i].setLayoutParams(selectedImageParams);
                    CHILD_ID=mAttandanceResponse.getResponse().getData().getChildetails().get(i).getChildId();
                    Animation startAnimation=AnimationUtils.loadAnimation(this, R.anim.fadeout);
                    mImageView[i].startAnimation(startAnimation);
                    mChildName[i].startAnimation(startAnimation);
                    mArrowImage[i].setVisibility(View.VISIBLE);
                }else{
                    mImageView[i].setLayoutParams(unselectedImageParams);
                    Animation startAnimation=AnimationUtils.loadAnimation(this, R.anim.fadein);
                    mImageView[i].setLayoutParams(unselectedImageParams);
                    mImageView[i].startAnimation(startAnimation);
                    mChildName[i].startAnimation(startAnimation);
                }
                mImageView[i].setId(i);;
                // 2 dp of padding leaves room for the border drawable around the photo.
                pixels = (int) (2 * scale + 0.5f);
                mImageView[i].setPadding(pixels,pixels,pixels,pixels);
                mImageView[i].setBackgroundResource(R.drawable.image_border);
                ImageLoader.getInstance().displayImage(mAttandanceResponse.getResponse().getData().getChildetails().get(i).getChildImage(), mImageView[i], options);
                mChildLayout[i].addView( mImageView[i]);



                mChildName[i].setLayoutParams(childNameParams);
                mChildName[i].setId(i);;
                mChildName[i].setTextColor(getResources().getColor(R.color.white));
                mChildName[i].setText(mAttandanceResponse.getResponse().getData().getChildetails().get(i).getChildName());
                mChildName[i].setGravity(Gravity.CENTER);
                mChildLayout[i].addView(mChildName[i]);
                mChildLayout[i].addView(mArrowImage[i]);
                mChildrenLayout.addView(mChildLayout[i]);
                // Tapping a photo restyles every column. The tapped one gets the selected size and
                // arrow, and all others get the unselected size with the arrow hidden.
                mImageView[i].setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int j=0;j<LENGTH;j++){
                            if(j==v.getId()){
                                mImageView[j].setLayoutParams(selectedImageParams);
                                CHILD_ID= mAttandanceResponse.getResponse().getData().getChildetails().get(j).getChildId();
                                // A child switch requests with an empty date. mMonth and mYear are
                                // reset to their start-up values a few lines below, before the
                                // reply is handled, because the callback runs only after this
                                // handler returns.
                                startApiCall( mAttandanceResponse.getResponse().getData().getChildetails().get(j).getChildId(),"");
                                Animation  animationFadeOut=AnimationUtils.loadAnimation(AttandanceActivity.this, R.anim.fadeout);
                                mImageView[j].startAnimation(animationFadeOut);
                                mChildName[j].startAnimation(animationFadeOut);
                                mArrowImage[j].setVisibility(View.VISIBLE);
                                mYear=mCuurentYear;
                                mMonth=mCuurentMonth;
                                mCalendar.set(mYear, mMonth-1, mCalendar.get(Calendar.DAY_OF_MONTH));
                            }else{
                                Animation  animationFadeIn=AnimationUtils.loadAnimation(AttandanceActivity.this, R.anim.fadein);
                                mImageView[j].setLayoutParams(unselectedImageParams);
                                mArrowImage[j].setVisibility(View.GONE);
                                mImageView[j].startAnimation(animationFadeIn);
                                mChildName[j].startAnimation(animationFadeIn);
                            }
                        }
                    }
                });}
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * @category showPopMenu(Current Context,Current View) used to show the menu bottom of the view
     * @param context
     * @param imgView
     * @return void
     */
    private void showPopMenu(Context context,ImageView imgView){
        final PopupMenu popup = new PopupMenu(context,imgView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item one opens notification settings and item two starts logout. Any other id
                // does nothing, but the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent=new Intent(AttandanceActivity.this,NotificationSettingActivity.class);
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

    /**
     * @category logOutApiCall() call server side api for logout
     * @return void
     */
    private void logOutApiCall() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        apiService.setLogOut("logout",pref.getToken()).enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // A failed HTTP reply shows the status message and stops here, so the user stays
                // logged in on this screen.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), AttandanceActivity.this);
                    } catch (IOException e) {

                    }
                    return;
                }
                LogOut mLogOutResponse = response.body();
                processLogOutResponse(mLogOutResponse);
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", AttandanceActivity.this);
            }
        });
    }

    /**
     * @category  processLogOutResponse() used to process api response
     * @param mLogOutResponse
     * @return void
     */
    private void processLogOutResponse(LogOut mLogOutResponse){
        // Both reply codes end the same way: stored preferences are cleared and login opens in a
        // new task. The session therefore ends locally even when the server reports a failure.
        if(mLogOutResponse.getResponse().getResponsecode()==201){
            try{
                pref.clearApplication();
                Intent intent=new Intent(AttandanceActivity.this,LogInActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the existing back stack, so pressing
                // Back on the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            pref.clearApplication();
            Intent intent=new Intent(AttandanceActivity.this,LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * @category getAbsentDaysList(@not null mAttandanceResponse) used To get list of Absent Day
     * @param mAttandanceResponse
     * @return List<String>
     */
    @SuppressLint("SimpleDateFormat")
    private List<String> getAbsentDaysList(Attandance mAttandanceResponse){
        // Each attendance string is parsed with entryFormat and reformatted as a two-digit day of
        // month, so day 5 becomes 05. Entries that fail to parse are logged and left out, so the
        // list can be shorter than the input.
        List<String> mAbsentDays=new ArrayList<>();
        String format="yyyy-mm-dd";
        String to_format="dd";
        SimpleDateFormat entryFormat = new SimpleDateFormat(format);
        SimpleDateFormat dayFormat=new SimpleDateFormat(to_format);
        for(int i=0;i<mAttandanceResponse.getResponse().getData().getAttendance().size();i++){
            String day;
            try {
                day=dayFormat.format(entryFormat.parse(mAttandanceResponse.getResponse().getData().getAttendance().get(i)));
                mAbsentDays.add(day);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mAbsentDays;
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
        // The receiver is registered only while the activity is started, and onStop unregisters
        // it. Notification changes that arrive while stopped are shown by onResume instead.
        LocalBroadcastManager.getInstance(this).registerReceiver((broadcastReceiver),
                new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED")
        );
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UI RECEIVER","onStop");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The bell shows the stored state on every resume, including after returning from the
        // notification screen.
        if(pref.isNotificationAvailable()){
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());
        }else{
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }

    private void createCalender(int month,int year) {

    }
}
