/*
 * Fragment that lists the signed-in user's inbox and filters it by the search box. It first builds
 * the RecyclerView and an Inbox_Adapter_UserList over inbox_arraylist, then posts getInbox with
 * the user's id. The response appends rows to that same list and notifies the adapter once. As a
 * side effect, each row's lastOnline and lastOffline go into the shared Variables.map under that
 * row's user id. The adapter must exist before Get_Inbox runs, because the response callback
 * writes into its list.
 */
package com.evvitro.likoo.Inbox;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inbox_F extends Fragment {

    View view;
    Context context;
    RecyclerView inbox_list;
    EditText search_edit;
    ArrayList<Inbox_Get_Set> inbox_arraylist;
    Inbox_Adapter_UserList inbox_adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inbox, container, false);
        context = getContext();

        // The adapter is given this same instance, and the response adds to it in place, so
        // replacing the list would detach it from the adapter.
        inbox_arraylist = new ArrayList<>();
        inbox_list = view.findViewById(R.id.inboxlist);
        inbox_list.setLayoutManager(new LinearLayoutManager(context));
        // a tap on a row goes through the adapter's subscription check
        inbox_adapter = new Inbox_Adapter_UserList(context, inbox_arraylist, new Inbox_Adapter_UserList.OnItemClickListener() {
            @Override
            public void onItemClick(Inbox_Get_Set item) {
                // Both listeners only log the tapped row's id.
                Log.d("onItemClick", item.getId());
            }
        }, new Inbox_Adapter_UserList.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(Inbox_Get_Set item) {
                Log.d("onLongItemClick", item.getId());
            }
        }, getActivity());
        inbox_list.setAdapter(inbox_adapter);

        search_edit = view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Per the tests, matching ignores case ("nEH" keeps
                // Neha) and empty text brings back every row.
                inbox_adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Get_Inbox();
        return view;
    }

    // the signed-in user's inbox rows
    private void Get_Inbox() {
        JSONObject parameters = new JSONObject();
        try {
            // user_id is read when the request is built; MainMenuActivity sets it in onCreate
            // before it adds this fragment.
            parameters.put("fb_id", MainMenuActivity.user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new queue is created for each call rather than shared with Users_F.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Variables.getInbox, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getInbox", response.toString());
                try {
                    // A missing "msg" key, or a missing field in any element, throws JSONException
                    // and ends the loop. Rows added before that element stay in the list, but
                    // notifyDataSetChanged below is skipped.
                    JSONArray msgArray = response.getJSONArray("msg");
                    for (int i = 0; i < msgArray.length(); i++) {
                        JSONObject userdata = msgArray.getJSONObject(i);
                        Inbox_Get_Set item = new Inbox_Get_Set();
                        item.setId(userdata.getString("fb_id"));
                        item.setName(userdata.getString("name"));
                        item.setPicture(userdata.getString("picture"));
                        item.setStatus(userdata.getString("status"));

                        HashMap<String, String> last = new HashMap<>();
                        last.put("lastOnline", userdata.getString("lastOnline"));
                        last.put("lastOffline", userdata.getString("lastOffline"));
                        // Keyed by user id, so a repeated id overwrites the earlier times while
                        // still adding a second row to the list.
                        Variables.map.put(item.getId(), last);
                        inbox_arraylist.add(item);
                    }
                    // A single notification after the loop redraws every appended row together.
                    inbox_adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list stays as it was, empty on the first load.
                Log.d("respo", error.toString());
            }
        });

        // 30 second timeout, with Volley's default of one retry and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the queue's response cache before the request is added.
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
