/*
 * Shows a parent the daily report for one child at a time and lets them switch child and day. Each
 * request goes through startApiCall, and processChildReportResponse branches on the code inside
 * the body. The first response with code 201 or 205 also builds the strip of child photos, which
 * sets CHILD_ID and resets SHOWN_DATE and CURRENT_DATE to now. Photo taps request a child with an
 * empty date, and the arrows step SHOWN_DATE by one day and send it as yyyy-MM-dd. Attachments of
 * type "doc" are opened from, or downloaded by an AsyncTask into, external storage, while other
 * types go to OpenAttachmentActivity. The notification bell follows preference values through a
 * local broadcast receiver and onResume, and a popup menu leads to settings or logout.
 */
package com.quatavia.littleacademynursery.home;

import android.Manifest;
import android.app.Dialog;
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
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.AttachmentsGridAdapter;
import com.quatavia.littleacademynursery.adapter.SupplyGridAdapter;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.ChildReport;
import com.quatavia.littleacademynursery.response.ChildReportAttachment;
import com.quatavia.littleacademynursery.response.ChildReportChildetail;
import com.quatavia.littleacademynursery.response.ChildReportDrink;
import com.quatavia.littleacademynursery.response.ChildReportFood;
import com.quatavia.littleacademynursery.response.ChildReportPeeBowel;
import com.quatavia.littleacademynursery.response.ChildReportSleep;
import com.quatavia.littleacademynursery.response.ChildReportSupply;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the menu icon, the bell and both date arrows, which initViews
 * wires to this object.
 */
