/*
 * Shows notification attachments in a grid, one cell per attachment, with a fixed icon chosen from
 * the attachment's type rather than a preview of its content. The constructor keeps the caller's
 * list and sets up the shared ImageLoader. getView inflates a new cell or reuses a recycled one,
 * then sets its icon from a match on the type string.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.response.NotificationMessageimage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class NotificationGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;
	List<NotificationMessageimage> mList;
	private DisplayImageOptions userimgoptions;
	
	public NotificationGridAdapter(Context context, List<NotificationMessageimage> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		// Initialises the app-wide ImageLoader singleton with a default configuration built from
		// this context; NotificationListAdapter and PastEventsListAdapter do the same in their
		// constructors.
		ImageLoader.getInstance().init(builder.build());
		userimgoptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(android.R.color.transparent)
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
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			HViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.attachment_grid_item, null);
				holder = new HViewHolder();				
				convertView.setTag(holder);
			} else {
				holder = (HViewHolder) convertView.getTag();
			}
			// The type is matched ignoring case, so "PDF" and "pdf" both get the pdf icon. "doc"
			// gets the document icon, and "image" gets a generic image icon. Any other type leaves
			// the cell's drawable as it was, and a null type throws, which the catch below prints.
			if(mList.get(position).getImageType().equalsIgnoreCase("pdf")){
				holder.mImageViewAttachments = convertView.findViewById(R.id.img_attachments);
				holder.mImageViewAttachments.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
			}
			else if(mList.get(position).getImageType().equalsIgnoreCase("doc")){
				holder.mImageViewAttachments = convertView.findViewById(R.id.img_attachments);
				holder.mImageViewAttachments.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
			}	
			else if(mList.get(position).getImageType().equalsIgnoreCase("image")){
				holder.mImageViewAttachments = convertView.findViewById(R.id.img_attachments);
				holder.mImageViewAttachments.setImageDrawable(context.getResources().getDrawable(R.drawable.img_icon));
			}		
			
			
			
		} catch (Exception e) {
			// The cell is returned even after an error, so the grid can still lay it out.
			e.printStackTrace();
		}

		return convertView;
	}

	class HViewHolder {		
		private ImageView mImageViewAttachments;
}
}
