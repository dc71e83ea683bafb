/*
 * Shows a notification's attachments as grid cells in a RecyclerView, with one image view per
 * NotificationMessageimage. On each bind the cell's picture is chosen from the item's type: a
 * fixed pdf or doc icon, an image loaded asynchronously from its path through the Universal Image
 * Loader singleton, or nothing. Taps go to the RecyclerClickListener given at construction, along
 * with the cell's position and the same list the adapter reads.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.response.NotificationMessageimage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class RNotificationGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    private RecyclerClickListener mclickListener;
    private DisplayImageOptions userimgoptions;
    private Context context;
    /**
     * The list is held by reference, and both the item count and every bind read it directly, so
     * the caller must notify the adapter after changing it.
     */
    List<NotificationMessageimage> mList;

    public RNotificationGridAdapter(Context context, List<NotificationMessageimage> data, RecyclerClickListener mclickListener) {
        this.context = context;
        this.mList = data;
        this.mclickListener = mclickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored. Passing false leaves attaching the cell
        // to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.attachment_grid_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            // The cast holds because onCreateViewHolder only creates MyViewHolder. Any exception
            // in this method, such as a null image type, is caught and printed, and the cell keeps
            // whatever it showed from its last bind.
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The type match ignores case. Types other than pdf, doc and image clear the drawable, so
            // a recycled cell keeps no earlier icon.
            if (mList.get(position).getImageType().equalsIgnoreCase("pdf")) {
                myViewHolder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
            } else if (mList.get(position).getImageType().equalsIgnoreCase("doc")) {
                myViewHolder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
            } else if (mList.get(position).getImageType().equalsIgnoreCase("image")) {
                ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
                // displayImage needs the loader singleton to be initialised, so it is initialised
                // here with a default configuration built from the context before each image load.
                ImageLoader.getInstance().init(configBuilder.build());
                // Per-load options: a transparent placeholder while loading, default_lazy_icon for
                // an empty path or a failed load, memory and disk caching, and RGB_565 decoding at
                // 2 bytes per pixel instead of 4.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new SimpleBitmapDisplayer())
                        .showImageOnLoading(android.R.color.transparent)// Image
                        // on
                        // loading
                        .showImageForEmptyUri(R.drawable.default_lazy_icon)// Empty
                        // Image
                        .showImageOnFail(R.drawable.default_lazy_icon)// Error
                        // Image
                        .cacheInMemory(true).cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // The load is asynchronous, and the cell's view is filled when the bitmap arrives.
                ImageLoader.getInstance().displayImage(mList.get(position).getImagepath(), myViewHolder.mImageView, options);
            } else {
                myViewHolder.mImageView.setImageDrawable(null);
            }
            // A new listener replaces the old one on every bind. It reports the position captured
            // now, so the index is only current until the next rebind.
            myViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mclickListener.onClick(position, mList);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            // The image view is looked up once per inflated cell, so binds don't search the view
            // tree again.
            mImageView = view.findViewById(R.id.img_attachments);
        }
    }
}
