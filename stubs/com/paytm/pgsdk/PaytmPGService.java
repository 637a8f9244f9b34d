// Billing stand-in for Paytm's SDK (com.paytm.pgsdk is not served). No money moves here: every payment is
// answered unpaid (STATUS "TXN_FAILURE"). Only a test's own call to answerNextPaid makes the next payment
// answer "TXN_SUCCESS"; no start, setting or app code calls it.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private static String paidRespMsg, paidBankTxnId;
    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** For tests: the next payment, and only that one, is answered paid. */
    public static void answerNextPaid(String respMsg, String bankTxnId) {
        paidRespMsg = respMsg;
        paidBankTxnId = bankTxnId;
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("STATUS", paidRespMsg == null ? "TXN_FAILURE" : "TXN_SUCCESS");
        response.putString("RESPMSG", paidRespMsg == null ? "Payment not made" : paidRespMsg);
        response.putString("BANKTXNID", paidBankTxnId);
        paidRespMsg = paidBankTxnId = null;
        callback.onTransactionResponse(response);
    }
}
