/*
 * Lists notifications grouped by date, one row per group, showing the group's date and the first
 * message in it: teacher photo, time, text and teacher name. The constructor keeps the caller's
 * list and sets up the shared ImageLoader. getView reads the group at the position, takes element
 * 0 of its message list and fills the row's views from it.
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
import com.quatavia.littleacademynursery.response.NotificationDatum;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;
	List<NotificationDatum> mList;

	public NotificationListAdapter(Context context, List<NotificationDatum> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Sets up the app-wide ImageLoader singleton with a default configuration from this
		// context before any photo is requested.
		ImageLoader.getInstance().init(builder.build());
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			HViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.notification_list_item, null);
				holder = new HViewHolder();

				convertView.setTag(holder);
			} else {

				holder = (HViewHolder) convertView.getTag();
			}
			DisplayImageOptions userimgoptions;
			// Built anew for each row. RoundedBitmapDisplayer with a corner radius of 1000 px
			// rounds the photo so far that a square photo is drawn as a circle. An empty or failed
			// URL shows the default icon.
			userimgoptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(1000))
					.showImageOnLoading(android.R.color.transparent)
					.showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon)
					.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			
			holder.mImageViewTeacher = convertView.findViewById(R.id.img_teacher);
			// Only the first message of each group is shown. A group with an empty message list
			// throws here; the catch prints it, and the row's texts keep what a recycled view last
			// held.
			ImageLoader.getInstance().displayImage(mList.get(position).getMessageList().get(0).getTeacherImage(), holder.mImageViewTeacher, userimgoptions);
			holder.mTxtDate = convertView.findViewById(R.id.txt_date);
			holder.mTxtDate.setText(mList.get(position).getDate());
			holder.mTxtTime = convertView.findViewById(R.id.txt_time);
			holder.mTxtTime.setText(mList.get(position).getMessageList().get(0).getMessageTime());
			holder.mTxtMessage = convertView.findViewById(R.id.txt_message);
			holder.mTxtMessage.setText(mList.get(position).getMessageList().get(0).getTeachermessage());
			
			holder.mTxtTeacherName = convertView.findViewById(R.id.txt_teacher_name);
			holder.mTxtTeacherName.setText(mList.get(position).getMessageList().get(0).getTeachername());
			
		} catch (Exception e) {
			// The row view is returned even after an error, so the list keeps drawing.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds one row's views; it is created once per inflated row and stored in the row's tag.
	 */
	class HViewHolder {		
		private TextView mTxtDate;
		private TextView mTxtTime;
		private TextView mTxtMessage;
		private TextView mTxtTeacherName;
		private ImageView	mImageViewTeacher;
}
}
