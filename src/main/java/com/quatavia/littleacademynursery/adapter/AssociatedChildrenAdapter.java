/*
 * Turns a list of GetProfileAssociatedTo into RecyclerView rows. onCreateViewHolder inflates
 * associated_children_item and keeps its two views in a MyViewHolder. onBindViewHolder fills in
 * the name and hands the photo URL to the shared Universal Image Loader singleton. One
 * DisplayImageOptions object is built per adapter and reused for every row. The list is stored as
 * passed, not copied, so later changes to it appear only after the caller notifies the adapter.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.response.GetProfileAssociatedTo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Children associated with the signed-in parent on the profile screen: one row per child with a
 * round photo and the name.
 */
public class AssociatedChildrenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetProfileAssociatedTo> mList;
    private DisplayImageOptions options;

    public AssociatedChildrenAdapter(Context context, List<GetProfileAssociatedTo> list) {
        this.context = context;
        this.mList = list;
        // The rounded displayer uses a corner radius of 100 px. A transparent placeholder shows
        // while an image loads, and the default icon shows for an empty URI or a failed load.
        // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the XML layout params, and RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.associated_children_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which builds only MyViewHolder, so with a
        // single view type this cast holds.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTxtChildName.setText(mList.get(position).getChildName());
        // displayImage needs the ImageLoader singleton to have been initialised with a
        // configuration first, or the library throws.
        ImageLoader.getInstance().displayImage(mList.get(position).getChildImage(), myViewHolder.mImageViewChild, options);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageViewChild;
        public TextView mTxtChildName;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageViewChild = itemView.findViewById(R.id.img_child);
            mTxtChildName = itemView.findViewById(R.id.txt_child_name);
        }
    }
}
