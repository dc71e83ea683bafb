/*
 * Shows gallery images one per page in a ViewPager and lets the user delete the image on a page
 * from the server. instantiateItem inflates a page, loads its image URL through Universal Image
 * Loader and wires the delete button. The button leads to showAlert, then startApiCall, then
 * processDeleteImageResponse, and on success the item is removed from the caller's list. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild
 * every page, which keeps page indices in step with the shortened list.
 */
package com.quatavia.littleacademynursery.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.interfaces.GetItemPosition;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.response.DeleteImage;
import com.quatavia.littleacademynursery.response.GalleryImage;
import com.quatavia.littleacademynursery.utility.PreferenceManager;
import com.quatavia.littleacademynursery.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlidingImage_Adapter extends PagerAdapter {
    private boolean isfirst = true;
    private ArrayList<GalleryImage> mGallleryImageList;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions userimgoptions;
    private GetItemPosition mGetItemPosition;
    private String mImageId;
    private PreferenceManager pref;
    private ApiService apiService;
    private String mChildId;

    public SlidingImage_Adapter(Context context, ArrayList<GalleryImage> mGalleryList, GetItemPosition mGetItemPosition, ApiService apiService, PreferenceManager pref, String childId) {
        this.context = context;
        this.mGallleryImageList = mGalleryList;
        inflater = LayoutInflater.from(context);
        this.mGetItemPosition = mGetItemPosition;
        this.pref = pref;
        this.apiService = apiService;
        this.mChildId = childId;
    }

    /**
     * The object is the same view that instantiateItem added and returned, so removing it from the
     * container discards that page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mGallleryImageList.size();
    }

    /**
     * Builds one page and adds it to the container at index 0. The returned view also serves as
     * the page key that isViewFromObject compares.
     */
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = imageLayout
                .findViewById(R.id.image);
        ImageView imgDelete = imageLayout
                .findViewById(R.id.img_delete);
        TextView mTxtDateView = imageLayout.findViewById(R.id.txt_date);
        // ImageLoader must be initialised before displayImage. The options show a transparent
        // placeholder while loading and default_lazy_icon for an empty URL or a failed load.
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        ImageLoader.getInstance().init(config.build());
        userimgoptions = new DisplayImageOptions.Builder().
                displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Pages load the item's image URL, not its original-image URL.
        ImageLoader.getInstance().displayImage(mGallleryImageList.get(position).getImageUrl(), imageView, userimgoptions);

        // Suppose the page was built at position 2 and item 0 has since been deleted. indexOf then
        // finds this image at index 1, so the request and the removal target the right entry.
        final GalleryImage image = mGallleryImageList.get(position);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this page's image and its position in the list now, not when the page was
                // created.
                showAlert(mChildId, image.getImageId(), mGallleryImageList.indexOf(image));

            }
        });

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    /**
     * POSITION_NONE marks every existing page as stale, so after a deletion all pages are
     * destroyed and instantiated again from the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is kept across recreation, so pages are always rebuilt from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


    /**
     * Asks for confirmation before deleting; only Confirm starts the request. The parameters are
     * final so the anonymous listener can read them.
     */
    public void showAlert(final String mChildId, final String mImageId, final int mPostion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you really want to delete picture.");

        // Specifying a listener allows you to take an action before dismissing the dialog.
        // The dialog is automatically dismissed when a dialog button is clicked.
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("START API CALL", mImageId);
                        // Continue with delete operation
                        startApiCall(mChildId, mImageId, mPostion);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the delete request asynchronously with the stored token, behind a progress dialog that
     * every outcome dismisses. A status outside the successful range shows the HTTP message, and a
     * transport or conversion failure shows a fixed alert. Only a successful HTTP response reaches
     * processDeleteImageResponse.
     */
    private void startApiCall(String mChildId, String mImageId, final int mPostion) {
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        pref.getToken();
        apiService.deleteImage("deleteImage", pref.getToken(), mChildId, mImageId).enqueue(new Callback<DeleteImage>() {
            @Override
            public void onResponse(Call<DeleteImage> call, Response<DeleteImage> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                if (!response.isSuccessful()) {
                    try {
                        // Because both calls share this try, an IOException while reading the
                        // error body also skips the alert.
                        Log.e("RESPONSE", response.errorBody().string());
                        Utility.showAlert(response.message(), context);

                    } catch (IOException e) {

                    }
                    return;
                }
                DeleteImage deleteImage = response.body();

                processDeleteImageResponse(deleteImage, mPostion);
            }

            @Override
            public void onFailure(Call<DeleteImage> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Gallery Response Please try later", context);
            }
        });

    }

    /**
     * Success means response code 201 inside the body, checked separately from the HTTP status.
     * Other codes show the body's message and leave the list as it is. If the position is no
     * longer in the list, remove throws, the exception is printed, and neither the redraw nor the
     * toast happens.
     */
    private void processDeleteImageResponse(DeleteImage deleteImage, int mPostion) {
        if (deleteImage.getResponse().getResponsecode() == 201) {

            try {
                mGallleryImageList.remove(mPostion);

                // getItemPosition returns POSITION_NONE, so every page is rebuilt from the list.
                notifyDataSetChanged();
                Toast.makeText(context, deleteImage.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utility.showAlert(deleteImage.getResponse().getMessage(), context);
        }
    }
}
