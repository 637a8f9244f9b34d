/*
 * Shows inbox conversations in a RecyclerView and decides, per tapped row, whether to open a chat
 * or a subscription screen. Each row's name, picture and read state come from an Inbox_Get_Set
 * item, while online state and last-seen time are looked up in Variables.map by the item's id.
 * getFilter narrows the shown rows by name, and getItemCount and onBindViewHolder always read that
 * narrowed list. Tapping a row's upper layout posts a subscription check to the server, and the
 * reply picks chatFragment or open_subscription_view, both of which swap the MainMenuFragment
 * container of the hosting activity.
 */
package com.evvitro.likoo.Inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.evvitro.likoo.Chat.Chat_Activity;
import com.evvitro.likoo.CodeClasses.Variables;
import com.evvitro.likoo.InAppSubscription.InApp_Subscription_A;
import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.R;
import com.evvitro.likoo.Users.Nearby_User_Get_Set;
import com.evvitro.likoo.Users.Users_F;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inbox_Adapter_UserList  extends RecyclerView.Adapter<Inbox_Adapter_UserList.CustomViewHolder> implements Filterable {

    public Context context;
    FragmentActivity activity;
    /**
     * Full list as given by the caller; the filter always searches this list, never the narrowed
     * one.
     */
    ArrayList<Inbox_Get_Set> inbox_dataList = new ArrayList<>();
    /**
     * Rows actually shown. It starts as the same list object as inbox_dataList, so changes the
     * caller makes to that list appear after a notify, until a filter result replaces this
     * reference.
     */
    ArrayList<Inbox_Get_Set> inbox_dataList_filter = new ArrayList<>();
    Integer today_day = 0;

    private OnItemClickListener listener;
    private OnLongItemClickListener longlistener;

    public interface OnItemClickListener {
        void onItemClick(Inbox_Get_Set item);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(Inbox_Get_Set item);
    }

    /**
     * The activity is needed because both navigation methods use its support fragment manager; the
     * context feeds Picasso, colors and the Volley queue.
     */
    public Inbox_Adapter_UserList(Context context, ArrayList<Inbox_Get_Set> inbox_dataList, OnItemClickListener listener, OnLongItemClickListener longlistener, FragmentActivity activity) {
        this.context = context;
        this.inbox_dataList = inbox_dataList;
        this.inbox_dataList_filter = inbox_dataList;
        this.listener = listener;
        this.longlistener = longlistener;
        this.activity = activity;
        Log.d(";jasdohasd",""+context);

        // Day of the month (1 to 31) at the time the adapter is built, not refreshed later.
        today_day = Calendar.getInstance().get(Calendar.DATE);

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with a null parent drops the layout's root params, so the next line sets them
        // explicitly to make each row fill the width and wrap its height.
        final View sView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inbox_listuser, null);
        sView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(sView);

    }


    @Override
    public int getItemCount() {
        // Counting the filtered list keeps bind positions in range after a search shrinks it.
        return inbox_dataList_filter.size();
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        final Inbox_Get_Set item = inbox_dataList_filter.get(position);

        holder.username.setText(item.getName());


        Log.d("abscdhgas2221111",""+Variables.map.get(item.getId()));

        Log.d("sdlmsdfsdff","dfsdf....."+item.getId());

        HashMap hashMap;

         // Each item id must have an entry in Variables.map holding "lastOffline" and
         // "lastOnline"; with no entry, hashMap is null and the next use throws.
         hashMap = Variables.map.get(item.getId());


        Log.d("sdlmsdfsdffqqq"+position,"dfsdf....."+hashMap.get("lastOffline"));


// format of the date
        long millis = Long.parseLong(String.valueOf(hashMap.get("lastOffline"))) ;
        // lastOffline is read as epoch milliseconds, so a missing key becomes the text "null" and
        // parseLong throws. The pattern below gives a month abbreviation, two-digit day,
        // four-digit year and 24-hour time in the device's default time zone.
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        System.out.println(dateFormat.format(date));

        String lastOnline = String.valueOf(hashMap.get("lastOnline"));

        // Only the exact text "false" counts as offline; any other value, including "null" for a
        // missing key, shows Online.
        if (lastOnline.equals("false")) {
            holder.last_message.setText("Offline");

        }
        else {
            holder.last_message.setText("Online");
        }


        // The green status icon follows the same rule as the text above, hidden only for "false".
        if (lastOnline.equals("false")) {
            holder.user_status.setVisibility(View.GONE);
        }
        else {
            holder.user_status.setVisibility(View.VISIBLE);
        }


        holder.date_created.setText(dateFormat.format(date));


        if (item.getPicture() != null && !item.getPicture().equals("")) {
            Picasso.with(context).load(item.getPicture()).resize(100, 100)
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.user_image);
        }


        // Appending "" turns a null status into "null", so only a status of exactly 0 is shown
        // bold black as unread; every other value is normal dark gray.
        if ((item.getStatus()+"").equals("0")) {
            holder.last_message.setTypeface(null, Typeface.BOLD);
            holder.last_message.setTextColor(context.getResources().getColor(R.color.black));
        }
        else {
            holder.last_message.setTypeface(null, Typeface.NORMAL);
            holder.last_message.setTextColor(context.getResources().getColor(R.color.dark_gray));
        }


        // The whole row reports plain clicks to the caller's listener, while the upper layout
        // below gets its own handler that runs the subscription check instead.
        holder.bind(item, listener, longlistener);



        holder.upperlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("kodsndsbndjdndjnds", item.getId()+" "+item.getName()+" "+item.getPicture());

                CheackSubscription(item.getId(), item.getName(), item.getPicture());


            }
        });


    }

    /**
     * Expects a JSON array of one-key objects, e.g. [{"a":1},{"b":2}] gives {a=1, b=2}. A later
     * object with the same key overwrites the earlier value, and on a parse error the entries read
     * so far are returned.
     */
    public HashMap<String,Integer> convertToHashMap(String data) {
        HashMap<String,Integer> result = new HashMap<String,Integer>();
        JSONArray array;
        try {
            array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                // Takes only the first name of each object, so extra keys in a row are ignored.
                String key = (String)row.names().get(0);
                int value = row.getInt(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }




    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView user_image  ;
        TextView username,last_message  ,date_created    ;
        ImageView user_status  ;
        RelativeLayout upperlayout  ;


        public CustomViewHolder(View itemView) {
            super(itemView);

            user_image = itemView.findViewById(R.id.user_image);
            username = itemView.findViewById(R.id.username);
            last_message = itemView.findViewById(R.id.message);
            user_status = itemView.findViewById(R.id.user_status);
            date_created = itemView.findViewById(R.id.datetxt);
            upperlayout = itemView.findViewById(R.id.upperlayout);

        }


        public void bind(final Inbox_Get_Set item, final OnItemClickListener listener, final OnLongItemClickListener longlistener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the adapter needs a non-null
                    // OnItemClickListener.
                    listener.onItemClick(item);
                }
            });

        }


    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on the filter's own thread, so the result goes into a local list; only
                // publishResults, on the UI thread, changes the shown rows.
                ArrayList<Inbox_Get_Set> result;
                // An empty query restores the full list as the same object, not a copy.
                if (charString.isEmpty()) {
                    result = inbox_dataList;
                } else {
                    ArrayList<Inbox_Get_Set> filteredList = new ArrayList<>();
                    for (Inbox_Get_Set row : inbox_dataList) {
                        Log.d("sdlmsdfsdffdddd","dfsdf....."+inbox_dataList);
                        // case-insensitive name match
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the reference and then calling notifyDataSetChanged redraws every row
                // against the new list.
                inbox_dataList_filter = (ArrayList<Inbox_Get_Set>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }




    /**
     * Asks the server whether the current user, identified by MainMenuActivity.user_id, has a
     * subscription before opening a chat with the tapped user.
     */
    private void CheackSubscription(final String user_id , final  String name , final String picture) {


        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_fb_id", MainMenuActivity.user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp",""+jsonBody);

        // A fresh Volley queue is built on every tap, and its cache is cleared before the request
        // is added.
        RequestQueue queue = Volley.newRequestQueue(context );
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Variables.check_subscription, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.d("cheackSubscription",response.toString());

                        try {

                            // The reply must hold a "msg" array; the decision uses the "states"
                            // field of its first object. A missing field or array lands in the
                            // catch and nothing opens.
                            JSONArray jsonArray = response.getJSONArray("msg");
                            for (int i=0;i<jsonArray.length();i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                Log.i("states",""+jsonObject.getString("states"));

                                // A states value of exactly "false" means no subscription and
                                // opens the purchase screen; any other value opens the chat.
                                if (jsonObject.getString("states").equals("false")) {
                                    Log.e("Enter","Payment GateWay Fragment");
                                    open_subscription_view();
                                }
                                else {
                                    Log.e("Enter","Chat Fragment");

                                    chatFragment(user_id , name , picture);


                                }


                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // Network failures are only logged, so the tap then has no visible effect.
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d("respoeeekkkk",error.toString());
            }

        }) ;
        // Waits 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.getCache().clear() ;
        queue.add(jsObjRequest);
    }

    public void open_subscription_view() {
        Fragment someFragment = new InApp_Subscription_A();
        // Passes the nearby user currently on top of the Users_F card stack as "data", not the
        // inbox user that was tapped. This relies on that static adapter and stack being set.
        Nearby_User_Get_Set get_set = Users_F.adapter.getItem(Users_F.card_viewstack.getTopIndex());
        Bundle args = new Bundle();

        args.putSerializable("data", get_set);
        someFragment.setArguments(args);

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.MainMenuFragment, someFragment);
        // Added to the back stack, so Back returns from the subscription screen to the inbox.
        transaction.addToBackStack(null);
// Commit the transaction
        transaction.commit();
    }

    /**
     * Opens the chat with the tapped user in the main container, marking the pair as already
     * matched.
     */
    public void chatFragment(String friend_id , String name , String picture) {

        Chat_Activity fragment = new Chat_Activity();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Sender_Id", MainMenuActivity.user_id);
        bundle.putString("Receiver_Id", friend_id);
        bundle.putString("picture", picture);
        bundle.putString("name", name);
        bundle.putBoolean("is_match_exits", true);

        fragment.setArguments(bundle);
        transaction.replace(R.id.MainMenuFragment, fragment);
        // commitAllowingStateLoss lets this run from the network callback even after the activity
        // has saved its state. The transaction is not added to the back stack.
        transaction.commitAllowingStateLoss();



    }


}
