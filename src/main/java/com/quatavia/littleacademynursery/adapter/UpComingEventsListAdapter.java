/*
 * Binds a list of upcoming events to expandable rows, each showing the event's formatted date,
 * time, title, description and venue, a row of image thumbnails and a three-way attendance choice.
 * getView reads and writes the same EventsUpcomingEvent objects the caller passed in, storing each
 * event's expanded state and chosen reply on them, so the list itself is the state that survives
 * row recycling. Picking a reply updates the event and reports its id and reply code to the
 * GetParentReply listener. Tapping a thumbnail passes its URL to the GetEventImageURL listener.
 * Tapping a toggle arrow expands that event and collapses every other one.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.interfaces.GetEventImageURL;
import com.quatavia.littleacademynursery.interfaces.GetParentReply;
import com.quatavia.littleacademynursery.response.EventsUpcomingEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * adapter for upcoming events
 */
public class UpComingEventsListAdapter extends BaseAdapter {

	LayoutInflater inflater;

	private Context context;
	/**
	 * Held by reference, so expanded flags and replies written here are seen by the caller's list
	 * too.
	 */
	List<EventsUpcomingEvent> mList;
	private boolean toggle = true;

	/** The m selected event id. */
	private String mEventId;

	/** The m event id and parent reply listener. */
	private GetParentReply mEventIdAndReplyListener;

	/** The m get event image url. */
	private GetEventImageURL mGetEventImageURL;

	/**
	 * Reply code from the latest radio change, shared by all rows. A change matching none of the
	 * three buttons reports the value left by the previous change, or null before any.
	 */
	private String mParentReply;

	public UpComingEventsListAdapter(Context context,
			List<EventsUpcomingEvent> mList, GetParentReply mListener,
			GetEventImageURL mGetEventImageURL) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.mEventIdAndReplyListener = mListener;
		this.mGetEventImageURL = mGetEventImageURL;

