package com.quatavia.littleacademynursery.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the error alert, the connectivity and email checks, the
 * time format of the daily report and the saving of gallery images to external storage.
 */
public class Utility {

    /**
     * Folder under the external storage root where gallery images are saved.
     */
    private static final String IMAGE_FOLDER = "LittleAcademyNursery";

    /**
     * Shows a message in a dialog with a single Ok button that only closes it.
     */
    public static void showAlert(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.create().show();
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Turns a 24-hour time from the server ("13:05:00") into the 12-hour form shown on the
     * report ("01:05 PM"). A value in another form is returned as it is.
     */
    public static String changeTimeFormat(String time) {
        try {
            Date date = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * True when an image of this name was already saved by saveToSdCard.
     */
    public static boolean checkifImageExists(String imageName) {
        return getImageFile(imageName).exists();
    }

    /**
     * Writes the bitmap as a JPEG into the image folder of external storage under the given name
     * and asks the media scanner to add it. Returns "success" when written, otherwise what went
     * wrong.
     */
    public static String saveToSdCard(Context context, Bitmap bitmap, String imageName) {
        File file = getImageFile(imageName);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return "success";
        } catch (IOException e) {
            Log.e("Utility", "" + e.getMessage());
            return "" + e.getMessage();
        }
    }

    private static File getImageFile(String imageName) {
        return new File(new File(Environment.getExternalStorageDirectory(), IMAGE_FOLDER), imageName);
    }
}
