/*
 * Lists past events as expandable rows showing date, time, title, description, venue, the parent's
 * stored attendance reply and a strip of event thumbnails. One row is expanded at a time: the
 * first at construction, and after that whichever row's arrow was last tapped. The state is kept
 * on each EventsPastEvent, and the whole list is rebound when it changes. The attendance buttons
 * only display the reply. Thumbnails are rebuilt on each bind through the image loader singleton
 * that the constructor initialises, and tapping one passes its URL to GetEventImageURL.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RvPastEventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<EventsPastEvent> mList;
    private Context context;
    private GetEventImageURL mGetEventImageURL;

    public RvPastEventsListAdapter(Context context, List<EventsPastEvent> list, GetEventImageURL getEventImageURL) {
        this.context = context;
        this.mList = list;
        this.mGetEventImageURL = getEventImageURL;
        // The loader is initialised here because createChildrenImageList calls displayImage on
        // every bind.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        ImageLoader.getInstance().init(configBuilder.build());
        // The list must not be empty: get(0) throws on an empty list. The first event starts
        // expanded.
        list.get(0).setExpanded(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            String dateStr = mList.get(position).getDate();

            // The date is parsed as yyyy-MM-dd and shown as day, abbreviated month name in the
            // default locale, a comma, then the year. A date that doesn't parse throws
            // ParseException, which is caught below, so the later fields, the expand state and the
            // images of that cell stay as they were.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = curFormater.parse(dateStr);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM, yyyy");
            String newDateStr = postFormater.format(dateObj);

            myViewHolder.mTxtDate.setText("" + newDateStr);

            myViewHolder.mTxtTime.setText(mList.get(position).getTime());
            myViewHolder.mTxtTitle.setText(mList.get(position).getTitle());
            myViewHolder.mTxtDescrition.setText(mList.get(position).getDescription());
            myViewHolder.mTxtVenue.setText(mList.get(position).getVenue());
            // Rows here are read-only: the buttons can't be clicked and no change listener is set,
            // so the checked button only reflects getParentReply.
            myViewHolder.mRBtnAttending.setClickable(false);
            myViewHolder.mRBtnNotAttending.setClickable(false);
            myViewHolder.mRBtnNotSure.setClickable(false);

            // Both branches set the layout and the arrow, because a recycled holder may still show
            // the other state.
            if (mList.get(position).getExpanded()) {
                myViewHolder.mhideLayout.setVisibility(View.VISIBLE);
                myViewHolder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_down);
            } else {
                myViewHolder.mhideLayout.setVisibility(View.GONE);
                myViewHolder.mImageViewToggle.setBackgroundResource(R.drawable.arrow_right);
            }

            // Reply codes are "1" attending, "0" not attending and "2" not sure. Any other value,
            // or none, clears the group.
            if ("1".equals(mList.get(position).getParentReply())) {
                myViewHolder.mRBtnAttending.setChecked(true);
            } else if ("0".equals(mList.get(position).getParentReply())) {
                myViewHolder.mRBtnNotAttending.setChecked(true);
            } else if ("2".equals(mList.get(position).getParentReply())) {
                myViewHolder.mRBtnNotSure.setChecked(true);
            } else {
                myViewHolder.mRGroupParentPresence.clearCheck();
            }

            // A tap expands this row, collapses every other row and rebinds all rows. Example:
            // with rows 0 to 2 and row 0 open, tapping row 2 leaves the flags false, false, true.
            // Tapping the open row keeps it open, because its own flag is set to true again.
            myViewHolder.mImageViewToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int ii = 0; ii < mList.size(); ii++) {
                        if (position == ii) {
                            mList.get(ii).setExpanded(true);
                        } else {
                            mList.get(ii).setExpanded(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            // The images come as a List<Object>, and each entry's toString() is used as its URL.
            createChildrenImageList(mList.get(position).getOriginalImages(), myViewHolder.mImageLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the row's views so each bind skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageViewToggle;
        public TextView mTxtDate, mTxtTime, mTxtTitle, mTxtDescrition, mTxtVenue;
        public LinearLayout mImageLayout;
        public RadioGroup mRGroupParentPresence;
        public RadioButton mRBtnAttending, mRBtnNotAttending, mRBtnNotSure;

        public LinearLayout mhideLayout;

        public MyViewHolder(View view) {
            super(view);
            mImageViewToggle = view.findViewById(R.id.img_toggle);
            mTxtDate = view.findViewById(R.id.txt_date);
            mTxtTime = view.findViewById(R.id.txt_time);
            mTxtTitle = view.findViewById(R.id.txt_title);
            mTxtDescrition = view.findViewById(R.id.txt_description);
            mTxtVenue = view.findViewById(R.id.txt_venue);
            mImageLayout = view.findViewById(R.id.image_layout);

            mRGroupParentPresence = view.findViewById(R.id.rgroup_parent_presence);
            mRBtnAttending = view.findViewById(R.id.rbtn_attending);
            mRBtnNotAttending = view.findViewById(R.id.rbtn_not_attending);
            mRBtnNotSure = view.findViewById(R.id.rbtn_not_sure);

            mhideLayout = view.findViewById(R.id.hide_layout);
        }
    }


    /**
     * Rebuilds the thumbnail strip of one row. Old thumbnails are removed first, because the
     * layout belongs to a recycled holder and would otherwise keep the previous event's images.
     */
    private void createChildrenImageList(final List<Object> imageUrls, LinearLayout mImageLayout) {

        try {

            mImageLayout.removeAllViews();
            // Sizes are given in dp and converted with the screen density, rounded by adding 0.5
            // before truncating. Example at density 1.5: 90 dp becomes 135 px wide, 60 dp becomes
            // 90 px high, and the 5 dp margin becomes 7.5 + 0.5 = 8 px.
            final float scale = context.getResources().getDisplayMetrics().density;

            LinearLayout.LayoutParams layoutParamsForImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParamsForLayout = new LinearLayout.LayoutParams((int) (90 * scale + 0.5f),
                    (int) (60 * scale + 0.5f));
            layoutParamsForImage.gravity = Gravity.CENTER;
            layoutParamsForLayout.gravity = Gravity.CENTER;

            int marginRight_Left = (int) (5 * scale + 0.5f);
            // The margins are horizontal only, and this one params object is set on every
            // thumbnail.
            layoutParamsForLayout.setMargins(marginRight_Left, 0, marginRight_Left, 0);

            ImageView[] imageArray = new ImageView[imageUrls.size()];

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new SimpleBitmapDisplayer()).showImageOnLoading(android.R.color.transparent)// Image
                    // on
                    // loading
                    .showImageForEmptyUri(R.drawable.default_lazy_icon)// Empty
                    // Image
                    .showImageOnFail(R.drawable.default_lazy_icon)// Error
                    // Image
                    .cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            // An empty list adds no views, so the strip stays empty after removeAllViews.
            if (imageUrls.size() > 0) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    imageArray[i] = new ImageView(context);
                    imageArray[i].setLayoutParams(layoutParamsForLayout);
                    // The view id is the image index, read back in the click listener
                    imageArray[i].setId(i);
                    imageUrls.get(i).toString();
                    ImageLoader.getInstance().displayImage(
                            imageUrls.get(i).toString(),
                            imageArray[i], options);
                    mImageLayout.addView(imageArray[i]);

                    imageArray[i].setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(final View v) {
                            // v.getId() is the index set when the view was built, so the tap reads
                            // the matching URL from the captured list.
                            mGetEventImageURL.getEventImageURL(imageUrls.get(v.getId()).toString());

                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null image list, is printed, and the strip keeps whatever
            // views were already added.
            e.printStackTrace();
        }
    }
}
