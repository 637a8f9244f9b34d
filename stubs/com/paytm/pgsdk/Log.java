// Stand-in for Paytm's SDK (com.paytm.pgsdk is not served): its log, written to Android's.
package com.paytm.pgsdk;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