		// Sets up the ImageLoader singleton with default settings before any row asks it to
		// display a thumbnail.
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
				context);
		ImageLoader.getInstance().init(configBuilder.build());
		// The list must hold at least one event, since get(0) throws on an empty list; the first
		// event starts expanded.
		mList.get(0).setExpanded(true);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than event identity.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {

			final int pos = position;
			HViewHolder holder;
			// A row is inflated only when there is no view to recycle, and its holder rides on the
			// view as its tag; the lookups below still run on every call.
			if (view == null) {
				view = inflater.inflate(R.layout.event_list_item, null);
				holder = new HViewHolder();
				view.setTag(holder);
			} else {
				holder = (HViewHolder) view.getTag();
			}
			holder.mImageViewToggle = view
					.findViewById(R.id.img_toggle);
			holder.mTxtDate = view.findViewById(R.id.txt_date);
			holder.mTxtTime = view.findViewById(R.id.txt_time);
			holder.mTxtTitle = view.findViewById(R.id.txt_title);
			holder.mTxtDescrition = view
					.findViewById(R.id.txt_description);
			holder.mTxtDescrition = view
					.findViewById(R.id.txt_description);
			holder.mTxtVenue = view.findViewById(R.id.txt_venue);
			holder.mImageLayout = view
					.findViewById(R.id.image_layout);
			holder.mhideLayout = view
					.findViewById(R.id.hide_layout);
			holder.mRGroupParentPresence = view
					.findViewById(R.id.rgroup_parent_presence);
			holder.mRBtnAttending = view
					.findViewById(R.id.rbtn_attending);
			holder.mRBtnNotAttending = view
					.findViewById(R.id.rbtn_not_attending);
			holder.mRBtnNotSure = view
					.findViewById(R.id.rbtn_not_sure);

			// The stored date must be in year-month-day form and is shown as a two-digit day, the
			// default locale's short month name, a comma and the four-digit year. A value that
			// fails to parse throws, and the catch at the end skips every later binding step for
			// this row.
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = inputFormat.parse(mList.get(position).getDate());
			SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
			String outputDate = "" + outputFormat.format(date);
			holder.mTxtDate.setText(outputDate);
			holder.mTxtTime.setText(mList.get(position).getTime());
			holder.mTxtTitle.setText(mList.get(position).getTitle());
			holder.mTxtDescrition.setText(mList.get(position).getDescription());
			holder.mTxtVenue.setText(mList.get(position).getVenue());

			// Expanded rows show the details and a down arrow; collapsed rows use GONE, so the
			// hidden part takes no space, and show a right arrow.
			if (mList.get(position).getExpanded()) {
				holder.mhideLayout.setVisibility(View.VISIBLE);
				holder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_down);
			} else {
				holder.mhideLayout.setVisibility(View.GONE);
				holder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_right);
			}
			// Only these three codes check a button; any other value, or none, clears the group.
			// The recycled row's old listener is removed first, so showing the stored reply
			// changes no event's reply and reports nothing.
			holder.mRGroupParentPresence.setOnCheckedChangeListener(null);
			if ("1".equals(mList.get(position).getParentReply())) {
				// attending
				holder.mRBtnAttending.setChecked(true);
			} else if ("0".equals(mList.get(position).getParentReply())) {
				// not attending
				holder.mRBtnNotAttending.setChecked(true);
			} else if ("2".equals(mList.get(position).getParentReply())) {
				// not sure
				holder.mRBtnNotSure.setChecked(true);
			} else {
				holder.mRGroupParentPresence.clearCheck();
			}

			holder.mRGroupParentPresence
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							// pos is the position captured when this row was bound; writing the
							// reply into the event lets a later redraw show the same choice.
							mEventId = mList.get(pos).getId();

							if (checkedId == R.id.rbtn_attending) {
								mParentReply = "1";
								mList.get(pos).setParentReply("1");
							} else if (checkedId == R.id.rbtn_not_attending) {
								mParentReply = "0";
								mList.get(pos).setParentReply("0");
							} else if (checkedId == R.id.rbtn_not_sure) {
								mParentReply = "2";
								mList.get(pos).setParentReply("2");
							}

							// Called after every change, even one whose id matches no button.
							mEventIdAndReplyListener.getEventIdAndEventReply(
									mEventId, mParentReply);
						}
					});

			holder.mImageViewToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// expand only the clicked event, collapse the others
					for (int i = 0; i < mList.size(); i++) {
						if (pos == i) {
							mList.get(i).setExpanded(true);
						} else {
							mList.get(i).setExpanded(false);
						}
					}
					// Rebinds the visible rows so each picks up its new expanded state; tapping
					// the already expanded row keeps it open.
					notifyDataSetChanged();
				}
			});


			// Rebuilt on every bind, since a recycled layout may still hold another event's
			// thumbnails.
			createChildrenImageList(mList.get(pos).getOriginalImages(),
					holder.mImageLayout);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Adds a clickable thumbnail for each event image to the given layout.
	 * 
	 * @param imageURL
	 *            the image urls
	 * @param mChildrenListLayout
	 *            the layout the thumbnails are added to
	 */
	private void createChildrenImageList(final List<String> imageURL,
			LinearLayout mChildrenListLayout) {

		// A null URL list fails at size() after the layout was cleared; the catch then leaves the
		// row with no thumbnails.
		try {

			mChildrenListLayout.removeAllViews();

			// Converts dp to pixels by density, rounding to nearest by adding 0.5 before
			// truncating: at density 2.0 each thumbnail is 180 by 120 pixels and each side margin
			// is (int) 10.5 = 10 pixels.
			final float scale = context.getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams mParamsLinear = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams mParamsImgContainer = new LinearLayout.LayoutParams(
					(int) (90 * scale + 0.5f), (int) (60 * scale + 0.5f));
			mParamsLinear.gravity = Gravity.CENTER;
			mParamsImgContainer.gravity = Gravity.CENTER;

			int dpMargin = (int) ((5 * scale) + 0.5f);
			mParamsImgContainer.setMargins(dpMargin, 0, dpMargin, 0);

			ImageView image[] = new ImageView[imageURL.size()];

			// Shows a transparent placeholder while loading and the default icon for an empty or
			// failed URL; images are cached in memory and on disk and decoded as RGB_565.
			DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
					.displayer(new SimpleBitmapDisplayer())
					.showImageOnLoading(android.R.color.transparent)
					.showImageForEmptyUri(R.drawable.default_lazy_icon)
					.showImageOnFail(R.drawable.default_lazy_icon)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			final int imageLength = imageURL.size();

			for (int i = 0; i < imageLength; i++) {

				// Every thumbnail shares this one LayoutParams object, so all get the same size
				// and margins.
				image[i] = new ImageView(context);
				image[i].setLayoutParams(mParamsImgContainer);
				// the view id is the index of its url in the list
				image[i].setId(i);
				ImageLoader.getInstance().displayImage(imageURL.get(i), image[i],
						mOptions);
				mChildrenListLayout.addView(image[i]);

				image[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The clicked view's id is its index, which maps it back to its URL.
						mGetEventImageURL.getEventImageURL(imageURL.get(v
								.getId()));
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches one row's child views; one instance is made per inflated row and kept as its tag.
	 */
	class HViewHolder {

		private ImageView mImageViewToggle;

		private LinearLayout mhideLayout;
		private TextView mTxtDate;
		private TextView mTxtTime;
		private TextView mTxtTitle;
		private TextView mTxtDescrition;
		private TextView mTxtVenue;
		private LinearLayout mImageLayout;
		private RadioGroup mRGroupParentPresence;
		private RadioButton mRBtnAttending;
		private RadioButton mRBtnNotAttending;
		private RadioButton mRBtnNotSure;

	}

}
