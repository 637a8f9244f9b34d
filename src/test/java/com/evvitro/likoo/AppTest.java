/*
 * Robolectric tests that start MainMenuActivity for a given user against a local HTTP server and
 * drive it through the UI. They cover inbox row rendering, search filtering, the subscription
 * screen for users without a purchase, the chat for subscribed users, the adapter's JSON-to-map
 * helper, and paid and unpaid Paytm payments. Host.start waits for the cards and inbox rows to
 * load, and Host.waitFor pumps the main looper until each condition holds. The server is stopped
 * after every test so the next start can bind the same address.
 */
package com.evvitro.likoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitro.likoo.Chat.Chat_Activity;
import com.evvitro.likoo.InAppSubscription.InApp_Subscription_A;
import com.evvitro.likoo.Inbox.Inbox_Adapter_UserList;
import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.Users.Users_F;
import com.paytm.pgsdk.PaytmPGService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    MainMenuActivity activity;

    @After
    public void stopBackend() {
        // stop(0) closes the server at once instead of waiting for open exchanges, which frees the
        // port for the next test.
        Host.backend.stop(0);
    }

    /**
     * True only for exactly BOLD; a BOLD_ITALIC style (3) does not equal BOLD (1) and counts as
     * not bold.
     */
    static boolean bold(View row) {
        Typeface typeface = ((TextView) row.findViewById(R.id.message)).getTypeface();
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    Chat_Activity chat() {
        // Returns the first Chat_Activity among the manager's fragments, or null while none is
        // added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Chat_Activity) return (Chat_Activity) fragment;
        }
        return null;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    // taps the first inbox row of a user with no purchase: the subscription screen with its packages
    RecyclerView openSubscription() throws Exception {
        // Host.waitFor asserts, so the helper fails if the screen or its three package rows do not
        // appear within its 100 polling rounds.
        Host.rows(activity).getChildAt(0).performClick();
        Host.waitFor(() -> shown() instanceof InApp_Subscription_A);
        RecyclerView packages = activity.findViewById(R.id.recycler_package);
        Host.waitFor(() -> packages.getChildCount() == 3);
        return packages;
    }

    /**
     * Row 0 is expected to be the online user and row 1 the offline one. The date check formats
     * the millisecond timestamp with the machine's default time zone, so it holds in any zone.
     */
    @Test
    public void inboxRowsShowNameStatusLastOfflineAndUnread() throws Exception {
        activity = Host.start("u1");
        View online = Host.rows(activity).getChildAt(0), offline = Host.rows(activity).getChildAt(1);
        assertEquals("Priya", Host.text(online, R.id.username));
        assertEquals("Online", Host.text(online, R.id.message));
        assertEquals(View.VISIBLE, online.findViewById(R.id.user_status).getVisibility());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date(1765962000000L)), Host.text(online, R.id.datetxt));
        assertTrue(bold(online));
        assertNotNull(((ImageView) online.findViewById(R.id.user_image)).getDrawable());
        assertEquals("Neha", Host.text(offline, R.id.username));
        assertEquals("Offline", Host.text(offline, R.id.message));
        assertEquals(View.GONE, offline.findViewById(R.id.user_status).getVisibility());
        assertFalse(bold(offline));
    }

    /**
     * Invoking performFiltering directly must leave the adapter's item count at 2, showing that
     * the filtering step itself does not touch the shown rows. Only the publish step after setText
     * should narrow them to one.
     */
    @Test
    public void searchNarrowsRowsByNameAndEmptyShowsAll() throws Exception {
        activity = Host.start("u1");
        EditText search = activity.findViewById(R.id.search_edit);
        // Robolectric filters on the main thread; on a device the filtering step runs on its own thread and must not change the shown rows
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(((Filterable) Host.rows(activity).getAdapter()).getFilter(), "nEH");
        assertEquals(2, Host.rows(activity).getAdapter().getItemCount());
        search.setText("nEH");
        Host.waitFor(() -> Host.rows(activity).getChildCount() == 1);
        assertEquals("Neha", Host.text(Host.rows(activity).getChildAt(0), R.id.username));
        search.setText("");
        Host.waitFor(() -> Host.rows(activity).getChildCount() == 2);
    }

    /**
     * Tapping inbox row 0 opens the subscription screen for the top card's user (u4, Kiran), not
     * for the tapped row. Result code 0 is Activity.RESULT_CANCELED. After Goback the screen must
     * be detached with the inbox and all three cards still loaded, and Clearbackstack must leave
     * no back-stack entries.
     */
    @Test
    public void unsubscribedTapOpensSubscriptionForTopCardAndGobackReturns() throws Exception {
        activity = Host.start("u1");
        RecyclerView packages = openSubscription();
        InApp_Subscription_A screen = (InApp_Subscription_A) shown();
        assertEquals("u4", InApp_Subscription_A.friendFbId);
        assertEquals("Kiran", InApp_Subscription_A.name);
        assertEquals("Weekly", Host.text(packages.getChildAt(0), R.id.pkg_name));
        assertEquals("1999", Host.text(packages.getChildAt(2), R.id.pkg_amount));
        assertEquals("365 days", Host.text(packages.getChildAt(2), R.id.pkg_validation));

        screen.Puchase_item();
        screen.onActivityResult(1, 0, null);
        activity.findViewById(R.id.Goback).performClick();
        Host.waitFor(() -> screen.getActivity() == null);
        Host.waitFor(() -> Host.rows(activity).getChildCount() == 2 && Users_F.adapter.getCount() == 3);

        openSubscription();
        ((InApp_Subscription_A) shown()).Clearbackstack();
        Host.waitFor(() -> Host.rows(activity) != null && Host.rows(activity).getChildCount() == 2);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Marks u1 as purchased directly on the server, so the tap on row 1 (Neha, u3) takes the
     * subscribed path and opens the chat headed by her name.
     */
    @Test
    public void subscribedTapOpensChatWithTappedRow() throws Exception {
        activity = Host.start("u1");
        Host.post("update_purchase_Status", "{\"fb_id\":\"u1\"}");
        Host.rows(activity).getChildAt(1).performClick();
        Host.waitFor(() -> shown() instanceof Chat_Activity);
        assertEquals("Neha", ((TextView) shown().getView()).getText().toString());
        assertEquals("u3", shown().getArguments().getString("Receiver_Id"));
    }

    /**
     * Later objects overwrite earlier keys (a=3 replaces a=1). On the first entry that fails, the
     * helper keeps what it read and stops: {"b":"x"} ends the read, so c is never added. Text that
     * is not JSON gives an empty map.
     */
    @Test
    public void convertToHashMapReadsSingleKeyObjectsAndKeepsWhatItReadBeforeAnError() throws Exception {
        activity = Host.start("u1");
        Inbox_Adapter_UserList adapter = (Inbox_Adapter_UserList) Host.rows(activity).getAdapter();
        assertEquals("{a=3, b=2}", adapter.convertToHashMap("[{\"a\":1},{\"b\":2},{\"a\":3}]").toString());
        assertEquals("{a=1}", adapter.convertToHashMap("[{\"a\":1},{\"b\":\"x\"},{\"c\":3}]").toString());
        assertTrue(adapter.convertToHashMap("not json").isEmpty());
    }

    @Test
    public void unpaidPackageShowsSorry() throws Exception {
        activity = Host.start("u1");
        openSubscription().getChildAt(1).performClick();
        assertEquals("Sorry", ShadowToast.getTextOfLatestToast());
        assertEquals("299", InApp_Subscription_A.strRechargeAmmount);
        assertTrue(Host.post("check_subscription", "{\"user_fb_id\":\"u1\"}").contains("\"false\""));
    }

    // pays for the top card's user; the chat with that user opens, and every later response is delivered
    void payForTopCard() throws Exception {
        // Queues a paid answer before the tap, so the payment started by package 0 succeeds. The
        // test then requires the subscription screen to be removed and a chat headed by the
        // paid-for user's name.
        RecyclerView packages = openSubscription();
        Fragment screen = shown();
        PaytmPGService.answerNextPaid("Txn Success", "BANK7");
        packages.getChildAt(0).performClick();
        Host.waitFor(() -> screen.getActivity() == null && chat() != null);
        assertEquals(InApp_Subscription_A.name, ((TextView) chat().getView()).getText().toString());
        // Waits one second while pumping the looper so that responses still in flight are
        // delivered. The 100 rounds of at least 50 ms each always outlast the deadline.
        long end = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(Host.post("check_subscription", "{\"user_fb_id\":\"" + MainMenuActivity.user_id + "\"}").contains("\"true\""));
    }

    /**
     * For u1 the paid-for top card is Kiran, and after paying the stack must advance to index 1,
     * leaving Priya on top.
     */
    @Test
    public void paidPackageRecordsPurchaseOpensChatAndSwipesNewFriend() throws Exception {
        activity = Host.start("u1");
        payForTopCard();
        assertEquals("Kiran", InApp_Subscription_A.name);
        Host.waitFor(() -> Users_F.card_viewstack.getTopIndex() == 1);
        assertEquals("Priya", Host.text(Users_F.card_viewstack, R.id.username));
    }

    /**
     * For u2 the paid-for user is Ravi, and unlike u1's case the stack must stay at index 0.
     */
    @Test
    public void paidPackageForInboxFriendOpensChat() throws Exception {
        activity = Host.start("u2");
        payForTopCard();
        assertEquals("Ravi", InApp_Subscription_A.name);
        assertEquals(0, Users_F.card_viewstack.getTopIndex());
    }
}
