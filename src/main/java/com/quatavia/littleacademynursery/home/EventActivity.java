/*
 * Drives the events screen: one events request fills a month calendar, a past-events list, an
 * upcoming-events list and, on the first successful reply, a row of child photos. The shared state
 * is the selected child's id in CHILD_ID and the 1-based month and year in mMonth and mYear. The
 * back and forward arrows step the month and resend the request for that child, while tapping a
 * photo resets to the current month and requests again. Each request shows a progress dialog and
 * passes a successful body to processEventsResponse, which rebuilds the calendar and list
 * adapters. A local broadcast receiver, active between onStart and onStop, and onResume keep the
 * bell icon and count in step with stored notification state.
 */
package com.quatavia.littleacademynursery.home;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.CalenderGridCellAdapter;
import com.quatavia.littleacademynursery.adapter.RvPastEventsListAdapter;
import com.quatavia.littleacademynursery.adapter.RvUpComingEventsListAdapter;
import com.quatavia.littleacademynursery.interfaces.GetEventImageURL;
import com.quatavia.littleacademynursery.interfaces.GetParentReply;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.Events;
import com.quatavia.littleacademynursery.response.EventsChildetail;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.response.ParentReply;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles its own arrow, bell and menu clicks through one onClick switch on view id. The child
 * photos get their own anonymous listeners instead.
 */
