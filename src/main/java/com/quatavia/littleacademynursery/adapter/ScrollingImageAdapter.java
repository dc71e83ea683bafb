/*
 * Shows gallery images in a RecyclerView, one row per GalleryImage, and lets the user delete an
 * image on the server or save it to device storage. onBindViewHolder loads the original image with
 * Picasso behind a progress dialog and wires the row's delete and save buttons. Delete runs
 * through showAlert, then startApiCall, then processDeleteImageResponse. On response code 201 that
 * last step removes the row from the caller's list, and when the list becomes empty it reopens
 * GalleryActivity for the same child. Save runs GetImages, which downloads the bitmap on a
 * background thread and writes it through Utility.saveToSdCard.
 */
package com.quatavia.littleacademynursery.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.GalleryActivity;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ScrollingImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isfirst = true;
    private Context context;
    private DisplayImageOptions userimgoptions;
    private ItemClickListener mEventIdAndReplyListener;
    /**
     * Holds the caller's list by reference, so a deletion here also removes the entry from the
     * list the caller passed in.
     */
    private ArrayList<GalleryImage> mGallleryImageList;
    private GetItemPosition mGetItemPosition;
    private String mImageId;
    private PreferenceManager pref;
    private ApiService apiService;
    private String mChildId;
    private Context mContext;
    /**
     * Created once in the constructor and shared by every bound row and by GetImages, so each user
     * resets the message and the cancelable flag before showing it.
     */
    private ProgressDialog progressDialog;

    public ScrollingImageAdapter(Context context, ArrayList<GalleryImage> mGalleryList, GetItemPosition mGetItemPosition, ApiService apiService, PreferenceManager pref, String childId) {
        this.context = context;
        this.mGallleryImageList = mGalleryList;
        this.mGetItemPosition = mGetItemPosition;
        this.pref = pref;
        this.apiService = apiService;
        this.mChildId = childId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and viewType is never consulted.
        View itemView = LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a position past the end of the list, is printed,
        // and the row keeps whatever was set before the failure.
        try {
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);

            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            ImageLoader.getInstance().init(config.build());
            userimgoptions = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer()).showImageOnLoading(android.R.color.transparent).showImageForEmptyUri(R.drawable.default_lazy_icon).showImageOnFail(R.drawable.default_lazy_icon).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

            //SetOriginalImage Path
            progressDialog.show();
            // Loads the full-size image URL into the row and shows default_lazy_icon until it
            // arrives. Both callbacks dismiss the dialog shown just before, so it closes whether
            // the load succeeds or fails.
            Picasso.with(context).load(mGallleryImageList.get(position).getOriginalImage())
                    .placeholder(R.drawable.default_lazy_icon).into(myViewHolder.mImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();

                }

                @Override
                public void onError() {
                    progressDialog.dismiss();

                }
            });

            myViewHolder.mImageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the image id is read
                    // from the list at click time. After a deletion, notifyDataSetChanged rebinds
                    // the rows, which refreshes the captured positions.
                    showAlert(mChildId, mGallleryImageList.get(position).getImageId(), position);

                }
            });
            //SetDate
            myViewHolder.mTxtDate.setText(mGallleryImageList.get(position).getImageDate());
            myViewHolder.mTxtName.setText(mGallleryImageList.get(position).getImageName());
            myViewHolder.mImageViewSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved file name is "LA" + image id + image name
                    if (!Utility.checkifImageExists("LA" + mGallleryImageList.get(position).getImageId() + mGallleryImageList.get(position).getImageName())) {

                        // For image id 42 and name photo.jpg, both the existence check and
                        // GetImages use LA42photo.jpg. A second tap therefore reaches the toast
                        // branch once Utility.checkifImageExists reports that name as present.
                        new GetImages(mGallleryImageList.get(position).getOriginalImage(), "LA" + mGallleryImageList.get(position).getImageId() + mGallleryImageList.get(position).getImageName()).execute();
                    } else {
                        Toast.makeText(context, "Image Already exist.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // The count follows the shared list, so a removal in processDeleteImageResponse shrinks it
        // before notifyDataSetChanged redraws.
        return mGallleryImageList.size();
    }

    /**
     * Holds the five views of slidingimages_layout. They are looked up once per inflated row and
     * reused whenever that row is bound again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView, mImageViewDelete, mImageViewSave;
        public TextView mTxtDate, mTxtName;


        public MyViewHolder(View itemView) {
            super(itemView);

            mTxtDate = itemView.findViewById(R.id.txt_date);
            mTxtName = itemView.findViewById(R.id.txt_image_name);
            mImageView = itemView.findViewById(R.id.image);
            mImageViewDelete = itemView.findViewById(R.id.img_delete);
            mImageViewSave = itemView.findViewById(R.id.img_save);

        }
    }

    /**
     * Asks for confirmation before deleting. Only Confirm reaches startApiCall, and Cancel just
     * closes the dialog. The parameters are final so the anonymous listeners can read them.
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
     * Sends the delete request asynchronously with the stored token, behind its own progress
     * dialog that every outcome dismisses. A status outside the successful range shows the HTTP
     * message and stops. A network or conversion failure shows a fixed alert. Only a successful
     * HTTP response reaches processDeleteImageResponse.
     */
    private void startApiCall(String mChildId, String mImageId, final int mPostion) {
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        pref.getToken();
        apiService.deleteImage("deleteImage", pref.getToken(), mChildId, mImageId).enqueue(new retrofit2.Callback<DeleteImage>() {
            @Override
            public void onResponse(Call<DeleteImage> call, Response<DeleteImage> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                if (!response.isSuccessful()) {
                    try {
                        // The error body is read once. Because the alert sits inside the same try,
                        // an IOException while reading the body also skips the alert.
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
     * The server signals success with response code 201 inside the body, checked separately from
     * the HTTP status. Any other code shows the body's message and leaves the list untouched. On
     * success, the entry at the captured position is removed and the whole list is redrawn.
     */
    private void processDeleteImageResponse(DeleteImage deleteImage, int mPostion) {
        if (deleteImage.getResponse().getResponsecode() == 201) {

            try {
                mGallleryImageList.remove(mPostion);

                notifyDataSetChanged();
                Toast.makeText(context, deleteImage.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                // Removing the last entry, for example a list of 1 going to 0, starts
                // GalleryActivity with the same ChildId and finishes the current screen. This
                // requires context to be an Activity; otherwise the cast throws and the catch
                // below prints it.
                if (mGallleryImageList.size() < 1) {
                    Intent intent_back = new Intent(context, GalleryActivity.class);
                    intent_back.putExtra("ChildId", this.mChildId);
                    ((Activity) context).startActivity(intent_back);
                    ((Activity) context).finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utility.showAlert(deleteImage.getResponse().getMessage(), context);
        }
    }

    /**
     * Downloads one image URL to a Bitmap on a background thread and saves it under the given file
     * name on the main thread. The constructor runs on the caller's thread and shows the shared
     * dialog as non-cancelable. Every branch of onPostExecute then dismisses it.
     */
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private String requestUrl, imagename_;
        private FileOutputStream fos;
        private Bitmap bitmap;

        private GetImages(String url, String imagename) {
            this.requestUrl = url;
            this.imagename_ = imagename;
            progressDialog.setMessage("Downloading Image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                URL url = new URL(requestUrl);
                // Try-with-resources closes the stream after decoding. Any failure leaves bitmap
                // null, whether from a bad URL, a network error or data that cannot be decoded,
                // and onPostExecute then reports a failed download.
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // If the name already exists when the download ends, nothing is written and no toast
            // is shown; only the dialog is dismissed.
            if (!Utility.checkifImageExists(imagename_)) {
                // Only the exact string "success" counts as saved. Any other result, or a failed
                // download (no bitmap), shows the failure toast.
                if (bitmap != null && Utility.saveToSdCard(context, bitmap, imagename_).equals("success")) {

                    Toast.makeText(context, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    Toast.makeText(context, "Image Download  failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

            } else {
                progressDialog.dismiss();
            }
        }
    }

}
