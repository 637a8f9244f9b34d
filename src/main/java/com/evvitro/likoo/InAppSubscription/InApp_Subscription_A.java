/*
 * Shows a horizontal list of subscription packages fetched from the server and handles payment
 * results for unlocking chat with one nearby user. The user being viewed arrives as a serialized
 * Nearby_User_Get_Set argument and is copied into static fields that the chat hand-off reads
 * later. A successful Paytm transaction posts the purchase status, records the subscription
 * against that user and opens the chat fragment. The subscription response then either swipes the
 * top card in Users_F to the right or opens chat again. In-app billing goes through
 * BillingProcessor, whose activity results are routed here and which is released on destroy.
 */
package com.evvitro.likoo.InAppSubscription;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.evvitro.likoo.Chat.Chat_Activity;
import com.evvitro.likoo.CodeClasses.Variables;
import com.evvitro.likoo.Inbox.Match_Get_Set;
import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.R;
import com.evvitro.likoo.Users.Nearby_User_Get_Set;
import com.evvitro.likoo.Users.Users_F;
import com.yuyakaido.android.cardstackview.SwipeDirection;
import com.yuyakaido.android.cardstackview.internal.CardContainerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the Paytm transaction callback, so payment outcomes arrive directly in this
 * fragment.
 */
public class InApp_Subscription_A extends Fragment implements PaytmPaymentTransactionCallback {


    TextView Goback;
    Context context;
    FragmentManager fm;
    FragmentTransaction ft;
    SharedPreferences sharedPreferences;

    //inapp purchase
    BillingProcessor bp;

    Chat_Activity chatActivity;


    /**
     * Overrides without calling super, so this fragment adds nothing to the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public IOSDialog iosDialog;

    Match_Get_Set match_get_set = new Match_Get_Set();
    ProgressDialog mProgressDialog;

    public static String strRechargeAmmount = "";
    public static String randomValue = "";
    public static String mid = "YOUR_PAYTM_MERCHANT_ID";
    int random;
    int min = 225577;
    int max = 444411;

    /**
     * These fields are static, so the values set in onCreateView stay readable by chatFragment and
     * subscriptionData, and each newly opened screen overwrites them with its own card's user.
     */
    public static String id = "3";
    public static String name = "";
    public static String images = "";
    /**
     * Holds "000" until onCreateView replaces it with the card user's id.
     */
    public static String friendFbId = "000";

    View view;

    //package adapter
    private List<PackageModel> packages;
    RecyclerView recycler_package;
    private PackageRecycler adapter;

    PackageModel packageModel;

