package com.quatavia.littleacademynursery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** A seeded parent's session with the stand-in server, and what the screens show of it. */
public final class Parent {
    public static final String EMAIL = "parent1@nursery.test", PASSWORD = "secret1";

    private Parent() {
    }

    /** The server's "response" object for a form sent straight to parents.json. */
    public static JsonObject post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + "parents.json").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("response");
        }
    }

    /** Signs in on the server and stores the session as LogInActivity does; returns the token. */
    public static String signIn(String email, String password) throws Exception {
        JsonObject data = post("action=signin&email=" + email + "&password=" + password).getAsJsonObject("data");
        PreferenceManager pref = new PreferenceManager(RuntimeEnvironment.getApplication());
        pref.setLogin(true);
        pref.setUserId(data.get("userId").getAsString());
        pref.setToken(data.get("token").getAsString());
        return data.get("token").getAsString();
    }

    /** The message of the latest alert (Utility.showAlert and the screens' own), or null when none is showing. */
    public static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return !(d instanceof AlertDialog) || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the latest alert's Ok. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's popup menu (R.id.img_menu) and picks its item at the position. */
    public static void menu(Activity screen, int position) {
        screen.findViewById(R.id.img_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
