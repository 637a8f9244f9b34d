// Stand-in for Paytm's SDK (com.paytm.pgsdk is not served): a client certificate, which nothing here has.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
