/*
 * Fragment whose whole view is one padded TextView showing the "name" argument. Building that view
 * also writes the "Receiver_Id" argument into the shared static MainMenuActivity.receiverid.
 */
package com.evvitro.likoo.Chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitro.likoo.Main_Menu.MainMenuActivity;

// the chat with the user given as Receiver_Id, headed by that user's name
public class Chat_Activity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so receiverid holds the user of the chat whose view was
        // built last. A fragment created without arguments fails here, because getArguments() is
        // then null.
        MainMenuActivity.receiverid = getArguments().getString("Receiver_Id");
        TextView username = new TextView(getContext());
        username.setText(getArguments().getString("name"));
        username.setTextSize(22);
        username.setPadding(20, 20, 20, 20);
        return username;
    }
}