    JSONObject jsonlogin = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_in_app_subscription, container, false);

        context = getContext();
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        chatActivity = new Chat_Activity();
        // Created with a null license key and a null handler; it is used only to start
        // subscriptions, to route activity results and to be released.
        bp = new BillingProcessor(context, null, null);

        // the friend is the user of the card that the subscription screen was opened for
        Nearby_User_Get_Set data = (Nearby_User_Get_Set) getArguments().getSerializable("data");
        // getArguments() must hold a Nearby_User_Get_Set under "data"; without one the cast yields
        // null and this call throws.
        friendFbId = data.getFb_id();
        name = data.getName();
        images = data.getImage();

        sharedPreferences = context.getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        recycler_package = view.findViewById(R.id.recycler_package);
        // The request is asynchronous and Volley delivers its response on the main thread, so
        // packages and adapter are assigned in the next lines before the response handler uses
        // them.
        packageList();
        packages = new ArrayList<>();
        adapter = new PackageRecycler(getActivity(), packages, getActivity());
        // A horizontal layout, so the packages scroll side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_package.setLayoutManager(layoutManager);
        recycler_package.setAdapter(adapter);

        Goback = view.findViewById(R.id.Goback);
        Goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Goback();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //package list
    private void packageList() {
        // The package list endpoint is posted with an empty body.
        JSONObject jsonObject = new JSONObject();
        Log.d("resp",jsonObject.toString());
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Variables.packageList, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("cheackSubscriptionvvvv", jsonObject.toString());

                try {
                    // Expects {"msg":[{pkg_id, pkg_amount, pkg_validation, pkg_name}, ...]}; a
                    // missing key throws JSONException, which stops the loop and keeps the
                    // packages already added.
                    JSONArray msgArray=jsonObject.getJSONArray("msg");


                    for (int x=0;x<msgArray.length();x++){
                        JSONObject jsonObject1=msgArray.getJSONObject(x);


                        String pkg_id=jsonObject1.getString("pkg_id");
                        String pkg_amount=jsonObject1.getString("pkg_amount");
                        String pkg_validation=jsonObject1.getString("pkg_validation");
                        String pkg_name=jsonObject1.getString("pkg_name");


                        packageModel=new PackageModel(pkg_id,pkg_amount,pkg_validation,pkg_name);
                        packages.add(packageModel);
                        // The adapter is notified once per item, so three packages cause three
                        // refreshes.
                        adapter.notifyDataSetChanged();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("respoeeekkkk", volleyError.toString());
            }
        });

        // A 30 second timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new queue and clears its cache before adding, so the response is not
        // served from cache.
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }





    //Inapp Purchase
    public void Puchase_item() {
        // The subscription flow starts only when the billing service is available; otherwise the
        // call does nothing.
        if (BillingProcessor.isIabServiceAvailable(getActivity())) {
            bp.subscribe(getActivity(), Variables.product_ID);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("responce..", "onActivity Result Code : " + resultCode);
        // BillingProcessor consumes billing results, and anything it does not handle falls through
        // to the default fragment handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the fragment is destroyed.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }


    public void Goback() {
        // Leaves this screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    private void Call_Api_For_update_purchase() {

        JSONObject jsonObject = new JSONObject();

        try {
            // The buyer is identified only by MainMenuActivity.user_id.
            jsonObject.put("fb_id", MainMenuActivity.user_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("SZDkfvhsu", Variables.update_purchase_Status);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Variables.update_purchase_Status, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("responce...........", jsonObject.toString());

                // The screen closes only after a successful response; on error it stays open and
                // the error is only logged.
                Goback();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("respo", volleyError.toString());
            }
        });


        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(request);

    }



    @Override
    public void onTransactionResponse(Bundle bundle) {
        Log.e("checksummmmmmmm ", " respon true " + bundle.toString());
        String STATUS=bundle.getString("STATUS");
        com.paytm.pgsdk.Log.e("onTransactionResponse ", " "+STATUS);

        // Only TXN_SUCCESS counts as paid; any other status shows a toast and sends nothing to the
        // server.
        if(STATUS.equals("TXN_SUCCESS")) {
            Log.i("user_id",""+MainMenuActivity.user_id);
            Log.i("getUsername",""+MainMenuActivity.user_name);
            Log.i("getPicture",""+MainMenuActivity.user_pic);
            Log.i("receiverid",""+MainMenuActivity.receiverid);

            // Both requests are asynchronous, so chatFragment runs before either response arrives,
            // and the subscription response may later swipe the card or open chat again.
            Call_Api_For_update_purchase();
            // The paid-for user is friendFbId from the card, and RESPMSG and BANKTXNID from the
            // Paytm bundle are sent as status and transaction id.
            subscriptionData(MainMenuActivity.user_id,friendFbId,bundle.getString("RESPMSG"),bundle.getString("BANKTXNID"));
            chatFragment();
        }
        else {
            Toast.makeText(getActivity(),"Sorry",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This and the remaining callbacks only log or do nothing, so a failed or cancelled payment
     * leaves the screen as it was.
     */
    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void clientAuthenticationFailed(String s) {

    }

    @Override
    public void someUIErrorOccurred(String s) {
        Log.e("checksum ", " ui fail respon  " + s);
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Log.e("checksum ", " error loading pagerespon true " + s + "  s1 " + s1);
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.e("checksum ", " cancel call back respon  ");
    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        Log.e("checksum ", "  transaction cancel " );
    }


    public void chatFragment()
    {

        Log.d("asdasdasdasd", "adsasdasd");

        // These arguments give the chat screen both participants and the friend's name and
        // picture, with is_match_exits set true for this paid chat.
        Bundle bundle = new Bundle();
        bundle.putString("Sender_Id", MainMenuActivity.user_id);
        bundle.putString("Receiver_Id", friendFbId);
        bundle.putString("picture", images);
        bundle.putString("name", name);
        bundle.putBoolean("is_match_exits",true);
        // chatActivity is the single instance created in onCreateView, so repeated calls reuse it
        // and replace its arguments.
        chatActivity.setArguments(bundle);


        // A new transaction is begun every time because a committed transaction cannot be
        // committed again.
        ft = fm.beginTransaction();
        ft.replace(R.id.MainMenuFragment, chatActivity);
        // Allowing state loss lets the replace go ahead even if the payment result arrives after
        // the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    private void subscriptionData(final String user_id, String sub_id, String status, String transaction_id) {
        JSONObject jsonObject = new JSONObject();

        try {
            // user_fb_id is the payer and sub_fb_id is the user being subscribed to.
            jsonObject.put("user_fb_id",user_id);
            jsonObject.put("sub_fb_id",sub_id);
            jsonObject.put("RESPMSG",status);
            jsonObject.put("TXNID",transaction_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp",jsonObject.toString());
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Variables.chat_subscription, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("subscriptionData", jsonObject.toString());

                try {
                    JSONArray msgArray=jsonObject.getJSONArray("msg");


                    for (int x=0;x<msgArray.length();x++){
                        JSONObject jsonObject1=msgArray.getJSONObject(0);

                        //states





                        Log.i("states",""+jsonObject1.getString("states"));

                        // The "states" string decides the next step: "true" swipes the top card
                        // right, and any other value opens chat.
                        if (jsonObject1.getString("states").equals("true"))
                        {
                            swipeRight();
                        }
                        else
                        {
                            Log.e("Enter","Chat Fragment");
                            chatFragment();
                        }

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("respoeeekkkk", volleyError.toString());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    public void Clearbackstack()
    {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        for(int ii=0; ii<fm.getBackStackEntryCount(); ++ii) {
            fm.popBackStack();
        }
    }


    public void swipeRight() {
        // Works on the static Users_F.card_viewstack, which must exist and have a top card; the
        // swipe acts on that shared deck, not on anything in this fragment.
        final CardContainerView targetView = Users_F.card_viewstack.getTopView();
        final View targetOverlayView = Users_F.card_viewstack.getTopView().getOverlayContainer();

        // The card tilts to 10 degrees over 200 ms, then starts at 400 ms to slide 2000 px right
        // and 500 px down over 500 ms, so the motion ends at 900 ms.
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("rotation", 10));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("translationX", 0, 2000));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(targetView, PropertyValuesHolder.ofFloat("translationY", 0, 500));
        translateX.setStartDelay(400);
        translateY.setStartDelay(400);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);

        // The overlay fades from transparent to opaque in 200 ms, at the same time as the tilt.
        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlayView, "alpha", 0.0f, 1.0f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        // The card stack plays both animation sets and records the swipe as Right.
        Users_F.card_viewstack.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet);
    }

}
