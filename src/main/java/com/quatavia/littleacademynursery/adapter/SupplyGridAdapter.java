/*
 * Fills a grid with supply items, each cell showing the item's image and name. The image loader
 * singleton and the display options are set up once in the constructor and reused by every getView
 * call. getView recycles cell views by keeping an HViewHolder in each view's tag. The item id is
 * simply the position.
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
import com.quatavia.littleacademynursery.response.ChildReportSupply;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class SupplyGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<ChildReportSupply> mList;
    private Context context;
    private DisplayImageOptions userimgoptions;

    public SupplyGridAdapter(Context context, List<ChildReportSupply> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;

        // The loader must be initialised before any displayImage call in getView. The options show
        // a transparent placeholder while loading and default_lazy_icon for an empty URL or a
        // failed load. Images are cached in memory and on disk and decoded as RGB_565.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        ImageLoader.getInstance().init(config.build());
        userimgoptions = new DisplayImageOptions.Builder().
                displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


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
    public View getView(final int position, View view, ViewGroup parent) {
        try {

            final HViewHolder holderview;
            if (view == null) {
                // With a null parent, the layout is inflated without being attached, and the
                // root's layout parameters from the XML are not applied.
                view = inflater.inflate(R.layout.supply_grid_item, null);
                holderview = new HViewHolder();
                view.setTag(holderview);
            } else {
                holderview = (HViewHolder) view.getTag();
            }

            holderview.mImageViewSupplyImage = view.findViewById(R.id.img_supply);

            // The image URL and the name come from the same list entry, so a recycled cell shows
            // the item at its new position.
            ImageLoader.getInstance().displayImage(mList.get(position).getImage(), holderview.mImageViewSupplyImage, userimgoptions);
            holderview.mTxtSupplyName = view.findViewById(R.id.txt_supply_name);
            holderview.mTxtSupplyName.setText(mList.get(position).getName());

        } catch (Exception e) {
            // An exception, such as a position beyond the list, is printed, and the view is
            // returned as it was left.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Holds the two child views of a cell. It is stored as the cell's tag, so a recycled view
     * brings its own holder back to getView.
     */
    class HViewHolder {
        private ImageView mImageViewSupplyImage;
        private TextView mTxtSupplyName;

    }
}
