// Stand-in for Paytm's SDK (com.paytm.pgsdk is not served): the parameters of one payment.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