public class EventActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the token sent with every request here, plus the notification flag and count shown on
     * the bell.
     */
    private PreferenceManager pref = null;
    private Toolbar mToolbar = null;
    private ApiService apiService=null;

    private ImageView mImageViewMenu = null;
    private ImageView mImageViewBackword = null;
    private ImageView mImageViewForward = null;
    private LinearLayout mChildrenLayout = null;

    /**
     * Stays true until the first successful events reply builds the child photo row, so replies
     * for later months or other children don't add the row a second time.
     */
    private boolean isCHILDRENPROFILE = true;
    /**
     * Id of the highlighted child. It is set when the child row is built or a photo is tapped, and
     * sent with each month step. It stays empty until the first successful reply arrives.
     */
    private String CHILD_ID = "";
    private GridView mCalendarGridView = null;
    private CalenderGridCellAdapter mAdapter = null;
    /**
     * Moved to day 1 of mMonth/mYear by processEventsResponse and then used only to format the
     * month title.
     */
    private Calendar mCalendar = null;
    private Calendar mCurrentCalender = null;
    /**
     * mMonth and mCuurentMonth run from 1 to 12, one more than Calendar.MONTH. mCuurentMonth and
     * mCuurentYear keep today's month, so a child tap can reset to it.
     */
    private int mMonth = 0, mYear = 0, mCuurentYear = 0, mCuurentMonth = 0;
    private TextView mTxtMonth = null;
    private ListView mListViewUpComingEvents = null;
    private ListView mListViewPastEvents = null;
    private RecyclerView mRvListViewUpComingEvents=null;
    private RecyclerView mRvListViewPastEvents=null;
    private LinearLayout mUpComingEventLayout = null;
    private LinearLayout mPastEventLayout = null;

    /**
     * Registered in onStart and unregistered in onStop, so it only updates the bell while the
     * screen is visible.
     */
    private BroadcastReceiver broadcastReceiver=null;
    private  ImageView mImageViewNotificationBell=null;
    private  TextView mTxtNotificationCount=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The adapter must be initialised before getInstance is asked for its services two lines
        // below.
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(this);
        apiService= NetworkAdaper.getInstance().getNetworkServices();
        // Runs last because initViews ends with the first events request, which needs pref and
        // apiService already set.
        initViews();
    }

    private void initViews() {
        mTxtNotificationCount=findViewById(R.id.txt_notification_count);

        mImageViewMenu = findViewById(R.id.img_menu);
        mImageViewMenu.setOnClickListener(EventActivity.this);

        mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
        mImageViewNotificationBell.setOnClickListener(EventActivity.this);


        mChildrenLayout = findViewById(R.id.childrenImageLayout);
        mUpComingEventLayout = findViewById(R.id.upcoming_event_layout);
        mPastEventLayout = findViewById(R.id.past_event_layout);
        mTxtMonth = findViewById(R.id.txt_month);
        mImageViewBackword = findViewById(R.id.img_back);

        mImageViewBackword.setOnClickListener(EventActivity.this);
        mImageViewForward = findViewById(R.id.img_forward);
        mImageViewForward.setOnClickListener(EventActivity.this);
        mListViewUpComingEvents = findViewById(R.id.upcoming_events_list);
        mListViewPastEvents = findViewById(R.id.past_events_list);

        mRvListViewUpComingEvents = findViewById(R.id.rv_upcoming_events_list);
        mRvListViewPastEvents= findViewById(R.id.rv_past_events_list);
        // Both RecyclerViews get a vertical list layout. Without a layout manager, a RecyclerView
        // lays out no items.
        mRvListViewUpComingEvents.setLayoutManager(new LinearLayoutManager(EventActivity.this, LinearLayoutManager.VERTICAL, false));
        mRvListViewPastEvents.setLayoutManager(new LinearLayoutManager(EventActivity.this, LinearLayoutManager.VERTICAL, false));


        mCalendarGridView = findViewById(R.id.calendar);
        // Both calendars start at today.
        mCalendar = Calendar.getInstance(Locale.getDefault());
        mCurrentCalender = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        // That is the form used in the request date and in the month steps.
        mCuurentMonth = mCalendar.get(Calendar.MONTH) + 1;
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        mYear = mCalendar.get(Calendar.YEAR);
        mCuurentYear = mCalendar.get(Calendar.YEAR);

        // Initialize the Universal Image loader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(EventActivity.this);
        // Must run before displayImage is called for the child photos and the event image dialog.
        ImageLoader.getInstance().init(config.build());


        broadcastReceiver=new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("UI RECEIVER","onCreate");
                String MSG = intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
                // If the flag is set and the stored count is zero, "1" is shown. If the flag is
                // set with a nonzero count, that count is shown. If the flag is clear, the bell is
                // left unchanged.
                if (pref.isNotificationAvailable()&&pref.getNotificationCount()==0){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText("1");
                }
                else if (pref.isNotificationAvailable()){
                    mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
                    mTxtNotificationCount.setText(""+pref.getNotificationCount());
                }
            }
        };
        // The first request passes empty strings for child and date. Its reply builds the child
        // row, and that sets CHILD_ID for later month steps.
        startApiCall("","");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Stepping back from January wraps to December of the previous year. For example,
                // mMonth 1 becomes 12 and mYear drops by one, so the request date starts with
                // "1-12-".
                if (mMonth <= 1) {
                    mMonth = 12;
                    mYear--;
                } else {
                    mMonth--;
                }
                // The date is built as day-month-year with no zero padding, always for day 1. For
                // example, March gives "1-3-" followed by the year.
                startApiCall(CHILD_ID, "1-" + mMonth + "-" + mYear);
                break;
            case R.id.img_notification_bell:
                // The flag and count are cleared before leaving, so onResume shows the blank bell
                // when this screen comes back.
                pref.setIsNotificationAvailable(false);
                pref.setNotificationCount(0);

                 mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
                Intent intent=new Intent(EventActivity.this,NotificationActivity.class);
                // CLEAR_TOP makes an existing NotificationActivity instance in the task come
                // forward, with the activities above it removed, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.img_forward:
                // Only 12 passes this test, and it wraps to January of the next year. Any other
                // month just moves up by one.
                if (mMonth > 11) {
                    mMonth = 1;
                    mYear++;
                } else {
                    mMonth++;
                }
                startApiCall(CHILD_ID, "1-" + mMonth + "-" + mYear);
                break;
            case R.id.img_menu:
                showPopMenu(EventActivity.this, mImageViewMenu);
                break;
        }
    }

    /**
     * Builds one vertical column per child (photo, name, hidden arrow) inside mChildrenLayout and
     * marks the first child as selected. Each photo gets a click handler that moves the selection
     * and reloads events for that child. It is called only once, guarded by isCHILDRENPROFILE.
     */
    private void createChildrenImageList(final Events eventsResponse) {
        try {
            // Density converts dp to pixels, and adding 0.5 before the int cast rounds to nearest.
            // For example, 100 dp at density 2.0 gives (int) 200.5 = 200 px, and at 1.5 it gives
            // 150 px.
            final float scale = this.getResources().getDisplayMetrics().density;
            final LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (10 * scale + 0.5f), (int) (7 * scale + 0.5f));
            final LinearLayout.LayoutParams unselectedImageParams = new LinearLayout.LayoutParams((int) (100 * scale + 0.5f), (int) (100 * scale + 0.5f));
            final LinearLayout.LayoutParams childNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Selected photos are 110 dp with 5 dp side margins, and the others are 100 dp with 10
            // dp margins. Both take 120 dp across, so the row doesn't shift sideways when the
            // selection moves.
            final LinearLayout.LayoutParams selectedImageParams = new LinearLayout.LayoutParams((int) (110 * scale + 0.5f), (int) (110 * scale + 0.5f));

            childLayoutParams.gravity = Gravity.CENTER;
            unselectedImageParams.gravity = Gravity.CENTER;
            selectedImageParams.gravity = Gravity.CENTER;


            childNameParams.gravity = Gravity.CENTER;
            arrowParams.gravity = Gravity.CENTER;
            arrowParams.setMargins(0, (int) (10 * scale + 0.5f), 0, 0);
            unselectedImageParams.setMargins((int) (10 * scale + 0.5f), 0, (int) (10 * scale + 0.5f), 0);
            selectedImageParams.setMargins((int) (5 * scale + 0.5f), 0, (int) (5 * scale + 0.5f), 0);


            // Four parallel arrays indexed by child position. The click handlers capture them so
            // they can restyle every child, not just the tapped one.
            final LinearLayout[] layouts = new LinearLayout[eventsResponse.getResponse().getData().getChildetails().size()];
            final ImageView[] mChildImage = new ImageView[eventsResponse.getResponse().getData().getChildetails().size()];
            final TextView[] mChildName = new TextView[eventsResponse.getResponse().getData().getChildetails().size()];
            final ImageView[] mArrowImage = new ImageView[eventsResponse.getResponse().getData().getChildetails().size()];
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000))
                    .showImageOnLoading(android.R.color.transparent)
                    .showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon)
                    .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            // Kept final so the anonymous click handler below can loop over all children.
            final int LENGTH = eventsResponse.getResponse().getData().getChildetails().size();
            for (int i = 0; i < eventsResponse.getResponse().getData().getChildetails().size(); i++) {
                layouts[i] = new LinearLayout(this);
                layouts[i].setLayoutParams(childLayoutParams);
                layouts[i].setOrientation(LinearLayout.VERTICAL);
                layouts[i].setId(i);
                mChildImage[i] = new ImageView(this);
                mChildName[i] = new TextView(this);
                mArrowImage[i] = new ImageView(this);
                // Arrows start hidden; only the selected child's arrow is made visible.
                mArrowImage[i].setVisibility(View.GONE);
                mArrowImage[i].setLayoutParams(arrowParams);
                mArrowImage[i].setId(i);
                mArrowImage[i].setBackgroundResource(R.drawable.arrow_up_blue);

                // The first child starts selected, with the larger photo, a visible arrow and its
                // id as CHILD_ID. This branch only sets the highlight and sends no request.
                if (i == 0) {
                    mChildImage[i].setLayoutParams(selectedImageParams);
                    CHILD_ID = eventsResponse.getResponse().getData().getChildetails().get(i).getChildId();
                    Animation fadeOut = AnimationUtils.loadAnimation(EventActivity.this, R.anim.fadeout);
                    mChildImage[i].startAnimation(fadeOut);
                    mChildName[i].startAnimation(fadeOut);
                    mArrowImage[i].setVisibility(View.VISIBLE);

                } else {
                    mChildImage[i].setLayoutParams(unselectedImageParams);
                    Animation fadeIn = AnimationUtils.loadAnimation(EventActivity.this, R.anim.fadein);
                    mChildImage[i].setLayoutParams(unselectedImageParams);
                    mChildImage[i].startAnimation(fadeIn);
                    mChildName[i].startAnimation(fadeIn);

                }

                // The photo's id is its index i, and the click handler compares view.getId()
                // against j to find which child was tapped.
                mChildImage[i].setId(i);
                mChildImage[i].setPadding((int) (2 * scale + 0.5f), (int) (2 * scale + 0.5f), (int) (2 * scale + 0.5f),
                        (int) (2 * scale + 0.5f));
                mChildImage[i].setBackgroundResource(R.drawable.image_border);


                // Loads asynchronously. The rounded displayer with radius 1000 trims the square
                // photo to a round shape, and the default icon stands in for an empty or failed
                // URL.
                ImageLoader.getInstance().displayImage(eventsResponse.getResponse().getData().getChildetails().get(i).getChildImage(), mChildImage[i],
                        options);
                layouts[i].addView(mChildImage[i]);

                mChildName[i].setLayoutParams(childNameParams);
                mChildName[i].setId(i);
                mChildName[i].setTextColor(getResources().getColor(R.color.white));
                mChildName[i].setText(eventsResponse.getResponse().getData().getChildetails().get(i).getChildName());
                mChildName[i].setGravity(Gravity.CENTER);

                layouts[i].addView(mChildName[i]);
                layouts[i].addView(mArrowImage[i]);
                mChildrenLayout.addView(layouts[i]);
                // The same listener logic is attached to each photo. Only its own id differs, and
                // that id identifies the tapped child.
                mChildImage[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped index gets the selected size, the visible arrow and the
                        // fade-out animation. Every other child gets the unselected size, a hidden
                        // arrow and the fade-in animation.
                        for (int j = 0; j < LENGTH; j++) {
                            if (j==view.getId()){
                                mChildImage[j].setLayoutParams(selectedImageParams);
                                CHILD_ID = eventsResponse.getResponse().getData().getChildetails().get(j).getChildId();
                                // Sent with an empty date, and it returns at once. The reset of
                                // mYear and mMonth just below runs before the reply, so
                                // processEventsResponse draws the grid for the current month.
                                startApiCall(eventsResponse.getResponse().getData()
                                        .getChildetails().get(j).getChildId(), "");
                                Animation fadeOut = AnimationUtils.loadAnimation(EventActivity.this, R.anim.fadeout);
                                mChildImage[j].startAnimation(fadeOut);
                                mChildName[j].startAnimation(fadeOut);
                                mYear = mCuurentYear;
                                mMonth = mCuurentMonth;
                                // Calendar months are zero-based, hence mMonth - 1.
                                mCalendar.set(mYear, mMonth - 1, mCalendar.get(Calendar.DAY_OF_MONTH));
                                mImageViewForward.setVisibility(View.VISIBLE);
                                mArrowImage[j].setVisibility(View.VISIBLE);
                            }
                            else {
                                Animation fadeIn = AnimationUtils.loadAnimation(EventActivity.this, R.anim.fadein);
                                mChildImage[j].setLayoutParams(unselectedImageParams);
                                mChildImage[j].startAnimation(fadeIn);
                                mChildName[j].startAnimation(fadeIn);
                                mArrowImage[j].setVisibility(View.GONE);
                            }
                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void justifyListViewHeightBasedOnChildren (ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1))+250;
        listView.setLayoutParams(par);
        listView.requestLayout();
    }
    private void justifyListViewHeightBasedOnChildrenone (ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1))+150;
        listView.setLayoutParams(par);
        listView.requestLayout();
    }



    /**
     * Shows the popup menu anchored at the menu icon. Item one opens notification settings and
     * item two starts logout.
     */
    private void showPopMenu(Context context, ImageView anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.one:
                        Intent intent=new Intent(EventActivity.this,NotificationSettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case R.id.two:
                        logOutApiCall();
                        break;

                }
                // Returning true marks the click as handled for every item, including ids the
                // switch doesn't match.
                return true;
            }
        });
        popup.show();//showing popup menu
    }


    /**
     * Turns each past-event date string in yyyy-MM-dd form into its day of month without a leading
     * zero. For example, a day part of 07 becomes "7". A string that fails to parse is logged and
     * skipped, so the result can be shorter than the input.
     */
    private List<String> getPastEventDaysList(Events eventsResponse) {
        List<String> mPastEventDays=new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat result = new SimpleDateFormat("d");
            for (int i=0;i<eventsResponse.getResponse().getData().getCalender().getPastEvents().size();i++){
                try {
                    mPastEventDays.add(result.format(sdf.parse(eventsResponse.getResponse().getData().getCalender().getPastEvents().get(i))));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

        return mPastEventDays;
    }

    /**
     * Same conversion as getPastEventDaysList, applied to the upcoming-event dates of the calendar
     * section.
     */
    private List<String> getUpComingEventDaysList(Events eventsResponse) {
        List<String> mPastEventDays=new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat result = new SimpleDateFormat("d");
        int LENGTH=eventsResponse.getResponse().getData().getCalender().getUpcomingEvents().size();
        for (int i=0;i<eventsResponse.getResponse().getData().getCalender().getUpcomingEvents().size();i++){
            try {
                mPastEventDays.add(result.format(sdf.parse(eventsResponse.getResponse().getData().getCalender().getUpcomingEvents().get(i))));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return mPastEventDays;
    }
    /**
     * Given to the upcoming events adapter. Each event id and reply it hands back is sent straight
     * to the server through callParentReplyOnEventApi.
     */
    private GetParentReply mEventIdAndReplyListener = new GetParentReply() {
        @Override
        public void getEventIdAndEventReply(String eventId, String eventReply) {
            callParentReplyOnEventApi(eventId,eventReply);

        }
    };
    /**
     * Given to both list adapters. Each image URL they hand back opens in a dialog.
     */
    private GetEventImageURL mGetEventImageURL=new GetEventImageURL() {
        @Override
        public void getEventImageURL(String url) {

            createImageDialog(url);

        }
    };

    /**
     * Shows the image at evetImageUrl in a dialog built from event_image_layout, which is closed
     * by its cross icon.
     */
    private void createImageDialog(String evetImageUrl) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.event_image_layout, null);
        alertDialog.setView(view);
        final ImageView mImageViewEventImage = view.findViewById(R.id.imageView);
        final ImageView imgCross = view.findViewById(R.id.img_cross);

        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Created before the cross listener is attached, so that listener can dismiss this very
        // dialog instance.
        final android.app.AlertDialog dialog = alertDialog.create();

        // Loading is asynchronous, so the dialog can appear before the picture. The simple
        // displayer shows it without the rounding used for child photos.
        ImageLoader.getInstance().displayImage(evetImageUrl,mImageViewEventImage,options);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }



    /**
     * Requests events for childId and date, with a progress dialog shown until Retrofit calls
     * back. Each callback dismisses the dialog first, so it closes on success, HTTP error or
     * network failure alike.
     */
    private void startApiCall(String childId, String date) {
        final ProgressDialog pDialog= new ProgressDialog(EventActivity.this);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        String token = pref.getToken();

        final Call<Events> eventsCall = apiService.getEventsDetail("events", pref.getToken(), childId, date);
        // enqueue returns immediately and runs the call in the background. On Android, Retrofit
        // delivers onResponse and onFailure on the main thread, so they can update views directly.
        eventsCall.enqueue(new retrofit2.Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, Response<Events> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", response.toString() + "");
                // For a non-2xx HTTP status, the error body is logged and an alert shows the
                // status message. If reading the body throws IOException, that alert is skipped.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), EventActivity.this);
                    } catch (IOException e) {

                    }
                    return;
                }
                Events eventsResponse = response.body();
                // An HTTP success still goes through the body's own response code check in
                // processEventsResponse.
                processEventsResponse(eventsResponse);

            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Events Response Please try later", EventActivity.this);
            }
        });
    }

    /**
     * Only a body response code of 201 counts as success; any other code shows the server's
     * message. An exception while building the views is logged and stops the remaining updates for
     * that reply.
     */
    private void processEventsResponse(Events eventsResponse) {
        if (eventsResponse.getResponse().getResponsecode() == 201) {

            try {


                // The child row is built from the first successful reply only; later replies just
                // refresh the calendar and lists.
                if (isCHILDRENPROFILE) {
                    createChildrenImageList(eventsResponse);
                    isCHILDRENPROFILE = false;
                }
                List<String> pastEventList = getPastEventDaysList(eventsResponse);
                List<String> coMingEventList = getUpComingEventDaysList(eventsResponse);
                Log.e("NO OF PAST DAYS", pastEventList.size() + "");
                Log.e("NO OF COMING DAYS", coMingEventList.size() + "");
                // The day lists are in day-of-month form. The adapter gets mMonth and mYear as
                // they stand when the reply arrives, set beforehand by the arrows or a child tap.
                mAdapter = new CalenderGridCellAdapter(EventActivity.this, R.id.calendar_day_gridcell, mMonth, mYear,
                        getUpComingEventDaysList(eventsResponse),
                        getPastEventDaysList(eventsResponse), true);

                // The first day is used, so a shorter month doesn't roll over.
                mCalendar.set(mYear, mMonth - 1, 1);
                // Title is the full month name followed by the year, taken from mCalendar after it
                // is moved to day 1.
                SimpleDateFormat mFormat = new SimpleDateFormat("MMMM yyy");
                mTxtMonth.setText(mFormat.format(mCalendar.getTime()));
                mAdapter.notifyDataSetChanged();
                // Each successful reply builds a fresh adapter and replaces the old one, so the
                // grid follows the latest requested month.
                mCalendarGridView.setAdapter(mAdapter);
                // Each section is shown only when its list has items and hidden otherwise, so an
                // empty section heading isn't left on screen.
                if (eventsResponse.getResponse().getData().getAllevents().getPastEvents().size() > 0) {
                    mPastEventLayout.setVisibility(View.VISIBLE);
                    // Nested scrolling is turned off so the list scrolls with the enclosing screen
                    // rather than on its own.
                    mRvListViewPastEvents.setNestedScrollingEnabled(false);
                    // This local mAdapter shadows the field only inside the block. The field still
                    // holds the calendar grid's adapter.
                    RvPastEventsListAdapter mAdapter = new RvPastEventsListAdapter(EventActivity.this, eventsResponse.getResponse().getData().getAllevents().getPastEvents(),
                            mGetEventImageURL);

                    mRvListViewPastEvents.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPastEventLayout.setVisibility(View.GONE);
                }
                if (eventsResponse.getResponse().getData().getAllevents().getUpcomingEvents().size() > 0) {
                    mUpComingEventLayout.setVisibility(View.VISIBLE);
                    mRvListViewUpComingEvents.setNestedScrollingEnabled(false);
                    // Only this adapter gets the reply listener, so replies can be sent from
                    // upcoming events alone. Both adapters get the image listener.
                    RvUpComingEventsListAdapter mAdapter = new RvUpComingEventsListAdapter(EventActivity.this, eventsResponse.getResponse().getData().getAllevents().getUpcomingEvents(),
                            mEventIdAndReplyListener,mGetEventImageURL);
                    mRvListViewUpComingEvents.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mUpComingEventLayout.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The server's message is shown for any body code other than 201.
            Utility.showAlert(eventsResponse.getResponse().getMessage(), EventActivity.this);
        }
    }


    /**
     * eventId and eventReply come straight from the upcoming events adapter through
     * mEventIdAndReplyListener.
     */
    private void callParentReplyOnEventApi(String eventId, String eventReply) {

        final ProgressDialog pDialog= new ProgressDialog(EventActivity.this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        // Uses the same progress-dialog and error handling as startApiCall. A successful HTTP
        // reply goes to processParentReplyOnEventApi, which shows a toast and does not reload the
        // events.
        final Call<ParentReply> parentReplyCall = apiService.setParentReplyOnEvent("parenteventReply", pref.getToken(), eventId,eventReply);
        parentReplyCall.enqueue(new retrofit2.Callback<ParentReply>() {
            @Override
            public void onResponse(Call<ParentReply> call, Response<ParentReply> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", response.toString() + "");
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), EventActivity.this);
                    } catch (IOException e) {

                    }
                    return;
                }
                ParentReply parentReplyResponse = response.body();
                processParentReplyOnEventApi(parentReplyResponse);

            }

            @Override
            public void onFailure(Call<ParentReply> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid ParentReply Response Please try later", EventActivity.this);
            }
        });
    }

    private void processParentReplyOnEventApi(ParentReply parentReplyResponse) {
        // Body code 201 shows a fixed success toast. Any other code shows the server's message as
        // a toast.
        if (parentReplyResponse.getResponse().getResponsecode() == 201) {
            Toast.makeText(EventActivity.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(EventActivity.this, parentReplyResponse.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the logout request with the stored token. Only a successful HTTP reply reaches
     * processLogOutResponse, so on an HTTP error or network failure the user stays signed in
     * locally and sees only an alert.
     */
    private void logOutApiCall() {

        final ProgressDialog pDialog= new ProgressDialog(EventActivity.this);
        pDialog.setMessage("Logout .....");
        pDialog.show();
        final Call<LogOut> logOutCall = apiService.setLogOut("logout", pref.getToken());
        logOutCall.enqueue(new retrofit2.Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", response.toString() + "");
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), EventActivity.this);
                    } catch (IOException e) {

                    }
                    return;
                }
                LogOut logOutResponse = response.body();
                processLogOutResponse(logOutResponse);

            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid LogOut Response Please try later", EventActivity.this);
            }
        });
    }

    /**
     * Both branches clear stored preferences and open LogInActivity, so any body code ends the
     * local session. NEW_TASK with CLEAR_TASK empties the task's back stack so Back can't return
     * here, and finish closes this screen.
     */
    private void processLogOutResponse(LogOut logOutResponse) {
        if (logOutResponse.getResponse().getResponsecode() == 201) {

            try {
                pref.clearApplication();
                Intent intent = new Intent(EventActivity.this, LogInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            pref.clearApplication();
            Intent intent = new Intent(EventActivity.this, LogInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.e("UI RECEIVER","onStart");
        // Listens only for the one local broadcast action in this filter. This registration pairs
        // with unregisterReceiver in onStop.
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

    /**
     * Rereads notification state from pref each time the screen returns. This catches broadcasts
     * missed while the receiver was unregistered after onStop, and the blank bell set by a bell
     * tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With the flag set, the stored count is shown as it is, including zero. With the flag
        // clear, the count text is emptied and the blank bell shown.
        if (pref.isNotificationAvailable()){
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
            mTxtNotificationCount.setText(""+pref.getNotificationCount());
        }
        else {
            mTxtNotificationCount.setText("");
            mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));

        }

    }
}
