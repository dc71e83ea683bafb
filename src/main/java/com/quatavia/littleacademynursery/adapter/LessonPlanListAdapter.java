/*
 * Binds a list of lesson-plan time slots to rows that show the slot's time range and five activity
 * image cells. getView reads the slot at the given position and shows or hides each cell from its
 * activity's status. It loads each visible activity's image through the shared ImageLoader, using
 * the options built once in the constructor. It then wires each cell's tap to hand that activity's
 * id to the GetLessonIdListener. The adapter holds the caller's list directly, so changes to that
 * list appear the next time the list view asks for rows.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.interfaces.GetLessonIdListener;
import com.quatavia.littleacademynursery.response.LessonPlanTimeSlot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class LessonPlanListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Shared by all five cells: a transparent placeholder while loading, the default icon for an
	 * empty or failed URI, memory and disk caching, and RGB_565 decoding, which uses two bytes per
	 * pixel and has no alpha.
	 */
	private DisplayImageOptions	userOption;
	private Context context;
	List<LessonPlanTimeSlot> mList;
	private GetLessonIdListener mGetLessonIdListener;
	public LessonPlanListAdapter(Context context, List<LessonPlanTimeSlot> mList,	GetLessonIdListener mGetLessonIdListener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;	
		this.mGetLessonIdListener = mGetLessonIdListener;
		userOption = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(android.R.color.transparent)
				.showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The row position doubles as its id, so ids shift when items are added to or removed from
		// the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			HViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lesson_plan_list_item, null);
				holder = new HViewHolder();
				convertView.setTag(holder);
			} else {

				holder = (HViewHolder) convertView.getTag();
			}
			holder.mTxtShiftTime = convertView.findViewById(R.id.txt_shift_time);
			holder.mImageViewCellOne = convertView.findViewById(R.id.img_cell_one);
			holder.mImageViewCellTwo = convertView.findViewById(R.id.img_cell_two);
			holder.mImageViewCellThree = convertView.findViewById(R.id.img_cell_three);
			holder.mImageViewCellFour = convertView.findViewById(R.id.img_cell_four);
			holder.mImageViewCellFive = convertView.findViewById(R.id.img_cell_five);
			// Joins the slot's start and end with a hyphen, so "09:00" and "10:00" show as
			// "09:00-10:00".
			holder.mTxtShiftTime.setText(mList.get(position).getFrom() + "-"	+ mList.get(position).getTo());
			
			// Each slot must carry at least five activities, read by index 0 to 4. A shorter list,
			// or a null status, throws inside the try; the exception is printed and the cells
			// after that point keep what the recycled view last showed. The match on "yes" is
			// case-sensitive. INVISIBLE rather than GONE keeps the empty cell's space, so the five
			// columns stay aligned.
			if(mList.get(position).getActivity().get(0).getStatus().equals("yes")){
				holder.mImageViewCellOne.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).getActivity().get(0).getImage(), holder.mImageViewCellOne, userOption);
			}else{
				holder.mImageViewCellOne.setVisibility(View.INVISIBLE);
			}
			if(mList.get(position).getActivity().get(1).getStatus().equals("yes")){
				holder.mImageViewCellTwo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).getActivity().get(1).getImage(), holder.mImageViewCellTwo, userOption);			
			}else{
				holder.mImageViewCellTwo.setVisibility(View.INVISIBLE);
			}
			if(mList.get(position).getActivity().get(2).getStatus().equals("yes")){
				holder.mImageViewCellThree.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).getActivity().get(2).getImage(), holder.mImageViewCellThree, userOption);
			}else{
				holder.mImageViewCellThree.setVisibility(View.INVISIBLE);
			}
			if(mList.get(position).getActivity().get(3).getStatus().equals("yes")){
				holder.mImageViewCellFour.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).getActivity().get(3).getImage(), holder.mImageViewCellFour, userOption);
			}else{
				holder.mImageViewCellFour.setVisibility(View.INVISIBLE);
			}
			if(mList.get(position).getActivity().get(4).getStatus().equals("yes")){
				holder.mImageViewCellFive.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mList.get(position).getActivity().get(4).getImage(), holder.mImageViewCellFive, userOption);
			}else{
				holder.mImageViewCellFive.setVisibility(View.INVISIBLE);
			}
			// The listeners are replaced on every bind and capture this call's final position, so
			// a recycled cell reports the id of the activity it now shows, not that of the row it
			// was first made for. They are set whether or not the cell is visible.
			holder.mImageViewCellOne.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mGetLessonIdListener.getLessonId(mList.get(position).getActivity().get(0).getId());
				
				}
			});
			holder.mImageViewCellTwo.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mGetLessonIdListener.getLessonId(mList.get(position).getActivity().get(1).getId());
				
				}				
			});
			holder.mImageViewCellThree.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mGetLessonIdListener.getLessonId(mList.get(position).getActivity().get(2).getId());
				
				}				
			});
			holder.mImageViewCellFour.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mGetLessonIdListener.getLessonId(mList.get(position).getActivity().get(3).getId());
				
				}				
			});
			holder.mImageViewCellFive.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mGetLessonIdListener.getLessonId(mList.get(position).getActivity().get(4).getId());
				
				}				
			});
		} catch (Exception e) {
			// Errors are only printed, and the row view is still returned, so one bad slot does
			// not stop the list from drawing.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds one row's text and image views; it is created once per inflated row and kept in the
	 * row's tag.
	 */
	class HViewHolder {		
		private TextView mTxtShiftTime;
		private ImageView mImageViewCellOne;
		private ImageView mImageViewCellTwo;
		private ImageView mImageViewCellThree;
		private ImageView mImageViewCellFour;
		private ImageView mImageViewCellFive;
}
}
