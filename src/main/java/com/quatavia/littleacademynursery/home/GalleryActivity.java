/*
 * Shows a photo gallery for one child, grouped by date, under a horizontal strip of child avatars.
 * onCreate prepares the preferences and the network service, then initViews wires the views and a
 * notification receiver and requests the gallery for the child id passed in the launching intent.
 * Each response with code 201 is split into per-date sections (items, sectionHeaderTitles) and a
 * flat image list, and both go to a new GenericModelAdapter. The avatar strip is built only from
 * the first such response, and tapping an avatar requests that child's gallery again. The bell
 * icon and count are read from PreferenceManager in onResume and refreshed by a local broadcast
 * while the activity is started.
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
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.adapter.GenericModelAdapter;
import com.quatavia.littleacademynursery.login.LogInActivity;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
import com.quatavia.littleacademynursery.response.Gallery;
import com.quatavia.littleacademynursery.response.GalleryImage;
import com.quatavia.littleacademynursery.response.LogOut;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the menu icon and the notification bell itself; gallery cells use the separate
 * mItemClickListener and mItemLongClickListener fields instead.
 */
public class GalleryActivity extends AppCompatActivity implements
		OnClickListener {

	private Toolbar mToolbar;
	private ImageView mImageViewMenu = null;
	private ImageView mImageViewNotificationBell = null;
	private LinearLayout mChildrenLayout = null;

	/**
	 * True until the first response with code 201 builds the avatar strip, after which
	 * processGalleryResponse skips it, so views are added to mChildrenLayout once per activity
	 * instance.
	 */
	private boolean isCHILDRENPROFILE = true;
	/**
	 * Id of the selected child. initViews replaces the empty default with the "ChildId" extra,
	 * which is null when absent. It is then set from the avatar list and avatar taps, passed to
	 * the adapter and forwarded to the detail screen.
	 */
	private String CHILD_ID = "";

	private PreferenceManager pref;
	private TextView mTxtNotificationCount = null;
	private ApiService apiService;
	GenericModelAdapter adapter;
	private Gallery mGallery;
	private TextView mTxtNoImage;
	private int rowPosition;

	// constant for # of columns to display in the grid
	private static final int NUMBER_OF_COLS = 3;
	
    private BroadcastReceiver broadcastReceiver;
	ListView mlistViewGallery;
	/**
	 * One single-entry map per gallery date, keyed by that date and holding its images; rebuilt in
	 * place by initDummyItems on every gallery response.
	 */
	List<Map<String, List<Object>>> items = new ArrayList<Map<String, List<Object>>>();
	/**
	 * Maps each date to itself, so repeated dates collapse into one key.
	 */
	Map<String, String> sectionHeaderTitles = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		// initInstance must run before getInstance so that getNetworkServices returns the service
		// used by both API calls.
		NetworkAdaper.initInstance();
		pref = new PreferenceManager(GalleryActivity.this);
		apiService = NetworkAdaper.getInstance().getNetworkServices();
		initViews();
	}

	/**
	 * Initialization of all views
	 */
	private void initViews() {
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				GalleryActivity.this).build();

		// The loader must be initialized before createChildrenImageList calls displayImage on the
		// avatars.
		ImageLoader.getInstance().init(config);
		mTxtNotificationCount = findViewById(R.id.txt_notification_count);
		mTxtNoImage = findViewById(R.id.txt_no_image);
		mImageViewMenu = findViewById(R.id.img_menu);
		mImageViewMenu.setOnClickListener(this);
		mImageViewNotificationBell = findViewById(R.id.img_notification_bell);
		mImageViewNotificationBell.setOnClickListener(this);
		mChildrenLayout = findViewById(R.id.childrenImageLayout);

		mlistViewGallery = findViewById(R.id.listView_gallery);
		mGallery = new Gallery();
		// getStringExtra returns null when the extra is missing, and that null tells
		// createChildrenImageList to select the first child. The same null is sent as the child id
		// in the first request.
		CHILD_ID = getIntent().getStringExtra("ChildId");
		
		 broadcastReceiver = new BroadcastReceiver() {	
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("UI RECEIVER","onCreate");
						String action = intent.getStringExtra("com.controlj.copame.backend.COPAService.COPA_MSG");
						// When a notification is flagged but the stored count is still 0, the
						// badge shows 1; otherwise it shows the stored count. With no notification
						// flagged the views are left as they are.
						if(pref.isNotificationAvailable() && pref.getNotificationCount()==0){
							mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
							mTxtNotificationCount.setText(""+1);
						} else if(pref.isNotificationAvailable()){
							mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
							mTxtNotificationCount.setText(""+pref.getNotificationCount());
						}
					}
		};
		startApiCall(CHILD_ID);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_menu:
			showPopMenu(GalleryActivity.this, mImageViewMenu);
			break;

		case R.id.img_notification_bell:
			// The flag and count are cleared before NotificationActivity opens, so onResume shows
			// the blank bell on return. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
			// NotificationActivity in the task and removes activities above it.
			pref.setIsNotificationAvailable(false);
			pref.setNotificationCount(0);
			mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
			Intent i = new Intent(this, NotificationActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Create Horizontal Children Image List
	 * 
	 * @param gallery
	 */
	private void createChildrenImageList(final Gallery gallery) {
		try {
			// density converts dp to pixels, and adding 0.5f before the int cast rounds to the
			// nearest pixel. For example, at density 1.5, 10dp gives 15.5, which is stored as 15.
			float scale = getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
					(int) (10 * scale + 0.5f), (int) (7 * scale + 0.5f));

			LinearLayout.LayoutParams unselectedImageParams = new LinearLayout.LayoutParams(
					(int) (100 * scale + 0.5f), (int) (100 * scale + 0.5f));

			LinearLayout.LayoutParams childNameParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams selectedImageParams = new LinearLayout.LayoutParams(
					(int) (110 * scale + 0.5f), (int) (110 * scale + 0.5f));

			// These parameter objects are shared by every avatar and by the click listener. A
			// selected avatar is 110dp with 5dp side margins and an unselected one is 100dp with
			// 10dp margins, so both take 120dp of width and the strip keeps its width when the
			// selection moves.
			selectedImageParams.gravity = Gravity.CENTER;
			unselectedImageParams.gravity = Gravity.CENTER;
			childNameParams.gravity = Gravity.CENTER;
			layoutParam.gravity = Gravity.CENTER;
			arrowParams.gravity = Gravity.CENTER;
			arrowParams.setMargins(0, (int) (10 * scale + 0.5f), 0, 0);
			unselectedImageParams.setMargins((int) (10 * scale + 0.5f), 0,
					(int) (10 * scale + 0.5f), 0);

			selectedImageParams.setMargins((int) (5 * scale + 0.5f), 0,
					(int) (5 * scale + 0.5f), 0);

			// The per-child views are kept in arrays indexed like the child list, so the click
			// listener can restyle every avatar, not just the tapped one.
			LinearLayout[] mImageLayout = new LinearLayout[gallery
					.getResponse().getData().getChildetails().size()];
			ImageView[] mChildImage = new ImageView[gallery.getResponse()
					.getData().getChildetails().size()];
			ImageView[] mArrowImage = new ImageView[gallery.getResponse()
					.getData().getChildetails().size()];
			TextView[] mChildName = new TextView[gallery.getResponse()
					.getData().getChildetails().size()];

			// Use DisplayImageOptions.Builder() to create
			// DisplayImageOptions
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(1000))
					.showImageOnLoading(android.R.color.transparent)
					.showImageForEmptyUri(R.drawable.default_lazy_icon)
					.showImageOnFail(R.drawable.default_lazy_icon)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// Add a view for each child to the Main Layout
			final int  childCount=gallery.getResponse().getData().getChildetails().size();
			for (int i = 0; i < gallery.getResponse().getData().getChildetails()
					.size(); i++) {
				mImageLayout[i] = new LinearLayout(this);
				mImageLayout[i].setLayoutParams(layoutParam);
				mImageLayout[i].setOrientation(LinearLayout.VERTICAL);
				// The id of each view is set to its loop index. The avatar listener relies on
				// this, because it compares v.getId() with the index j to find the tapped child.
				mImageLayout[i].setId(i);
				mChildImage[i] = new ImageView(this);
				mChildName[i] = new TextView(this);
				mArrowImage[i] = new ImageView(this);
				mArrowImage[i].setVisibility(View.GONE);
				mArrowImage[i].setLayoutParams(arrowParams);
				mArrowImage[i].setId(i);
				mArrowImage[i]
						.setBackgroundResource(R.drawable.arrow_up_white);
				
				// Selection rule: with no child id, index 0 is selected and CHILD_ID takes its id;
				// otherwise the child whose id equals CHILD_ID is selected. For children A, B and
				// C with no extra, i=0 selects A and sets CHILD_ID to A, so at i=1 B is compared
				// with A and stays unselected, and equals never runs on null.
				if (i == 0 && CHILD_ID == null) {
					mChildImage[i].setLayoutParams(selectedImageParams);
					CHILD_ID=gallery.getResponse().getData().getChildetails()
							.get(i).getChildId();
					
					Animation animation=AnimationUtils.loadAnimation(GalleryActivity.this,R.anim.fadeout);
					mChildImage[i].startAnimation(animation);
					mChildName[i].startAnimation(animation);
					
					mArrowImage[i].setVisibility(View.VISIBLE);
				} else if (CHILD_ID.equals(gallery.getResponse().getData()
						.getChildetails().get(i).getChildId())) {
					// Selected avatars get the larger size, the fade-out animation and a visible
					// arrow; every other avatar gets the smaller size, the fade-in animation and a
					// hidden arrow.
					mChildImage[i].setLayoutParams(selectedImageParams);
					CHILD_ID=gallery.getResponse().getData().getChildetails()
							.get(i).getChildId();
					Animation animation=AnimationUtils.loadAnimation(GalleryActivity.this,R.anim.fadeout);
					mChildImage[i].startAnimation(animation);
					mChildName[i].startAnimation(animation);
					mArrowImage[i].setVisibility(View.VISIBLE);
				} else {
					mChildImage[i].setLayoutParams(unselectedImageParams);
					Animation animation=AnimationUtils.loadAnimation(GalleryActivity.this,R.anim.fadein);
					mChildImage[i].setLayoutParams(unselectedImageParams);
					mChildImage[i].startAnimation(animation);
					mChildName[i].startAnimation(animation);
				}

				mChildImage[i].setId(i);
				mChildImage[i].setPadding(
						(int) (2 * scale + 0.5f),
						(int) (2 * scale + 0.5f),
						(int) (2 * scale + 0.5f),
						(int) (2 * scale + 0.5f));

				mChildImage[i]
						.setBackgroundResource(R.drawable.image_border);

				// displayImage loads asynchronously, so the avatar is attached before its bitmap
				// arrives.
				ImageLoader.getInstance().displayImage(
						gallery.getResponse().getData().getChildetails()
								.get(i).getChildImage(), mChildImage[i], options);
				mImageLayout[i].addView(mChildImage[i]);

				mChildName[i].setLayoutParams(childNameParams);
				mChildName[i].setId(i);
				mChildName[i].setTextColor(getResources().getColor(
						R.color.white));
				mChildName[i].setText(gallery.getResponse().getData()
						.getChildetails().get(i).getChildName());
				mChildName[i].setGravity(Gravity.CENTER);
				mImageLayout[i].addView(mChildName[i]);
				// Bottom Arrow slide
				mImageLayout[i].addView(mArrowImage[i]);
				// Add all view to the main list
				mChildrenLayout.addView(mImageLayout[i]);
				
				
				/**
				 * Children Profile Image on click action
				 */
				// The listener keeps final references to the arrays, so it acts on the same views
				// built in this loop.
				mChildImage[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restyles every avatar so that only the tapped one looks selected. It
						// also updates CHILD_ID and starts a new gallery request, even when the
						// tapped child was already selected. Because isCHILDRENPROFILE is false by
						// now, the response does not rebuild the strip.
						for (int j = 0; j < childCount; j++) {
							if (j == v.getId()) {
								mChildImage[j]
										.setLayoutParams(selectedImageParams);
								CHILD_ID = gallery.getResponse()
										.getData().getChildetails().get(j)
										.getChildId();
								startApiCall(gallery.getResponse()
										.getData().getChildetails().get(j)
										.getChildId());
								Animation animation=AnimationUtils.loadAnimation(GalleryActivity.this,R.anim.fadeout);
								mChildImage[j].startAnimation(animation);
								mChildName[j].startAnimation(animation);
								mArrowImage[j]
										.setVisibility(View.VISIBLE);
							} else {

								Animation animation=AnimationUtils.loadAnimation(GalleryActivity.this,R.anim.fadein);
								mChildImage[j]
										.setLayoutParams(unselectedImageParams);
								mChildImage[j].startAnimation(animation);
								mChildName[j].startAnimation(animation);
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

	/**
	 * Api Call for Gallery response
	 * 
	 * @param childId
	 */
	private void startApiCall(String childId) {
		// Each request gets its own dialog, which is dismissed in both onResponse and onFailure.
		final ProgressDialog pDialog = new ProgressDialog(GalleryActivity.this);
		pDialog.setMessage("Loading.....");
		pDialog.show();
		pref.getToken();
		Call<Gallery> call = apiService.getGallery("gallery", pref.getToken(),
				childId);
		// The call runs in the background; Retrofit on Android delivers these callbacks on the
		// main thread, so the views can be touched directly.
		call.enqueue(new Callback<Gallery>() {

			@Override
			public void onResponse(Call<Gallery> call, Response<Gallery> response) {
				pDialog.dismiss();
				Log.e("COMPLETE RESPONSE", "" + response.toString());
				// For a non-2xx status the error body is logged and the HTTP reason phrase is
				// shown. If reading the body throws IOException, no alert appears, because the
				// alert comes after the read in the same try block.
				if (!response.isSuccessful()) {
					try {
						Log.e("RESPONSE",
								"" + response.errorBody().string());
						Utility.showAlert(response.message(),
								GalleryActivity.this);
					} catch (IOException e) {
						// handle failure at error parse
					}
				} else {
					Gallery gallery = response.body();
					processGalleryResponse(gallery);
				}

			}

			@Override
			public void onFailure(Call<Gallery> call, Throwable t) {
				pDialog.dismiss();
				Log.e("RESPONSE", "" + t.getMessage());
				Utility.showAlert("Invalid Gallery Response Please try later",
						GalleryActivity.this);
			}
		});

	}

	/**
	 * Gallery Processecd Function
	 * 
	 * @param gallery
	 *            object
	 */
	private void processGalleryResponse(Gallery gallery) {
		// Only a body response code of 201 counts as success; any other code shows the server's
		// message.
		if (gallery.getResponse().getResponsecode() == 201) {
			try {

				if (isCHILDRENPROFILE == true) {
					isCHILDRENPROFILE = false;
					createChildrenImageList(gallery);
				}
				if (gallery.getResponse().getData().getGallary().size() > 0) {
					mlistViewGallery.setVisibility(View.VISIBLE);
					// initDummyItems must fill items and sectionHeaderTitles before the adapter is
					// built from them. A new adapter replaces the old one on each response.
					initDummyItems(gallery);
					adapter = new GenericModelAdapter(this,
							mCompleteImageList(gallery), R.layout.list_item,
							items, sectionHeaderTitles, NUMBER_OF_COLS,
							mItemClickListener, mItemLongClickListener,CHILD_ID);
					mlistViewGallery.setAdapter(adapter);
					mTxtNoImage.setVisibility(View.GONE);
				} else {
					// An empty gallery hides the list and shows the no-image text; the previous
					// adapter stays attached but hidden.
					mlistViewGallery.setVisibility(View.GONE);
					mTxtNoImage.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utility.showAlert(gallery.getResponse().getMessage(),
					GalleryActivity.this);
		}
	}

	/**
	 * Add all Custom Gallery List item to the list item
	 */
	private void initDummyItems(Gallery mGallery) {
		// Both collections are fields reused across requests, so clearing them first keeps one
		// child's sections from mixing into another's.
		sectionHeaderTitles.clear();
		items.clear();
		this.mGallery = mGallery;
		for (int k = 0; k < mGallery.getResponse().getData().getGallary()
				.size(); k++) {
			// For sections dated d1, d2, d1, this loop leaves two header keys, while the next loop
			// still adds three section maps.
			sectionHeaderTitles.put(
					mGallery.getResponse().getData().getGallary().get(k)
							.getDate(),
					mGallery.getResponse().getData().getGallary().get(k)
							.getDate());
		}
		for (int k = 0; k < mGallery.getResponse().getData().getGallary()
				.size(); k++) {
			// Root map of collections
			Map<String, List<Object>> mapSection = new HashMap<String, List<Object>>();
			// Underlying collection for gallery items
			List<Object> sectionImages = new ArrayList<Object>();
			for (int i = 0; i < mGallery.getResponse().getData().getGallary()
					.get(k).getImages().size(); i++) {
				sectionImages.add(mGallery
						.getResponse()
						.getData()
						.getGallary()
						.get(k)
						.getImages()
						.get(i));
			}
			mapSection.put(mGallery.getResponse().getData().getGallary()
					.get(k).getDate(), sectionImages);
			items.add(mapSection);
		}
	}

	/**
	 * Complete Image list
	 * 
	 * @param gallery
	 * @return
	 */
	private ArrayList<GalleryImage> mCompleteImageList(Gallery gallery) {

		ArrayList<GalleryImage> imagelist = new ArrayList<GalleryImage>();
		// Flattens all sections in server order. For example, sections with 2 and 3 images give a
		// 5-image list whose first two entries come from the first date.
		for (int k = 0; k < gallery.getResponse().getData().getGallary().size(); k++) {
			for (int i = 0; i < gallery.getResponse().getData().getGallary()
					.get(k).getImages().size(); i++) {
				imagelist.add(gallery.getResponse().getData().getGallary()
						.get(k).getImages().get(i));
			}
		}
		return imagelist;
	}

	/**
	 * Show PopUp menu
	 * 
	 * @param context
	 * @param view
	 */
	private void showPopMenu(Context context, ImageView view) {

		PopupMenu popup = new PopupMenu(context, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
		// Item one opens notification settings and item two logs out. Returning true consumes the
		// click for any item.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.one:
					Intent i = new Intent(GalleryActivity.this,
							NotificationSettingActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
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
	 * Logs the user out of the account
	 */
	private void logOutApiCall() {

		final ProgressDialog pDialog = new ProgressDialog(GalleryActivity.this);
		pDialog.setMessage("Logout .....");
		pDialog.show();

		// Sends the stored token with the "logout" request. Errors are handled as in startApiCall,
		// and a 2xx reply is passed to processLogOutResponse.
		Call<LogOut> call = apiService.setLogOut("logout", pref.getToken());
		call.enqueue(new Callback<LogOut>() {

			@Override
			public void onResponse(Call<LogOut> call, Response<LogOut> response) {
				pDialog.dismiss();
				Log.e("COMPLETE RESPONSE", "" + response.toString());
				if (!response.isSuccessful()) {
					try {
						Log.e("RESPONSE",
								"" + response.errorBody().string());
						Utility.showAlert(response.message(),
								GalleryActivity.this);
					} catch (IOException e) {
						// handle failure at error parse
					}
				} else {
					LogOut logOut = response.body();
					processLogOutResponse(logOut);
				}
			}

			@Override
			public void onFailure(Call<LogOut> call, Throwable t) {
				pDialog.dismiss();
				Log.e("RESPONSE", "" + t.getMessage());
				Utility.showAlert("Invalid LogOut Response Please try later",
						GalleryActivity.this);
			}
		});

	}

	
	/**
	 * LogOut process
	 * 
	 * @param logOut
	 *            object
	 */
	private void processLogOutResponse(LogOut logOut) {
		// Both branches clear the stored preferences and open LogInActivity with NEW_TASK and
		// CLEAR_TASK, which removes the back stack so Back cannot return here. The response code
		// only decides whether an exception in that sequence is caught.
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
	protected void onStart() {
        super.onStart();
		Log.e("UI RECEIVER","onStart");
        // Registering here and unregistering in onStop limits bell updates to when the activity is
        // started. The action in this filter must match the one the sender broadcasts.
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
	// Resyncs the bell from preferences, which covers notifications that arrived while the
	// receiver was unregistered. Unlike the receiver, this shows a stored count of 0 as "0".
	if(pref.isNotificationAvailable()){	
		mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell));
		mTxtNotificationCount.setText(""+pref.getNotificationCount());
	}else{
		mTxtNotificationCount.setText("");
		mImageViewNotificationBell.setImageDrawable(getResources().getDrawable(R.drawable.bell_blank));
	}

}
	
	
	// Item click action
	OnClickListener mItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each cell view must carry Integer tags under R.id.row and R.id.col. The row's map is
			// looked up by the key the adapter reports for that row, and the column then picks the
			// image from that key's list.
			int row = (Integer) v.getTag(R.id.row);
			int col = (Integer) v.getTag(R.id.col);

			GalleryImage image = (GalleryImage) (adapter.getItem(row)
					.get(adapter.getItemTypeAtPosition(row))).get(col);

			// Passes the image details and the selected child to GalleryActivitytwo, then finishes
			// this activity, so going back does not return to this instance.
			Intent intent = new Intent(GalleryActivity.this,GalleryActivitytwo.class);
			intent.putExtra("ImageUrl", image.getImageUrl());
			intent.putExtra("ImageId", image.getImageId());
			intent.putExtra("Date", image.getImageDate());
			intent.putExtra("ChildId", CHILD_ID);
			startActivity(intent);
			GalleryActivity.this.finish();
		}
	};

	OnLongClickListener mItemLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The image is resolved the same way as on click, but returning false leaves the long
			// press unconsumed.
			int row = (Integer) v.getTag(R.id.row);
			int col = (Integer) v.getTag(R.id.col);

			GalleryImage image = (GalleryImage) (adapter.getItem(row)
					.get(adapter.getItemTypeAtPosition(row))).get(col);
			return false;
		}
	};

}
