/*
 * Fragment that shows nearby users as a stack of swipe cards. In onCreate it builds a
 * CardStackView and an ArrayAdapter, both stored in public static fields, then posts userNearByMe
 * once. Each returned user is added to the adapter, which renders a card with the user's name and
 * a Picasso-loaded picture. A new Users_F instance replaces both static fields, and the tests read
 * them directly.
 */
package com.evvitro.likoo.Users;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evvitro.likoo.CodeClasses.Variables;
import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.R;
import com.squareup.picasso.Picasso;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Users_F extends Fragment {

    public static CardStackView card_viewstack;
    public static ArrayAdapter<Nearby_User_Get_Set> adapter;

    // the cards stay where they were swiped to while the fragment's view comes and goes
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the fragment's context before any container exists; onCreateView only returns
        // it.
        card_viewstack = new CardStackView(getContext());
        // The layout passed to super is not used for rendering, because getView below inflates
        // item_user_card itself.
        adapter = new ArrayAdapter<Nearby_User_Get_Set>(getContext(), R.layout.item_user_card) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so each call inflates a new card and no card can keep
                // an earlier user's name or picture.
                View card = LayoutInflater.from(getContext()).inflate(R.layout.item_user_card, parent, false);
                Nearby_User_Get_Set item = getItem(position);
                ((TextView) card.findViewById(R.id.username)).setText(item.getName());
                // The placeholder shows until Picasso finishes loading the URL built by the server
                // response.
                Picasso.with(getContext()).load(item.getImage())
                        .placeholder(R.drawable.image_placeholder)
                        .into((ImageView) card.findViewById(R.id.image));
                return card;
            }
        };
        // The adapter is attached before the request, so users added later appear on the stack.
        card_viewstack.setAdapter(adapter);
        // Called from onCreate and not onCreateView, so the request runs once per fragment
        // instance rather than each time the view is rebuilt.
        Get_Nearby_Users();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return card_viewstack;
    }

    // the users near the signed-in user, top card first
    private void Get_Nearby_Users() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", MainMenuActivity.user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Variables.userNearByMe, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("userNearByMe", response.toString());
                try {
                    JSONArray msgArray = response.getJSONArray("msg");
                    for (int i = 0; i < msgArray.length(); i++) {
                        JSONObject userdata = msgArray.getJSONObject(i);
                        Nearby_User_Get_Set item = new Nearby_User_Get_Set();
                        item.setFb_id(userdata.getString("fb_id"));
                        item.setName(userdata.getString("name"));
                        item.setImage(userdata.getString("image"));
                        // ArrayAdapter.add notifies its observers by default, so every card
                        // appears as soon as it is added. A JSONException on a later element keeps
                        // the cards already added.
                        adapter.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("respo", error.toString());
            }
        });

        // Same 30 second timeout and default retry settings as the inbox request, on another queue
        // of its own.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
