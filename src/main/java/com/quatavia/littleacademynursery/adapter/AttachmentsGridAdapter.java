package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.response.ChildReportAttachment;

import java.util.List;

/**
 * Grid of the daily report's attachments, one icon per attachment chosen by its type: pdf, doc,
 * or the image icon. Taps are handled by the grid's item click listener in ChildReportActivity.
 */
public class AttachmentsGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<ChildReportAttachment> mList;

    public AttachmentsGridAdapter(Context context, List<ChildReportAttachment> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attachment_grid_item, null);
            holder = new HViewHolder();
            holder.mImageViewAttachments = convertView.findViewById(R.id.img_attachments);
            convertView.setTag(holder);
        } else {
            holder = (HViewHolder) convertView.getTag();
        }
        try {
            // The grid height is measured from position 0 even for an empty list, so a missing
            // item only leaves the cell unbound.
            String imageType = mList.get(position).getImageType();
            if ("pdf".equalsIgnoreCase(imageType)) {
                holder.mImageViewAttachments.setImageResource(R.drawable.pdf);
            } else if ("doc".equalsIgnoreCase(imageType)) {
                holder.mImageViewAttachments.setImageResource(R.drawable.doc);
            } else {
                holder.mImageViewAttachments.setImageResource(R.drawable.img_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class HViewHolder {
        private ImageView mImageViewAttachments;
    }
}
