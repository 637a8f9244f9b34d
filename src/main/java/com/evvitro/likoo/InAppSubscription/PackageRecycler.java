/*
 * Adapter that shows one row per PackageModel, with name, amount and validity, and starts a Paytm
 * staging payment when a row is tapped. The payment reads its order-id range from the
 * InApp_Subscription_A fragment in the MainMenuFragment container. It writes the chosen order id
 * and amount into that class's static fields before building the order, and that same fragment is
 * the transaction callback. The adapter keeps the list it is given, so items added to that list
 * only show after the adapter is notified.
 */
package com.evvitro.likoo.InAppSubscription;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitro.likoo.Main_Menu.MainMenuActivity;
import com.evvitro.likoo.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PackageRecycler extends RecyclerView.Adapter<PackageRecycler.MyViewHolder> {

    Context context;
    List<PackageModel> packages;
    FragmentActivity activity;

    public PackageRecycler(Context context, List<PackageModel> packages, FragmentActivity activity) {
        this.context = context;
        this.packages = packages;
        this.activity = activity;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView pkg_name, pkg_amount, pkg_validation;

        MyViewHolder(View view) {
            super(view);
            pkg_name = view.findViewById(R.id.pkg_name);
            pkg_amount = view.findViewById(R.id.pkg_amount);
            pkg_validation = view.findViewById(R.id.pkg_validation);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener captures this position's package; each rebind replaces the
        // listener with one for the new package.
        final PackageModel packageModel = packages.get(position);
        holder.pkg_name.setText(packageModel.getPkg_name());
        holder.pkg_amount.setText(packageModel.getPkg_amount());
        holder.pkg_validation.setText(packageModel.getPkg_validation());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment(packageModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    // a Paytm payment of the package's amount, answered to the subscription screen on show
    private void startPayment(PackageModel packageModel) {
        // The fragment in the MainMenuFragment container must be the subscription screen; any
        // other fragment makes this cast throw ClassCastException.
        InApp_Subscription_A screen = (InApp_Subscription_A) activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        // Gives a value from min up to max - 1; for example min 1000 and max 2000 yield 1000 to
        // 1999. Random.nextInt throws IllegalArgumentException unless max is greater than min.
        screen.random = screen.min + new Random().nextInt(screen.max - screen.min);
        InApp_Subscription_A.randomValue = String.valueOf(screen.random);
        // Stored on the class before the order is built, so the callback screen can read the
        // amount of the package that was tapped; a 299 package leaves "299" here.
        InApp_Subscription_A.strRechargeAmmount = packageModel.getPkg_amount();

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", InApp_Subscription_A.mid);
        paramMap.put("ORDER_ID", InApp_Subscription_A.randomValue);
        paramMap.put("CUST_ID", MainMenuActivity.user_id);
        // CUST_ID is the signed-in id loaded by MainMenuActivity, which is an empty string when
        // the sign-in saved none.
        paramMap.put("TXN_AMOUNT", InApp_Subscription_A.strRechargeAmmount);

        PaytmPGService service = PaytmPGService.getStagingService();
        service.initialize(new PaytmOrder(paramMap), null);
        // The screen passed last receives the transaction's outcome, so the static order id and
        // amount set above must stay unchanged until it answers.
        service.startPaymentTransaction(activity, true, true, screen);
    }
}
