package com.evvitro.likoo.CodeClasses;

import java.util.HashMap;

public class Variables {

    public static final String pref_name = "pref_name";
    public static final String u_id = "u_id";
    public static final String u_name = "u_name";
    public static final String u_pic = "u_pic";

    // Google Play subscription of the chat
    public static final String product_ID = "chat_subscription";

    // every call of the backend API goes to this one base address (this machine)
    public static final String base_url = "http://127.0.0.1:8787/";
    public static final String packageList = base_url + "packageList";
    public static final String check_subscription = base_url + "check_subscription";
    public static final String chat_subscription = base_url + "chat_subscription";
    public static final String update_purchase_Status = base_url + "update_purchase_Status";
    public static final String userNearByMe = base_url + "userNearByMe";
    public static final String getInbox = base_url + "getInbox";

    // user id -> "lastOnline" and "lastOffline" of that user, filled by the inbox
    public static HashMap<String, HashMap<String, String>> map = new HashMap<>();
}
