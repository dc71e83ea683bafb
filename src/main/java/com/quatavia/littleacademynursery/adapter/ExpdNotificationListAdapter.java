/*
 * Shows notifications as an expandable list: each group is one NotificationDatum with its date as
 * the header row, and each child row is one message from that group's message list, showing the
 * teacher photo, time, HTML-rendered text, teacher and student names, and a four-column attachment
 * grid. Each grid gets an RNotificationGridAdapter wired to mclickListener. That listener sends
 * non-"doc" attachments to OpenAttachmentActivity and sends "doc" attachments through
 * DownloadFileFromURL. That task calls downloadFile on a worker thread, which writes the file to
 * external storage and records its path in SAVEDFILEPATH; onPostExecute then hands the file to
 * openDoc.
 */
package com.quatavia.littleacademynursery.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.OpenAttachmentActivity;
import com.quatavia.littleacademynursery.response.NotificationDatum;
import com.quatavia.littleacademynursery.response.NotificationMessageimage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ExpdNotificationListAdapter extends BaseExpandableListAdapter {

    public Context mContext = null;
    List<NotificationDatum> mList;
    /**
     * Absolute path of the file most recently written by downloadFile. Assigned before the body is
     * read, so it holds the path even when the download later fails.
     */
    private String SAVEDFILEPATH = "";

    /**
     * Keeps the caller's list itself, not a copy, and sets up the shared ImageLoader singleton
     * with default settings before any row calls displayImage. Any exception is only printed, so
     * construction never throws.
     */
    public ExpdNotificationListAdapter(Context mContext, List<NotificationDatum> notifications) {
        try {

            this.mContext = mContext;
            this.mList = notifications;
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mContext);
            ImageLoader.getInstance().init(config.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return mList.get(groupPosition).getMessageList();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        try {
            LayoutInflater inflater;
            if (view == null) {
                inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.notification_list_item_child, null);
            }

            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.notification_list_item_child, null);

            // A 1000-pixel corner radius rounds any smaller photo into a circle or oval. RGB_565
            // uses two bytes per pixel and has no alpha channel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(1000)) // Rounded Corner bitmap.
                    .showImageOnLoading(android.R.color.transparent) // transparent image as place holder.
                    .showImageForEmptyUri(R.drawable.default_lazy_icon)
                    .showImageOnFail(R.drawable.default_lazy_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageView imagView = view.findViewById(R.id.img_teacher);

            ImageLoader.getInstance().displayImage(mList.get(groupPosition).getMessageList().get(childPosition).getTeacherImage(), imagView, options);
            TextView msgTime = view.findViewById(R.id.txt_time);

            msgTime.setText(mList.get(groupPosition).getMessageList().get(childPosition).getMessageTime());
            TextView txt_message = view.findViewById(R.id.txt_message);
            // The teacher message is parsed as HTML, so its tags render as formatting rather than
            // as literal text.
            txt_message.setText(Html.fromHtml(mList.get(groupPosition).getMessageList().get(childPosition).getTeachermessage()));
            TextView txt_teacher_name = view.findViewById(R.id.txt_teacher_name);
            txt_teacher_name.setText(mList.get(groupPosition).getMessageList().get(childPosition).getTeachername());
            TextView txt_childname = view.findViewById(R.id.txt_childname);
            txt_childname.setText(mList.get(groupPosition).getMessageList().get(childPosition).getStudentname());
            GridView grGridView = view.findViewById(R.id.attachmentGridview);
            RecyclerView mGridRExyclerView = view.findViewById(R.id.gridRecyler);
            // Attachments are laid out four per row, vertically, not reversed.
            mGridRExyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));

            // With no attachment list the RecyclerView gets no adapter and shows nothing.
            if (mList.get(groupPosition).getMessageList().get(childPosition).getMessageimage() != null) {
                RNotificationGridAdapter gridAdapter = new RNotificationGridAdapter(mContext, mList.get(groupPosition).getMessageList().get(childPosition).getMessageimage(), mclickListener);
                mGridRExyclerView.setAdapter(gridAdapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Sizes the group from its message list; a null list would throw here.
        return mList.get(groupPosition).getMessageList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        try {
            LayoutInflater inflater;

            if (view == null) {
                inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.notification_list_item_parent, null);
            }
            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.notification_list_item_parent, null);

            TextView TxtDate = view.findViewById(R.id.txt_date);
            TxtDate.setText(mList.get(groupPosition).getDate());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable themselves; attachment taps reach mclickListener through
        // the grid adapter instead.
        return false;
    }

    /**
     * Shared by every attachment grid. onClick receives the tapped index and that grid's
     * attachment list.
     */
    private RecyclerClickListener mclickListener = new RecyclerClickListener() {

        @Override
        public void onClick(int position, List<NotificationMessageimage> notificationMessageimages) {
            {
                String url = notificationMessageimages.get(position).getOriginalImage();
                String type = notificationMessageimages.get(position).getImageType();
                // Only spaces are percent-encoded before the URL is used, e.g. "a b.doc" becomes
                // "a%20b.doc"; other characters pass through unchanged.
                url = url.replaceAll(" ","%20");
                // The local name is the digits of the current time in milliseconds, with no
                // extension.
                String fileName = "" + System.currentTimeMillis();

                // The match ignores case, so "DOC" and "Doc" also take the download path.
                if (type.equalsIgnoreCase("doc")) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),fileName);
                    // Looks for a file with that exact timestamp name at the external storage root
                    // and opens it directly only if one is already there.
                    if (file.exists()) {

                        openDoc(file);

                    } else {
                        DownloadFileFromURL dowloadDocTask = new DownloadFileFromURL(url, fileName);
                        dowloadDocTask.execute();
                    }

                } else {
                    // Every other type, images included, is handed to OpenAttachmentActivity with
                    // the encoded URL and the raw type string.
                    Intent openImgAttack = new Intent(mContext, OpenAttachmentActivity.class);
                    openImgAttack.putExtra("URL", url);
                    openImgAttack.putExtra("URL_TYPE", type);
                    mContext.startActivity(openImgAttack);
                }

            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    };

    /**
     * Runs on the AsyncTask worker thread. It streams the response body to external storage in 1
     * KB chunks. Errors are printed and false is returned, so the caller can tell success from
     * failure.
     */
    boolean downloadFile(String fileURL, String fileName) {
        try {

            URL myFileUrl = new URL(fileURL);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            // A plain GET with no request body.
            conn.setDoOutput(false);
            conn.connect();

            File root = Environment.getExternalStorageDirectory();
            File newFile = new File(root, fileName);
            // Records the path that doInBackground hands to onPostExecute. It is set before any
            // bytes are read.
            this.SAVEDFILEPATH = root + "/" + fileName;
            // try-with-resources closes both streams even when a read or write throws, but a
            // partly written file stays on disk.
            try (FileOutputStream f = new FileOutputStream(newFile);
                 InputStream in = conn.getInputStream()) {
                // getContentLength gives -1 when the server sends no length.
                totalSize = conn.getContentLength();

                byte[] buffer = new byte[1024];
                int len = 0;

                // InputStream.read returns -1 at end of stream, which ends the loop; each chunk is
                // written at its actual length, not always the full 1024 bytes.
                while ((len = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len);
                    downloadedSize += len;

                }
            }
            return true;

        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void openDoc(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/msword");

        // Check if any Apps are available to open the intent
        if (isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "No app found to open this document", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * True when at least one activity matches the intent under the default category; openDoc uses
     * it to avoid starting an intent nothing can handle.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * The dialog is created with the adapter's context when the task is constructed, on the
         * thread that calls the constructor.
         */
        final ProgressDialog pDialog = new ProgressDialog(mContext);
        String docURL = "";
        String docNAME = "";

        /**
         * The URL and name arrive through the constructor; execute() is called without arguments,
         * so doInBackground ignores its varargs.
         */
        public DownloadFileFromURL(String url, String fileName) {
            docURL = url;
            docNAME = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading Document.....");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Tasks run one at a time, so SAVEDFILEPATH is still this download's path.
                if (downloadFile(docURL, docNAME)) {
                    return SAVEDFILEPATH;
                }
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("Error: ", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // file_url is the saved file's path, or null when the download failed.
            if (file_url == null) {
                pDialog.dismiss();
                Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(mContext, "Download Completed",Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
            File f = new File(file_url);
            openDoc(f);
        }

    }

    /**
     * downloadFile adds each chunk's length to downloadedSize, and nothing in this class resets
     * it, so it adds up across downloads. totalSize holds the last response's Content-Length.
     */
    int downloadedSize = 0;
    int totalSize = 0;
}
