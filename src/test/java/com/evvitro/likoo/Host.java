package com.evvitro.likoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvitro.likoo.CodeClasses.Variables;
import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.Users.Users_F;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The host's part for the start and the tests: the backend stand-in, a signed-in user, MainMenuActivity. */
class Host {

    static HttpServer backend;

    /** Starts the app for the user that the sign-in wrote, once the cards and the inbox rows are in. */
    static MainMenuActivity start(String userId) throws Exception {
        backend = Backend.start(Variables.base_url);
        RuntimeEnvironment.getApplication().getSharedPreferences(Variables.pref_name, 0).edit()
                .putString(Variables.u_id, userId).putString(Variables.u_name, userId).commit();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        waitFor(() -> Users_F.adapter.getCount() == 3 && rows(activity).getChildCount() > 0);
        return activity;
    }

    /** The test's own call of the backend stand-in. */
    static String post(String call, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Variables.base_url + call).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(MainMenuActivity activity) {
        return activity.findViewById(R.id.inboxlist);
    }

    /** Runs the main looper, where Volley answers, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
