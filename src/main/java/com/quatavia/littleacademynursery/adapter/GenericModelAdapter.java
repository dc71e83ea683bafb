/*
 * Lays out a sectioned photo grid on a flat list adapter. Each map in items holds sections keyed
 * by type name; getCount flattens them into list positions, one header per non-empty section
 * followed by ceil(size / numberOfCols) item rows, and records the ranges in three maps. getView,
 * getItem and isHeaderPosition read those maps, so positions only resolve against the layout from
 * the most recent getCount. getView builds each row from numberOfCols cells: a long press reveals
 * a delete icon, tapping that icon sends a delete request, and tapping the photo opens
 * GalleryActivitytwo. When the server confirms a delete, the image is removed from its section
 * list and from the full list, and notifyDataSetChanged triggers a fresh count.
 */
package com.quatavia.littleacademynursery.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.GalleryActivitytwo;
import com.quatavia.littleacademynursery.network.ApiService;
import com.quatavia.littleacademynursery.network.NetworkAdaper;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericModelAdapter extends ArrayAdapter<Map<String, List<Object>>> {
    private Context context;
    LayoutInflater layoutInflater;
    List<Map<String, List<Object>>> items = new ArrayList<Map<String, List<Object>>>();
    /**
     * List positions of section headers, stored as strings, e.g. "0" and "4".
     */
    List<String> headerPositions = new ArrayList<String>();
    /**
     * Section type to an inclusive "start,end" position range that covers the header and its rows,
     * kept in insertion order.
     */
    Map<String, String> itemTypePositionsMap = new LinkedHashMap<String, String>();
    private DisplayImageOptions userimgoptions;
    /**
     * Section type to the position of its header.
     */
    Map<String, Integer> offsetForItemTypeMap = new LinkedHashMap<String, Integer>();
    int numberOfCols;
    View.OnClickListener mItemClickListener;
    View.OnLongClickListener mItemLongClickListener;
    Map<String, String> sectionHeaderTitles;
    /**
     * Full image list sent to the viewer as JSON and pruned when a delete succeeds.
     */
    private ArrayList<GalleryImage> mCompleteImageList;
    private String mChildId;
    private PreferenceManager pref;
    private ApiService apiService;
    /**
     * Keeps the caller's items list, so the section lists it holds are the same objects that
     * deletes later remove from. Also sets up the ImageLoader singleton, the network service and
     * the preference store that supplies the token for delete calls.
     */
    public GenericModelAdapter(Context context, ArrayList<GalleryImage> mlist, int layoutResourceId,
                               List<Map<String, List<Object>>> items, Map<String, String> sectionHeaderTitles,
                               int numberOfCols, View.OnClickListener mItemClickListener,
                               View.OnLongClickListener mItemLongClickListener, String mChildId) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.mChildId = mChildId;
        this.numberOfCols = numberOfCols;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItemClickListener = mItemClickListener;
        this.mItemLongClickListener = mItemLongClickListener;
        this.sectionHeaderTitles = sectionHeaderTitles;
        this.mCompleteImageList = mlist;
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        ImageLoader.getInstance().init(config.build());
        userimgoptions = new DisplayImageOptions.Builder()

                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(android.R.color.transparent) // transparent image as place holder.
                .showImageForEmptyUri(R.drawable.default_lazy_icon)
                .showImageOnFail(R.drawable.default_lazy_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        NetworkAdaper.initInstance();
        pref = new PreferenceManager(context);
        this.apiService = NetworkAdaper.getInstance().getNetworkServices();
    }

    /**
     * Passes null titles, so each header shows its raw section type name.
     */
    public GenericModelAdapter(Context context, ArrayList<GalleryImage> mlist, int layoutResourceId,
                               List<Map<String, List<Object>>> items, int numberOfCols,
                               View.OnClickListener mItemClickListener, View.OnLongClickListener mItemLongClickListener, String mChildId) {
        this(context, mlist, layoutResourceId, items, null, numberOfCols, mItemClickListener, mItemLongClickListener, mChildId);
    }


    @SuppressWarnings("boxing")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (isHeaderPosition(position)) {
            View headerView = layoutInflater.inflate(R.layout.grid_header_view,
                    null);
            TextView headerText = headerView
                    .findViewById(R.id.headerText);
            headerText.setText(getHeaderForSection(getItemTypeAtPosition(position)));
            return headerView;
        } else {

            LinearLayout row = (LinearLayout) layoutInflater.inflate(
                    R.layout.row_item, null);
            try {
                final List<Object> itemList = getItem(position).get(
                        getItemTypeAtPosition(position));

                // The whole section list as held in items, not a copy, so a delete started from
                // this row removes the image from the adapter's own data.
                final List<Object> sectionItems = getImagesFromSection(position);

                for (int i = 0; i < numberOfCols; i++) {
                    FrameLayout gridItem = (FrameLayout) layoutInflater.inflate(R.layout.grid_item, row, false);

                    if (i < itemList.size()) {

                        final GalleryImage model = (GalleryImage) itemList.get(i);

                        // Copies the section's images into a separate list on every cell.
                        ArrayList sectionImageCopy = new ArrayList<>();

                        for (int j = 0; j < sectionItems.size(); j++) {

                            GalleryImage eachItem = (GalleryImage) sectionItems.get(j);
                            sectionImageCopy.add(eachItem);

                        }

                        if (gridItem != null) {

                            final ImageView imageView = gridItem
                                    .findViewById(R.id.imageView);

                            final ImageView imageViewDelete = gridItem.findViewById(R.id.imageViewdelete);

                            ImageLoader.getInstance().displayImage(model.getImageUrl(), imageView, userimgoptions);

                            // Tags each cell with its list position and column index.
                            gridItem.setTag(R.id.row, position);
                            gridItem.setTag(R.id.col, i);

                            // A long press only reveals this cell's delete icon; the icon stays
                            // until it is tapped or the row is rebuilt.
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {

                                    imageViewDelete.setVisibility(View.VISIBLE);

                                    return true;
                                }
                            });

                            imageViewDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    imageViewDelete.setVisibility(View.GONE);
                                    // The item itself is removed from its section and from the
                                    // full list handed to the viewer once the server confirms
                                    // the delete.
                                    startApiCall(mChildId, model, sectionItems);

                                }
                            });

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent mIntent = new Intent(context, GalleryActivitytwo.class);
                                    // Passes every image as JSON together with the tapped image's
                                    // id, then finishes the current screen, which requires the
                                    // context to be an Activity.
                                    mIntent.putExtra("IMAGELIST", new Gson().toJson(mCompleteImageList));
                                    mIntent.putExtra("IMAGEPOSITION", model.getImageId());
                                    mIntent.putExtra("ChildId", mChildId);
                                    context.startActivity(mIntent);
                                    ((Activity)context).finish();
                                }
                            });
                        }
                    } else {
                        // Cells past the end of a short last row are hidden, e.g. with 3 columns
                        // and 7 images the last row shows one image.
                        if (gridItem != null) {
                            gridItem.setVisibility(View.GONE);
                        }
                    }

                    // Hidden cells are still added, so every row holds exactly numberOfCols
                    // children.
                    row.addView(gridItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        headerPositions.clear();
        itemTypePositionsMap.clear();
        offsetForItemTypeMap.clear();
        for (Map<String, List<Object>> item : items) {
            for (final String itemType : item.keySet()) {
                List<Object> subSectionItems = item.get(itemType);
                int positions = 0;
                if (subSectionItems.size() % numberOfCols == 0) {
                    positions = subSectionItems.size() / numberOfCols;
                } else {
                    positions = (subSectionItems.size() / numberOfCols) + 1;
                }
                // Create a header for each non-empty section
                if (positions > 0) {
                    // All three are cleared at the start of every call, so a delete leaves no
                    // stale header or section.
                    headerPositions.add(String.valueOf(count));
                    offsetForItemTypeMap.put(itemType, count);
                    itemTypePositionsMap.put(itemType, count + ","
                            + (count + positions));
                    count = count + 1;
                }
                count = count + positions;
            }
        }
        return count;
    }

    @Override
    public Map<String, List<Object>> getItem(int position) {
        if (isHeaderPosition(position)) {
            return null;
        }
        String itemType = getItemTypeAtPosition(position);
        List<Object> subSectionItems = null;
        Map<String, List<Object>> subSectionMap = null;
        for (final Map<String, List<Object>> item : items) {
            if (item.containsKey(itemType)) {
                subSectionItems = item.get(itemType);
                break;
            }
        }

        if (subSectionItems != null) {
            int startOffSet = (position - getOffsetForItemType(itemType)) - 1; // -1
            // to
            // remove
            // header
            // offset
            startOffSet = startOffSet * numberOfCols;
            int endOffSet = (startOffSet + numberOfCols) < subSectionItems
                    .size() ? (startOffSet + numberOfCols)
                    : subSectionItems.size();
            List<Object> intermediate = subSectionItems.subList(startOffSet,
                    endOffSet);
            subSectionMap = new HashMap<String, List<Object>>();
            subSectionMap.put(itemType, intermediate);
        }
        return subSectionMap;
    }

    /**
     * Finds the first map in items that holds this position's section type and returns that list
     * itself.
     */
    private List<Object> getImagesFromSection(int position) {
        if (isHeaderPosition(position)) {
            return null;
        }
        String itemType = getItemTypeAtPosition(position);
        List<Object> subSectionItems = null;

        for (final Map<String, List<Object>> item : items) {
            if (item.containsKey(itemType)) {
                subSectionItems = item.get(itemType);
                break;
            }
        }

        return subSectionItems;
    }

    // Returns the section type at the mentioned position in the grid
    public String getItemTypeAtPosition(int position) {
        // Walks the ranges in insertion order and returns the first one that contains the
        // position, ends included.
        Iterator<String> it = itemTypePositionsMap.keySet().iterator();
        while (it.hasNext()) {
            String itemType = it.next();
            String rangeString = itemTypePositionsMap.get(itemType);
            String[] rangeArray = rangeString.split(",");
            int startIndex = Integer.parseInt(rangeArray[0]);
            int endIndex = Integer.parseInt(rangeArray[1]);

            if (position >= startIndex && position <= endIndex) {
                return itemType;
            }
        }
        // Returned when no range contains the position.
        return "Unknown";
    }

    public int getOffsetForItemType(String itemType) {
        // Unboxes the stored Integer, so a type that is not in the map throws
        // NullPointerException.
        return offsetForItemTypeMap.get(itemType);
    }

    public boolean isHeaderPosition(int position) {
        // Compares the position as text against the strings saved by getCount.
        return headerPositions.contains(String.valueOf(position));
    }

    private String getHeaderForSection(String sectionName) {
        // With a titles map, a section that has no entry gets a null title.
        return sectionHeaderTitles != null ? sectionHeaderTitles
                .get(sectionName) : sectionName;
    }

    /**
     * Shows a blocking progress dialog and enqueues the delete request for this child and image
     * id. Retrofit runs the callbacks on the main thread, and both callbacks dismiss the dialog
     * before anything else.
     */
    private void startApiCall(String mChildId, final GalleryImage model, final List<Object> section) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading.....");
        pDialog.show();
        pref.getToken();
        apiService.deleteImage("deleteImage", pref.getToken(), mChildId, model.getImageId()).enqueue(new Callback<DeleteImage>() {
            @Override
            public void onResponse(Call<DeleteImage> call, Response<DeleteImage> response) {
                pDialog.dismiss();
                Log.e("COMPLETE RESPONSE", "" + response.toString());
                // On a non-2xx HTTP status the error body is logged, the HTTP status message is
                // shown, and nothing is removed.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("RESPONSE", response.errorBody().string());
                    } catch (IOException e) {

                    }
                    Utility.showAlert(response.message(), context);
                } else {

                    DeleteImage deleteImage = response.body();
                    processDeleteImageResponse(deleteImage, model, section);

                }
            }

            @Override
            public void onFailure(Call<DeleteImage> call, Throwable t) {
                pDialog.dismiss();
                Log.e("RESPONSE", "" + t.getMessage());
                Utility.showAlert("Invalid Gallery Response Please try later", context);
            }
        });
    }

    private void processDeleteImageResponse(DeleteImage response, GalleryImage model, List<Object> section) {
        // Success is response code 201 inside the body, separate from the HTTP status. Any other
        // code shows the server's message and keeps the item.
        if (response.getResponse().getResponsecode() == 201) {

            try {
                // List.remove(Object) removes the first element equal to model from each list; the
                // section list is the one stored in items.
                section.remove(model);
                mCompleteImageList.remove(model);
                Toast.makeText(context, response.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                // Redraws the grid without the item.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utility.showAlert(response.getResponse().getMessage(), context);
        }
    }

}
