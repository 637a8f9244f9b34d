/*
 * Holds one subscription package as parsed from the package list response, keeping its id, amount,
 * validity and name exactly as the server's strings. One instance is built per array element and
 * added to the list shown by the package adapter.
 */
package com.evvitro.likoo.InAppSubscription;

public class PackageModel {

    String pkg_id;
    /**
     * The amount is kept as a string, so no numeric parsing or validation happens here.
     */
    String pkg_amount;
    String pkg_validation;
    String pkg_name;

    public PackageModel(String pkg_id, String pkg_amount, String pkg_validation, String pkg_name) {
        this.pkg_id = pkg_id;
        this.pkg_amount = pkg_amount;
        this.pkg_validation = pkg_validation;
        this.pkg_name = pkg_name;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public String getPkg_amount() {
        return pkg_amount;
    }

    public void setPkg_amount(String pkg_amount) {
        this.pkg_amount = pkg_amount;
    }

    public String getPkg_validation() {
        return pkg_validation;
    }

    public void setPkg_validation(String pkg_validation) {
        this.pkg_validation = pkg_validation;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
