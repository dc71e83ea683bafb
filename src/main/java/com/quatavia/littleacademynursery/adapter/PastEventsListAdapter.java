/*
 * Lists past events as expandable rows. The constructor marks the first event expanded. Tapping a
 * row's arrow sets the expanded flag on every event in the list and redraws, and getView shows or
 * hides each row's detail section from that flag. Each row shows the reformatted date, time,
 * title, description, venue, the parent's recorded reply as a read-only radio choice, and a strip
 * of thumbnails built by createChildrenImageList. Tapping a thumbnail passes its image URL to the
 * GetEventImageURL listener.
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
import com.quatavia.littleacademynursery.response.EventsPastEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PastEventsListAdapter extends BaseAdapter 
{
	private boolean toggle=true;
	LayoutInflater inflater;
	private Context context;
	List<EventsPastEvent> mList;
	private GetEventImageURL mGetEventImageURL;

	public PastEventsListAdapter(Context context, List<EventsPastEvent> mList, GetEventImageURL mGetEventImageURL) 
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.mGetEventImageURL = mGetEventImageURL;
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		ImageLoader.getInstance().init(builder.build());
		// The list must not be empty: get(0) is called outside any try, so an empty list makes
		// construction throw. This call opens the first event by default.
		mList.get(0).setExpanded(true);
	}

	@Override
	public int getCount() 
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		try {
			HViewHolder holder;

			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.event_list_item, null);
				holder = new HViewHolder();				
				convertView.setTag(holder);
			} 	else 
			{
				holder = (HViewHolder) convertView.getTag();
			}
			holder.mImageViewToggle				= convertView.findViewById(R.id.img_toggle);
			holder.mTxtDate 						= convertView.findViewById(R.id.txt_date);
			holder.mTxtTime 						= convertView.findViewById(R.id.txt_time);
			holder.mTxtTitle						= convertView.findViewById(R.id.txt_title);
			holder.mTxtDescrition				= convertView.findViewById(R.id.txt_description);
			holder.mTxtVenue 					= convertView.findViewById(R.id.txt_venue);
			holder.mImageLayout 					= convertView.findViewById(R.id.image_layout);	
			holder.mRGroupParentPresence 	= convertView.findViewById(R.id.rgroup_parent_presence);	
			holder.mRBtnAttending			= convertView.findViewById(R.id.rbtn_attending);
			holder.mRBtnNotAttending		= convertView.findViewById(R.id.rbtn_not_attending);
			holder.mRBtnNotSure				= convertView.findViewById(R.id.rbtn_not_sure);
			holder.mhideLayout						= convertView.findViewById(R.id.hide_layout);
			
			// The stored date is parsed as year-month-day and shown as day, abbreviated month
			// name, a comma, then year; SimpleDateFormat takes the month name from the device's
			// default locale. A date that does not parse throws ParseException; the catch prints
			// it, and the fields below keep what the recycled view held.
			SimpleDateFormat simpleDate		= new SimpleDateFormat("yyyy-MM-dd");
			Date strDate;
			strDate = simpleDate.parse(mList.get(position).getDate());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy");
			
			holder.mTxtDate.setText(simpleDateFormat.format(strDate)+"");
			holder.mTxtTime.setText(mList.get(position).getTime());
			holder.mTxtTitle.setText(mList.get(position).getTitle());
			holder.mTxtDescrition.setText(mList.get(position).getDescription());
			holder.mTxtVenue.setText(mList.get(position).getVenue());
			// The reply buttons cannot be clicked, so the row only shows the reply already
			// recorded for a past event.
			holder.mRBtnAttending.setClickable(false);
			holder.mRBtnNotAttending.setClickable(false);
			holder.mRBtnNotSure.setClickable(false);
			
			// Expanded state lives in the event objects, not in the views, so a recycled row is
			// drawn from the event it now shows.
			if(mList.get(position).getExpanded())
				{
					holder.mhideLayout.setVisibility(View.VISIBLE);
					holder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_down);
				}
				// Collapsed
				else
				{
					holder.mhideLayout.setVisibility(View.GONE);
					holder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_right);
				}		
			
			// Reply codes are 1 for attending, 0 for not attending and 2 for not sure. Any other
			// value, or none, clears the recycled view's previous check.
			if("1".equals(mList.get(position).getParentReply()))
			{
				holder.mRBtnAttending.setChecked(true);
			}
			else if("0".equals(mList.get(position).getParentReply()))
			{
				holder.mRBtnNotAttending.setChecked(true);
			}
			else if("2".equals(mList.get(position).getParentReply()))
			{
				holder.mRBtnNotSure.setChecked(true);
			}
			else
			{
				holder.mRGroupParentPresence.clearCheck();
			}
			
			// Tapping the arrow expands this row's event and collapses every other one, then
			// notifyDataSetChanged redraws all rows. Tapping the row that is already expanded
			// keeps it expanded, so no tap can collapse every row.
			holder.mImageViewToggle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					for(int i=0;i< mList.size();i++)
                    {
                        if(position == i)
                            mList.get(i).setExpanded(true);
                        else
                            mList.get(i).setExpanded(false);
                    }
					notifyDataSetChanged();
				}
			});
			// The strip is rebuilt on every bind, so the thumbnails follow the event now in this
			// row.
			createChildrenImageList(mList.get(position).getOriginalImages(),holder.mImageLayout);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Replaces the thumbnails in the given layout with one per image URL. Tapping a thumbnail
	 * passes that image's URL to the listener.
	 */
	private void createChildrenImageList(final List<Object> imageUrls,	LinearLayout linearLayout) 
	{
		try 
		{
			// A recycled row still holds the previous event's thumbnails.
			linearLayout.removeAllViews();
			// Converts dp to pixels by screen density, adding 0.5 before the int cast to round. At
			// density 2.0 a thumbnail is 180 by 120 px, with 10 px margins on the left and right.
			float scale = context.getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams imgParams	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams thumbnailParams 	= new LinearLayout.LayoutParams(	(int) (90 * scale + 0.5f),(int) (60 * scale + 0.5f));
			imgParams.gravity	= Gravity.CENTER;
			thumbnailParams.gravity		= Gravity.CENTER;
			thumbnailParams.setMargins((int) (5 * scale + 0.5f), 0, (int) (5 * scale + 0.5f), 0);	
			final ImageView[] image_List = new ImageView[imageUrls.size()];
			DisplayImageOptions 	userOption = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(android.R.color.transparent)
							.showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
							.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			for (int i = 0; i < imageUrls.size(); i++)
			{
				image_List[i] = new ImageView(context);
				image_List[i].setLayoutParams(thumbnailParams);
				// the view id is the image index, read back in the click listener
				image_List[i].setId(i);
				// The list holds plain objects, so each URL is taken with toString(). The loading
				// options match the lesson-plan cells: transparent while loading, the default icon
				// on an empty or failed URL.
				ImageLoader.getInstance().displayImage(imageUrls.get(i).toString(), image_List[i], userOption);
				linearLayout.addView(image_List[i]);
				image_List[i].setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view)
					{
						// The tap reads from the list this strip was built from, so it reports an
						// image of the event that was bound when the strip was made.
						mGetEventImageURL.getEventImageURL(imageUrls.get(view.getId()).toString());
					}
				});
			}
		} catch (Exception e) {
			// An error stops adding thumbnails; those already added stay in the layout.
			e.printStackTrace();
		}
	}
	/**
	 * Holds one row's views; it is created once per inflated row and stored in the row's tag.
	 */
	class HViewHolder 
	{		
		private TextView 	mTxtDate;
		private TextView 	mTxtTime;
		private TextView	mTxtTitle;
		private TextView mTxtDescrition;
		private TextView mTxtVenue;
		private LinearLayout 	mImageLayout;
		private RadioGroup 	mRGroupParentPresence;
		private RadioButton 	mRBtnAttending;
		private RadioButton 	mRBtnNotAttending;
		private RadioButton 	mRBtnNotSure;
		private ImageView mImageViewToggle;
		private LinearLayout mhideLayout;
}
}