public class ChildReportActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private ImageView mImageViewMenu=null;
    private ImageView mImageViewNotificationBell=null;

    private ImageView mImageViewMood=null;
    private ImageView mImageViewStarOfDay=null;

    private ImageView mImageViewBreakFast=null;
    private ImageView mImageViewLunch=null;
    private ImageView mImageViewSnack=null;

    private ImageView mImageViewDrinkBreakFast=null;
    private ImageView mImageViewDrinkLunch=null;
    private ImageView mImageViewDrinkSnack=null;

    private ImageView mImageViewPee=null;
    private ImageView mImageViewBowel=null;
    private ImageView mImageViewSleep=null;

    private TextView  mTextViewMood=null;
    private TextView  mTextViewStarOfDay=null;//star

    private TextView  mTextViewLunch=null;
    private TextView  mTextViewSnack=null;
    private TextView  mTextViewBreakFast=null;

    private  TextView mTextViewLunchStatus=null;
    private  TextView mTextViewSnackStatus=null;
    private  TextView mTextViewBreakFastStatus=null;

    private TextView mTextViewDrinkBreakFast=null;
    private TextView mTextViewDrinkLunch=null;
    private TextView mTextViewDrinkSnack=null;

    private TextView mTextViewDrinkBreakFastStatus=null;
    private TextView mTextViewDrinkLunchStatus=null;
    private TextView mTextViewDrinkSnackStatus=null;

    private TextView mTextViewPeeStatus=null;
    private TextView mTextViewBowelStatus=null;
    private TextView mTextViewSleepStatus=null;

    private TextView mTxtSleepTime=null;

    private TextView mTextViewRemark=null;

    private TextView mTextViewTeacherName=null;
    private TextView mTextViewClassName=null;
    private TextView mTextViewBranchName=null;

    private TextView mTxtTodayDate=null;

    /**
     * The day whose report is on screen. It is first set by todayDate when the child strip is
     * built, and after that by the arrow helpers.
     */
    private Date SHOWN_DATE;

    /**
     * The newest day the forward arrow may reach. todayDate sets it to now each time a child is
     * selected.
     */
    private Date CURRENT_DATE;

    private GridView mSupplyGridView=null;
    private GridView mAttachmentGridview=null;

    private ScrollView mScrollView=null;

    private ImageView mImageViewBackword=null;
    private ImageView mImageViewForward=null;

    /**
     * mChildrenLayout receives one column per child from createChildrenImageList;
     * mChildReportLayout is the report body hidden for codes other than 201.
     */
    private LinearLayout mChildrenLayout=null,mChildReportLayout=null;

    private TextView mTxtReportNotAvailble=null;

    private PreferenceManager pref;

    private Handler mHandler;

    /**
     * True until the child strip has been built once, so later responses for other days or
     * children do not add a second set of photos.
     */
    private boolean isCHILDRENPROFILE = true;

    private TextView mTxtNotificationCount=null;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Id of the selected child, sent with every arrow request. It stays empty for the first
     * request made from initViews until the strip picks the first child.
     */
    private String CHILD_ID="";

    private ApiService apiService;

    /**
     * Set by an attachment tap and read later, possibly after the permission dialog returns, which
     * is why the values live in fields instead of locals.
     */
    private String DOC_URL     ="";
    private String DOC_NAME    ="";
    /**
     * Written by downloadFile on the background thread and read by onPostExecute on the UI thread
     * to open the saved file.
     */
    private String SAVEDFILEPATH ="";

    private LinearLayout layoutStarOfDay=null;

    /**
     * Byte counters that downloadFile adds to while copying a document.
     */
    int downloadedSize = 0;
    int totalSize = 0;

    Dialog dialog;

    TextView cur_val;

    ProgressBar pb;

    /**
     * The order matters: the network adapter and preferences must exist before initViews, because
     * initViews ends by sending the first request, which reads the token and apiService.
     * initImageLoader runs first so userimgoptions is set before any response binds images.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_report);
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Creates the singleton that getInstance returns two lines below.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService = NetworkAdaper.getInstance().getNetworkServices();
        initImageLoader();
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    /**
     * Display options for the report icons (mood, meals, drinks, pee, bowel, sleep, star of the
     * day), built once in initImageLoader.
     */
    private DisplayImageOptions userimgoptions;
    /**
     * Initializes the global ImageLoader with the default configuration for this context. The
     * options show a transparent placeholder while loading and the default icon for an empty or
     * failed URL. They cache in memory and on disk, and decode to RGB_565, which uses two bytes
     * per pixel instead of four.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                ChildReportActivity.this);
        ImageLoader.getInstance().init(config.build());

        userimgoptions = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * Looks up every view, wires the click listeners, creates the notification receiver and then
     * sends the first report request. The request comes last so that every field it may touch on
     * response is already bound.
     */
    private void initViews()
    {
         mScrollView=findViewById(R.id.scrollView);

         mImageViewMenu=findViewById(R.id.img_menu);
         mImageViewMenu.setOnClickListener(this);

         mImageViewNotificationBell=findViewById(R.id.img_notification_bell);
         mImageViewNotificationBell.setOnClickListener(this);
         mTxtNotificationCount =findViewById(R.id.txt_notification_count);

         mChildrenLayout=findViewById(R.id.childrenImageLayout);

         mChildReportLayout=findViewById(R.id.report_layout);

         mAttachmentGridview=findViewById(R.id.attachmentGridview);

         mSupplyGridView=findViewById(R.id.supllyGridview);


         mImageViewBackword=findViewById(R.id.img_back);
         mImageViewBackword.setOnClickListener(this);

         mImageViewForward =findViewById(R.id.img_forward);
         mImageViewForward.setOnClickListener(this);

         mTxtTodayDate=findViewById(R.id.txt_today_date);
         mTxtTodayDate.setVisibility(View.VISIBLE);

         mTextViewMood          =findViewById(R.id.txt_mood);
         mTextViewStarOfDay     =findViewById(R.id.txt_star_of_day);

         mTextViewLunch         =findViewById(R.id.txt_lunch);
         mTextViewLunchStatus    =findViewById(R.id.txt_lunch_status);

         mTextViewBreakFast      =findViewById(R.id.txt_break_fast);
         mTextViewBreakFastStatus=findViewById(R.id.txt_breakfast_status);

         mTextViewSnack         =findViewById(R.id.txt_snack);
         mTextViewSnackStatus    =findViewById(R.id.txt_snack_status);

         mTextViewDrinkLunch         =findViewById(R.id.txt_drink_lunch);
         mTextViewDrinkLunchStatus    =findViewById(R.id.txt_drink_lunch_status);

         mTextViewDrinkBreakFast   =findViewById(R.id.txt_drink_breakfast);
         mTextViewDrinkBreakFastStatus=findViewById(R.id.txt_drink_breakfast_status);

         mTextViewDrinkSnack      =findViewById(R.id.txt_drink_snack);
         mTextViewDrinkSnackStatus=findViewById(R.id.txt_drink_snack_status);

         mTextViewPeeStatus      =findViewById(R.id.txt_pee_status);
         mTextViewBowelStatus    =findViewById(R.id.txt_bowel_status);
         mTextViewSleepStatus    =findViewById(R.id.txt_sleep_status);

         mTxtSleepTime           =findViewById(R.id.txt_sleep_time);

         mTxtReportNotAvailble   =findViewById(R.id.txt_reportisnotavailbel);

         mTextViewRemark         =findViewById(R.id.txt_remark);
         // Lets a long remark scroll inside its own TextView instead of being cut off.
         mTextViewRemark.setMovementMethod(new ScrollingMovementMethod());

         mImageViewMood          =findViewById(R.id.img_mood);
         mImageViewStarOfDay     =findViewById(R.id.img_star_of_day);
         mImageViewBreakFast     =findViewById(R.id.img_break_fast);
         mImageViewDrinkBreakFast=findViewById(R.id.img_drink_breakfast);
         mImageViewLunch         =findViewById(R.id.img_lunch);
         mImageViewDrinkLunch    =findViewById(R.id.img_drink_lunch);
         mImageViewSnack         =findViewById(R.id.img_snack);
         mImageViewDrinkSnack    =findViewById(R.id.img_drink_snack);

         mImageViewBowel         =findViewById(R.id.img_bowel);
         mImageViewPee           =findViewById(R.id.img_pee);
         mImageViewSleep         =findViewById(R.id.img_sleep);

         mTextViewTeacherName    =findViewById(R.id.txt_teacher_name);
         mTextViewClassName      =findViewById(R.id.txt_class_name);
         mTextViewBranchName     =findViewById(R.id.txt_branch_name);

         layoutStarOfDay         =findViewById(R.id.layout_star_of_day);


        // The receiver is only created here; onStart registers it and onStop unregisters it, so it
        // reacts only while the activity is visible.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.e("UI RECEIVER","onCreate");

                intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");

                // Only acts when preferences say a notification is pending. A stored count of 0
                // still shows "1" next to the filled bell, and any other count is shown as it is.
                if(pref.isNotificationAvailable()) {

                    if (pref.getNotificationCount() == 0) {
                        mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                        mTxtNotificationCount.setText("1");
                    } else {
                        mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                        mTxtNotificationCount.setText(""+pref.getNotificationCount());
                    }
                }
            }
        };

        // Empty id and date; the child list in the response then decides which child is selected
        // first.
        startApiCall("","");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_menu:
                showPopMenu(ChildReportActivity.this, mImageViewMenu);
                break;

            // The date is shifted from SHOWN_DATE, the day currently shown. Repeated taps
            // therefore step one day each from wherever the view is.
            case R.id.img_back:
                // Forward is shown at once so the user can step back again, and
                // processChildReportResponse hides it again if the new day is not earlier than
                // CURRENT_DATE.
                mTxtTodayDate.setVisibility(View.VISIBLE);
                mImageViewForward.setVisibility(View.VISIBLE);
                startApiCall(CHILD_ID,minusOneDayFromDate(SHOWN_DATE));
                break;

            case R.id.img_forward:
                mTxtTodayDate.setVisibility(View.VISIBLE);
                mImageViewForward.setVisibility(View.VISIBLE);
                startApiCall(CHILD_ID,plusOneDayFromDate(SHOWN_DATE));

                break;

            // Clears the pending flag and count before leaving, so onResume shows the blank bell
            // when the user returns. FLAG_ACTIVITY_CLEAR_TOP brings back a running
            // NotificationActivity instead of stacking another one.
            case R.id.img_notification_bell:
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);
                mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent=new Intent(ChildReportActivity.this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends one report request for a child id and a yyyy-MM-dd date, either of which may be empty,
     * and shows a progress dialog until it finishes. Both callbacks dismiss the dialog first. An
     * HTTP error logs the error body and shows its message without changing any view. A network
     * failure shows a fixed alert, and any other response goes to processChildReportResponse.
     */
    private void startApiCall(String id,String date){
        final ProgressDialog pDialog = new ProgressDialog(ChildReportActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        pref.getToken();
        // Passes the action name, the stored token, the child id and the date, in that order, to
        // the service method.
        Call<ChildReport> call = apiService.getChildReport("childReport", pref.getToken(), id,date);
        call.enqueue(new Callback<ChildReport>() {
            @Override
            public void onResponse(Call<ChildReport> call, Response<ChildReport> response) {

                pDialog.dismiss();

                Log.e("COMPLETE RESPONSE", ""+response.toString());

                if(!response.isSuccessful()){
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                    } catch (IOException e) {
                    }
                    Utility.showAlert(response.message(),ChildReportActivity.this);
                    return;
                }

                ChildReport childReport = response.body();

                processChildReportResponse(childReport);

            }

            @Override
            public void onFailure(Call<ChildReport> call, Throwable t) {

                pDialog.dismiss();

                Log.e("RESPONSE", "" + t.getMessage());

                Utility.showAlert("Invalid ChildReport Response Please try later",ChildReportActivity.this);
            }
        });
    }


    /**
     * Handles three cases by the code in the body. With 201 the report is bound and shown. With
     * 205 it is hidden behind the not-available text but still bound. With any other code the
     * report is hidden and the server message is shown. In both handled cases an exception is only
     * printed and skips the arrow update that follows it.
     */
    private void processChildReportResponse(ChildReport childReportResponse) {

        if(childReportResponse.getResponse().getResponsecode()==201){

            try {

                mTxtReportNotAvailble.setVisibility(View.GONE);

                // Must come before the date comparison on the first response, because building the
                // strip is what first sets SHOWN_DATE and CURRENT_DATE.
                if(isCHILDRENPROFILE) {
                    createChildrenImageList(childReportResponse);
                    isCHILDRENPROFILE=false;
                }

                // Binding comes before the layout is made visible, so a response that makes
                // binding throw leaves the report layout in whatever state it had before.
                bindChildReportData(childReportResponse);

                mChildReportLayout.setVisibility(View.VISIBLE);

                // CURRENT_DATE is the day the strip was last reset, and SHOWN_DATE is the day
                // being shown. Forward stays visible only while the shown day is earlier, so
                // navigation cannot move past the reset day.
                if (SHOWN_DATE.before(CURRENT_DATE)) {
                    mImageViewForward.setVisibility(View.VISIBLE);
                } else {
                    mImageViewForward.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }else if(childReportResponse.getResponse().getResponsecode()==205){

            try {


               if(isCHILDRENPROFILE) {
                    createChildrenImageList(childReportResponse);
                    isCHILDRENPROFILE=false;
                }

                // The layout is hidden first and then bound, so the fields behind the message hold
                // this response's values wherever binding succeeds.
                mChildReportLayout.setVisibility(View.GONE);
                mTxtReportNotAvailble.setVisibility(View.VISIBLE);

                bindChildReportData(childReportResponse);

                if (SHOWN_DATE.before(CURRENT_DATE)) {
                    mImageViewForward.setVisibility(View.VISIBLE);
                } else {
                    mImageViewForward.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else{
            // The report body is hidden, but the strip and the date label are left as they were.
            mChildReportLayout.setVisibility(View.GONE);
            Utility.showAlert(childReportResponse.getResponse().getMessage(),ChildReportActivity.this);

        }

    }


        /**
         * Builds one vertical column per child, holding the photo, the name and a small up arrow,
         * and appends each column to mChildrenLayout. The child at index 0 starts out selected.
         * Each photo gets a listener that marks its own column selected and resets the others.
         * Exceptions are only printed, which leaves any columns already added in place.
         */
        private void createChildrenImageList(ChildReport childReportResponse){
            try {
                // Sizes below are in dp and turned into pixels as dp × density + 0.5, truncated.
                // With density 2.0, 100 dp gives 200.5, so 200 px.
                final float scale = getResources().getDisplayMetrics().density;

                LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // The arrow is 10 × 7 dp and sits 10 dp below the name.
                LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(
                        (int) (10 * scale + 0.5f),
                        (int) (7 * scale + 0.5f)
                );

                LinearLayout.LayoutParams unselectedImageParams = new LinearLayout.LayoutParams(
                        (int) (100 * scale + 0.5f),
                        (int) (100 * scale + 0.5f)
                );

                LinearLayout.LayoutParams childNameParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams selectedImageParams = new LinearLayout.LayoutParams(
                        (int) (110 * scale + 0.5f),
                        (int) (110 * scale + 0.5f));

                childLayoutParams.gravity = Gravity.CENTER;

                unselectedImageParams.gravity = Gravity.CENTER;

                selectedImageParams.gravity = Gravity.CENTER;

                childNameParams.gravity = Gravity.CENTER;

                arrowParams.gravity = Gravity.CENTER;

                arrowParams.setMargins(0, (int) (10 * scale + 0.5f), 0, 0);

                // The selected photo is 110 dp wide with 5 dp on each side and an unselected one
                // is 100 dp with 10 dp on each side. Both slots take 120 dp, so switching
                // selection does not shift the strip sideways.
                unselectedImageParams.setMargins((int) (10 * scale + 0.5f), 0, (int) (10 * scale + 0.5f), 0);

                selectedImageParams.setMargins((int) (5 * scale + 0.5f), 0, (int) (5 * scale + 0.5f), 0);

                // The four arrays are indexed by the child's position in the list and are captured
                // by every photo listener, which updates all columns through them.
                final  LinearLayout[] mLayout=new LinearLayout[childReportResponse.getResponse().getData().getChildetails().size()];

                final ImageView[] mChildImage=new ImageView[childReportResponse.getResponse().getData().getChildetails().size()];

                final TextView[] mChildName=new TextView[childReportResponse.getResponse().getData().getChildetails().size()];

                final  ImageView[] mArrowImage=new ImageView[childReportResponse.getResponse().getData().getChildetails().size()];


                // Same placeholder, failure and caching behaviour as userimgoptions, but with a
                // rounded displayer for the child photos.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(1000))
                        .showImageOnLoading(android.R.color.transparent)
                        .showImageForEmptyUri(R.drawable.default_lazy_icon)
                        .showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
                        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();


                // Kept in a final local so the photo listeners can loop over every column.
                final int LENGTH=childReportResponse.getResponse().getData().getChildetails().size();

                  for (int i = 0; i < childReportResponse.getResponse().getData().getChildetails().size(); i++) {

                    mLayout[i]=new LinearLayout(ChildReportActivity.this);

                    mLayout[i].setLayoutParams(childLayoutParams);

                    mLayout[i].setOrientation(LinearLayout.VERTICAL);

                    // Each view in a column gets its index as its id. Only the photo's id is read,
                    // by the listener below, to tell which column was tapped.
                    mLayout[i].setId(i);

                    mChildImage[i] =new ImageView(ChildReportActivity.this);

                    mChildName[i] =new TextView(ChildReportActivity.this);

                    mArrowImage[i]=new ImageView(ChildReportActivity.this);

                    // Hidden by default; only the selected column shows its arrow.
                    mArrowImage[i].setVisibility(View.GONE);

                    mArrowImage[i].setLayoutParams(arrowParams);

                    mArrowImage[i].setId(i);

                    mArrowImage[i].setBackgroundResource(R.drawable.arrow_up_white);


                    // Only index 0 is set up as selected here. This also resets the date label to
                    // today, through todayDate(), which moves SHOWN_DATE and CURRENT_DATE to now.
                    if(i==0)// first time visible
                    {
                        mChildImage[i].setLayoutParams(selectedImageParams);

                        // The first child becomes the target of later arrow requests until another
                        // photo is tapped.
                        CHILD_ID=childReportResponse.getResponse().getData().getChildetails().get(i).getChildId();

                        Animation mAnimation= AnimationUtils.loadAnimation(ChildReportActivity.this, R.anim.fadeout);

                        mChildImage[i].startAnimation(mAnimation);

                        mChildName[i].startAnimation(mAnimation);

                        mTxtTodayDate.setText(todayDate());

                        mTxtTodayDate.setVisibility(View.VISIBLE);

                        mArrowImage[i].setVisibility(View.VISIBLE);
                    }else{

                        mChildImage[i].setLayoutParams(unselectedImageParams);

                        Animation mAnimation=AnimationUtils.loadAnimation(ChildReportActivity.this,R.anim.fadein);

                        mChildImage[i].setLayoutParams(unselectedImageParams);

                        mChildImage[i].startAnimation(mAnimation);

                        mChildName[i].startAnimation(mAnimation);

                    }

                   mChildImage[i].setId(i);

                   mChildImage[i].setPadding((int)(2*scale+0.5f), (int)(2*scale+0.5f), (int)(2*scale+0.5f), (int)(2*scale+0.5f));

                   mChildImage[i].setBackgroundResource(R.drawable.image_border);

                   ImageLoader imageLoader = ImageLoader.getInstance();

                   // Loads the photo asynchronously into the view with the rounded options.
                   imageLoader.displayImage(childReportResponse.getResponse().getData().getChildetails().get(i).getChildImage(), mChildImage[i], options);

                   mLayout[i].addView(mChildImage[i]);

                   mChildName[i].setLayoutParams(childNameParams);

                   mChildName[i].setId(i);

                   mChildName[i].setTextColor(getResources().getColor(R.color.white));

                   mChildName[i].setText(childReportResponse.getResponse().getData().getChildetails().get(i).getChildName());

                   mChildName[i].setGravity(Gravity.CENTER);

                   mLayout[i].addView(mChildName[i]);

                   mLayout[i].addView(mArrowImage[i]);

                   mChildrenLayout.addView(mLayout[i]);

                   // Tapping a photo, including the one already selected, reloads that child's
                   // report.
                   mChildImage[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks every column: the tapped one is enlarged, shows its arrow and
                        // becomes CHILD_ID, and each other column is shrunk and its arrow hidden.
                        for (int j = 0; j < LENGTH; j++) {
                            if (j == v.getId()) {

                                mChildImage[j].setLayoutParams(selectedImageParams);

                                CHILD_ID=childReportResponse.getResponse().getData().getChildetails().get(j).getChildId();

                                // An empty date is sent. The request only starts here, and its
                                // response is handled after this click handler returns, by which
                                // time todayDate below has reset both dates, so forward ends up
                                // hidden.
                                startApiCall(childReportResponse.getResponse().getData().getChildetails().get(j).getChildId(),"");

                                Animation mAnimation= AnimationUtils.loadAnimation(ChildReportActivity.this, R.anim.fadeout);

                                mChildImage[j].startAnimation(mAnimation);

                                mChildName[j].startAnimation(mAnimation);

                                mTxtTodayDate.setText(todayDate());

                                mTxtTodayDate.setVisibility(View.VISIBLE);

                                mArrowImage[j].setVisibility(View.VISIBLE);


                            } else {

                                Animation mAnimation= AnimationUtils.loadAnimation(ChildReportActivity.this,R.anim.fadein);

                                mChildImage[j].setLayoutParams(unselectedImageParams);

                                mChildImage[j].startAnimation(mAnimation);

                                mChildName[j].startAnimation(mAnimation);

                                mArrowImage[j].setVisibility(View.GONE);

                            }
                        }

                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Copies one report into the views. Lists are read by fixed position: food and drink must hold
     * at least three entries (breakfast, lunch, snack), peeBowel two (pee, bowel) and sleep one. A
     * shorter list throws IndexOutOfBoundsException, which the caller catches, so every field
     * after that point keeps its previous value.
     */
    private void bindChildReportData(ChildReport childReportResponse){

        mTextViewTeacherName.setText(childReportResponse.getResponse().getData().getReport().getTeachername());//teacher name

        mTextViewBranchName.setText(childReportResponse.getResponse().getData().getReport().getBranch());//branch name

        mTextViewClassName.setText(childReportResponse.getResponse().getData().getReport().getClass_());//class name

        //mood
        mTextViewMood.setText(childReportResponse.getResponse().getData().getReport().getMood().getStatus());//name of mood

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getMood().getImage(), mImageViewMood, userimgoptions);

        //star of the day

        if(childReportResponse.getResponse().getData().getReport().getStaroftheday().length()>0){
            layoutStarOfDay.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getStaroftheday(),mImageViewStarOfDay,userimgoptions);
        }else{
            layoutStarOfDay.setVisibility(View.INVISIBLE);
        }



        //break fast

        mTextViewBreakFast.setText(childReportResponse.getResponse().getData().getReport().getFood().get(0).getName());//name of break fast

        mTextViewBreakFastStatus.setText(childReportResponse.getResponse().getData().getReport().getFood().get(0).getStaus());//status of breakfast

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getFood().get(0).getImage(), mImageViewBreakFast, userimgoptions);

        //lunch

        mTextViewLunch.setText(childReportResponse.getResponse().getData().getReport().getFood().get(1).getName());//name of lunch

        mTextViewLunchStatus.setText(childReportResponse.getResponse().getData().getReport().getFood().get(1).getStaus());//status of lunch

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getFood().get(1).getImage(), mImageViewLunch, userimgoptions);

        //snack

        mTextViewSnack.setText(childReportResponse.getResponse().getData().getReport().getFood().get(2).getName());//name of snack

        mTextViewSnackStatus.setText(childReportResponse.getResponse().getData().getReport().getFood().get(2).getStaus());//status of snack

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getFood().get(2).getImage(), mImageViewSnack, userimgoptions);

        //DRINK FOOD

        //break fast

        mTextViewDrinkBreakFast.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(0).getName());//name of break fast

        mTextViewDrinkBreakFastStatus.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(0).getStaus());//status of breakfast

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getDrink().get(0).getImage(), mImageViewDrinkBreakFast, userimgoptions);

        //lunch

        mTextViewDrinkLunch.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(1).getName());//name of lunch

        mTextViewDrinkLunchStatus.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(1).getStaus());//status of lunch

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getDrink().get(1).getImage(), mImageViewDrinkLunch, userimgoptions);

        //snack

        mTextViewDrinkSnack.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(2).getName());//name of snack

        mTextViewDrinkSnackStatus.setText(childReportResponse.getResponse().getData().getReport().getDrink().get(2).getStaus());//status of snack

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getDrink().get(2).getImage(), mImageViewDrinkSnack, userimgoptions);

        //PEE BOWEL

        mTextViewPeeStatus.setText(childReportResponse.getResponse().getData().getReport().getPeeBowel().get(0).getName());//name of status of pee

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getPeeBowel().get(0).getImage(), mImageViewPee, userimgoptions);

        mTextViewBowelStatus.setText(childReportResponse.getResponse().getData().getReport().getPeeBowel().get(1).getName());//name of status of bowels

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getPeeBowel().get(1).getImage(), mImageViewBowel, userimgoptions);

        //SLEEP

        mTextViewSleepStatus.setText(childReportResponse.getResponse().getData().getReport().getSleep().get(0).getName());//name of sleep

        // The raw sleep time is reformatted by Utility.changeTimeFormat before it is shown.
        mTxtSleepTime.setText(Utility.changeTimeFormat(childReportResponse.getResponse().getData().getReport().getSleep().get(0).getTime()));//Sleep Time

        ImageLoader.getInstance().displayImage(childReportResponse.getResponse().getData().getReport().getSleep().get(0).getImage(), mImageViewSleep, userimgoptions);

        mTextViewRemark.setText(childReportResponse.getResponse().getData().getReport().getRemarks());//remarks

        // Both grids get new adapters on every bind, so the lists of the previous day or child are
        // replaced completely.
        displaySupplyItem(childReportResponse.getResponse().getData().getReport().getSupply());//Supply Item

        displayAttachments(childReportResponse.getResponse().getData().getReport().getAttachments());//attachments

    }


    /**
     * Shows the supply list in a grid whose height is fixed for four columns. Turning focus off
     * keeps the grid from taking focus inside the ScrollView.
     */
    private void displaySupplyItem(List<ChildReportSupply> list ){

        SupplyGridAdapter adapter  =new SupplyGridAdapter(ChildReportActivity.this,list);

        mSupplyGridView.setAdapter(adapter);

        mSupplyGridView.setFocusable(false);

        justifyListViewHeightBasedOnChildren(mSupplyGridView, 4);

    }


    /**
     * Shows the attachment list and handles taps on it. The list is final because the item
     * listener reads the tapped entry from it. The URL and name are copied into fields so a
     * download started later from the permission callback still has them.
     */
    private void displayAttachments(final List<ChildReportAttachment> list){

        AttachmentsGridAdapter adapter=new AttachmentsGridAdapter(ChildReportActivity.this,list);

        mAttachmentGridview.setAdapter(adapter);

        mAttachmentGridview.setFocusable(false);

        justifyListViewHeightBasedOnChildren(mAttachmentGridview, 4);

        mAttachmentGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DOC_URL=list.get(position).getOriginalImage();

                String imageType=list.get(position).getImageType();

                DOC_NAME=list.get(position).getImageName();

                // Only the type "doc", in any letter case, is handled as a document to save and
                // open; every other type is passed as URL and type extras to
                // OpenAttachmentActivity.
                if(imageType.equalsIgnoreCase("doc")){

                    String extStorageDirectory =Environment.getExternalStorageDirectory().getAbsolutePath();

                    File file;
                    try {
                        // Rejects a name that would point outside the external storage root, for
                        // example one containing "../". The error is shown and the tap does
                        // nothing else.
                        file=resolveInDirectory(new File(extStorageDirectory),DOC_NAME);
                    } catch (IOException e) {
                        showError("Error : IOException " + e);
                        return;
                    }

                    // A file of that name left by an earlier download is opened directly, without
                    // downloading it again.
                    if(file.exists()){

                        openDoc(file);

                    }else{

                        // Above API 22 the write permission is granted at run time.
                        // checkIfAlreadyhavePermission starts the download itself when it is
                        // already held, and otherwise request code 101 is sent and
                        // onRequestPermissionsResult starts it. Older versions grant the
                        // permission at install, so the download starts at once.
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
                            if (!checkIfAlreadyhavePermission()) {
                                requestForSpecificPermission();
                            }
                        }else{
                            new DownloadFileFromURL(DOC_URL,DOC_NAME).execute();
                        }
                    }

                }else{

                    Intent intent=new Intent(ChildReportActivity.this, OpenAttachmentActivity.class);

                    intent.putExtra("URL",DOC_URL);

                    intent.putExtra("URL_TYPE",imageType);

                    startActivity(intent);

                }
            }
        });

    }




    /**
     * Sets both SHOWN_DATE and CURRENT_DATE to now, which hides the forward arrow on the next
     * response. It returns the label text in dd MMM yyyy.
     */
    private String todayDate(){

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");

        Date now = c.getTime();

        SHOWN_DATE=now;

        CURRENT_DATE=now;


       return df.format(now);

    }

    /**
     * Moves the shown day back by one. It updates SHOWN_DATE and the label before the request is
     * sent, and returns the yyyy-MM-dd form used by the API. The label uses dd MMM yyyy.
     */
    private String minusOneDayFromDate(Date date){

        Calendar c = Calendar.getInstance();

        c.setTime(date);

        c.add(Calendar.DATE, -1);

        Date newDate = c.getTime();

        SHOWN_DATE=newDate;

        SimpleDateFormat mSimpleGiveInputFormat  = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat mSimpleShowOutFormat = new SimpleDateFormat("dd MMM yyyy");

        String shownDate=mSimpleShowOutFormat.format(newDate);

        mTxtTodayDate.setText(""+shownDate);

        return  mSimpleGiveInputFormat.format(newDate);
    }


    /**
     * Same as minusOneDayFromDate but one day forward. The label and SHOWN_DATE change even if the
     * following request fails.
     */
    private String plusOneDayFromDate(Date date){

        Calendar c = Calendar.getInstance();

        c.setTime(date);

        c.add(Calendar.DATE, 1);

        Date newDate = c.getTime();

        SHOWN_DATE=newDate;

        SimpleDateFormat mSimpleGiveInputFormat  = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat mSimpleShowOutFormat = new SimpleDateFormat("dd MMM yyyy");

        String shownDate=mSimpleShowOutFormat.format(newDate);

        mTxtTodayDate.setText(""+shownDate);

        return  mSimpleGiveInputFormat.format(newDate);

    }

    /**
     * Fixes the grid height at rows × the height of the first cell, so every row shows inside the
     * ScrollView without the grid scrolling. It assumes all cells are as tall as the first. With
     * cells 120 px tall and 9 items, the three rows give 360 px. measure(0, 0) measures the cell
     * with an unspecified size.
     */
    private void justifyListViewHeightBasedOnChildren(GridView listView, int numberOfItem) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();

        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0);
        int mTotalHeight = listItem.getMeasuredHeight();
        // Integer division gives the row count: 9 items with 4 per row give 8/4 + 1 = 3 rows, and
        // 8 items give 7/4 + 1 = 2 rows. With 4 or fewer items the height stays at a single row.
        if (count > numberOfItem) {
            mTotalHeight = (int) (mTotalHeight * ((count - 1) / numberOfItem + 1d));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = mTotalHeight;
        listView.setLayoutParams(params);

    }


    /**
     * Besides returning the check result, this starts the download when the permission is already
     * held. The caller in displayAttachments relies on that and does nothing further on true.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            new DownloadFileFromURL(DOC_URL,DOC_NAME).execute();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Code 101 matches requestForSpecificPermission. An empty result array, as when the request is
     * interrupted, is treated like a denial and only shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new DownloadFileFromURL(DOC_URL,DOC_NAME).execute();

                } else {
                    Toast.makeText(ChildReportActivity.this,"sorry to download Document",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }



    /**
     * Downloads one document in the background and then opens it. The URL and name come from the
     * constructor, so the task keeps the values it was created with even if another tap changes
     * DOC_URL. The execute arguments are not read. The progress dialog is built when the task is
     * created, on the UI thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        final ProgressDialog pDialog = new ProgressDialog(ChildReportActivity.this);

        String mDocURL                = "";
        String mDocName               = "";

        public DownloadFileFromURL(String docURL,String docName) {

            this.mDocURL=docURL;

            this.mDocName=docName;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.setMessage("Downloading Document.....");
            pDialog.show();
        }


        /**
         * Returns the saved path on success. A false result from downloadFile, whose errors are
         * already shown, or a thrown exception gives null.
         */
        @Override
        protected String doInBackground(String... f_url) {

            try {
                if (downloadFile(mDocURL,mDocName)) {
                    return SAVEDFILEPATH;
                }
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("Error: ", "" + e.getMessage());
            }
            return null;
        }


        /**
         * This opens SAVEDFILEPATH, the path set by downloadFile, once the background work
         * returns it. After a failed download, whose error downloadFile has shown, file_url is
         * null and only the dialog is dismissed.
         */
        @Override
        protected void onPostExecute(String file_url) {

            if (file_url == null) {
                pDialog.dismiss();
                return;
            }

            Toast.makeText(ChildReportActivity.this,"Download Completed",Toast.LENGTH_SHORT).show();

            pDialog.dismiss();

            File pdfFile =new File(SAVEDFILEPATH);

            openDoc(pdfFile);
        }

    }



    /**
     * Runs on the AsyncTask's background thread and returns whether the document was saved.
     * Errors are reported through showError, which posts to the UI thread because a Toast cannot
     * be shown from here.
     */
    boolean downloadFile(String fileURL, String fileName) {
        // Streams the response of a GET request into a file of the given name under external
        // storage, in chunks of up to 1024 bytes. The path checks and the stream cleanup happen
        // inside, and every failure ends as false after an error message.
        try {

            URL url = new URL(fileURL);

            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

            urlConnection.setRequestMethod("GET");

            // A GET sends no body, so output is left off.
            urlConnection.setDoOutput(false);

            urlConnection.connect();

            Environment.getExternalStorageDirectory();

            // The name is checked before anything is written, so a name that leaves the storage
            // root ends in the IOException handler below.
            File file = resolveInDirectory(Environment.getExternalStorageDirectory(), fileName);

            SAVEDFILEPATH=Environment.getExternalStorageDirectory()+"/"+fileName;

            // Creates the file, or empties an existing one of the same name, before any bytes
            // arrive.
            FileOutputStream fileOutput = new FileOutputStream(file);

            InputStream inputStream = null;

            try {
                // HttpURLConnection throws an IOException here for an error status, which takes
                // the delete-and-rethrow path below.
                inputStream = urlConnection.getInputStream();

                //get the total size of the file

                totalSize = urlConnection.getContentLength();

                //create a buffer...
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // read returns -1 at the end of the stream, which ends the loop. Each chunk is
                // written with its own length, so a short last read such as 300 bytes writes only
                // those 300.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                }
            } catch (IOException e) {
                // An empty or partial file is not left for a later tap to open as the document.
                file.delete();
                throw e;
            } finally {
                //close the streams and the connection, also after an error //
                fileOutput.close();
                if (inputStream != null) {
                    inputStream.close();
                }
                urlConnection.disconnect();
            }
            return true;

        } catch (final MalformedURLException e) {

            showError("Error : MalformedURLException " + e);

            e.printStackTrace();

        } catch (final IOException e) {

            showError("Error : IOException " + e);

            e.printStackTrace();

        }

        catch (final Exception e) {

            showError("Error : Please check your internet connection " + e);

        }

        return false;
    }

    /**
     * Returns base/name only when its canonical path lies inside the canonical base, which
     * resolves ".." and symbolic links. The separator is added so that base /a accepts /a/x but
     * not a sibling such as /ab/x. With base /storage/emulated/0 and name "../1/a.doc", the
     * canonical /storage/emulated/1/a.doc is rejected.
     */
    private static File resolveInDirectory(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Asks another app to view the file with the fixed MIME type application/msword, through a
     * file Uri. Checking for a matching activity first avoids the ActivityNotFoundException that
     * startActivity throws when none exists.
     */
    public void openDoc(File file)
    {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "application/msword");


        if (isIntentAvailable(ChildReportActivity.this, intent)) {
            startActivity(intent);
        }else {

            Toast.makeText(ChildReportActivity.this,"No app found to open this document",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * MATCH_DEFAULT_ONLY limits the result to activities in the default category, which implicit
     * startActivity calls require, so a true result means startActivity can find a target.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }


    /**
     * Can be called from the download's background thread, because the Toast itself is created on
     * the UI thread.
     */
    void showError(final String err) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(ChildReportActivity.this, err, Toast.LENGTH_LONG).show();
            }
        });
    }




    /**
     * Item one opens notification settings and item two logs out. Returning true marks every
     * click, including unknown ids, as handled.
     */
    private void showPopMenu(Context context, ImageView anchor) {

        PopupMenu pop = new PopupMenu(context, anchor);
        pop.getMenuInflater().inflate(R.menu.pop_up_menu, pop.getMenu());

        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.one:
                        Intent intent=new Intent(ChildReportActivity.this, NotificationSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.two:
                        logOutApiCall();
                        break;
                    default:
                }
                return true;
            }
        });

        pop.show();
    }


    /**
     * Same pattern as startApiCall: a progress dialog, and for HTTP errors or network failures
     * only an alert, with the session left in place.
     */
    private void logOutApiCall(){
        final ProgressDialog pDialog = new ProgressDialog(ChildReportActivity.this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        Call<LogOut> call = apiService.setLogOut("logout", pref.getToken());
        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {

                pDialog.dismiss();

                Log.e("COMPLETE RESPONSE", ""+response.toString());

                if(!response.isSuccessful()){
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                    } catch (IOException e) {
                    }
                    Utility.showAlert(response.message(),ChildReportActivity.this);
                    return;
                }

                LogOut logout = response.body();

                processLogOutResponse(logout);

            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {

                pDialog.dismiss();

                Log.e("RESPONSE", "" + t.getMessage());

                Utility.showAlert("Invalid LogOut Response Please try later", ChildReportActivity.this);
            }
        });
    }


    /**
     * Both branches clear the stored preferences and open the login screen, so any body that
     * arrives logs the user out locally, whatever its code. NEW_TASK together with CLEAR_TASK
     * makes the login screen the only activity left, so Back cannot return here.
     */
    private void processLogOutResponse(LogOut logout){

        if(logout.getResponse().getResponsecode() ==201){
            try {
                pref.clearApplication();
                Intent intent=new Intent(ChildReportActivity.this, LogInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            pref.clearApplication();
            Intent intent=new Intent(ChildReportActivity.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Registration is paired with onStop. Notifications that arrive while the activity is stopped
     * are shown later by onResume, which reads the stored values.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UI RECEIVER","onStart");
        // Register BroadcastReceiver
        // to receive event from our service
        LocalBroadcastManager.getInstance(ChildReportActivity.this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.controlj.copame.backend.COPAService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onStop() {

        super.onStop();

        Log.e("UI RECEIVER","onStop");

        LocalBroadcastManager.getInstance(ChildReportActivity.this).unregisterReceiver(broadcastReceiver);

    }

    /**
     * Refreshes the bell from preferences each time the activity comes to the front, which also
     * covers returning from NotificationActivity after the bell tap has cleared the count.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(pref.isNotificationAvailable()) {
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());
        }else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
        }
    }

    private boolean  once=true;

    /**
     * Scrolls the report back to the top on every focus change, including when a progress dialog
     * opens or closes around a request.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (once) {
            once = false;
        }
        mScrollView.smoothScrollTo(0, 0);
    }
}
