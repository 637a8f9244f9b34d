/*
 * Activity that loads the signed-in user's id, name and picture from shared preferences into
 * public static fields, which the fragments and the payment code read. It then adds Users_F and
 * then Inbox_F to the same MainMenuFragment container.
 */
package com.evvitro.likoo.Main_Menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.evvitro.likoo.CodeClasses.Variables;
import com.evvitro.likoo.Inbox.Inbox_F;
import com.evvitro.likoo.R;
import com.evvitro.likoo.Users.Users_F;

public class MainMenuActivity extends FragmentActivity {

    /**
     * Static, so every screen reads the same values. Chat_Activity overwrites receiverid each time
     * its view is built.
     */
    public static String user_id, user_name, user_pic, receiverid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // written by the sign-in
        SharedPreferences sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);
        // A missing key gives an empty string, and the nearby-users and inbox requests then post
        // that empty id.
        user_id = sharedPreferences.getString(Variables.u_id, "");
        user_name = sharedPreferences.getString(Variables.u_name, "");
        user_pic = sharedPreferences.getString(Variables.u_pic, "");
        Log.d("user_id", user_id);

        // the swipe cards above the inbox
        if (savedInstanceState == null) {
            // Skipped on recreation, because the fragment manager restores the fragments it
            // already holds and adding them again would duplicate them.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.MainMenuFragment, new Users_F())
                    .add(R.id.MainMenuFragment, new Inbox_F())
                    .commit();
        }
    }
}
