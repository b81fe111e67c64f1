/*
 * Groups charges: a date and price for the group, a list of ChargeSubModel entries under it, and a
 * separate date, price and id for a single sub-entry, all held without any computation between
 * them.
 */
package com.melvalin.haatdriver.model;

import java.util.ArrayList;

public class ChargeMainModel {

    private    String strDate;
    private    String strPrice;
    /**
     * Null until setArrayListChargeSub is called; the setter stores the caller's list object
     * itself, so later changes to that list show through the getter.
     */
    private ArrayList<ChargeSubModel> arrayListChargeSub;

    private String strDateSub;
    private String strPriceSub;
    private String strIdSub;

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrPrice() {
        return strPrice;
    }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public ArrayList<ChargeSubModel> getArrayListChargeSub() {
        return arrayListChargeSub;
    }

    public void setArrayListChargeSub(ArrayList<ChargeSubModel> arrayListChargeSub) {
        this.arrayListChargeSub = arrayListChargeSub;
    }

    public String getStrDateSub() {
        return strDateSub;
    }

    public void setStrDateSub(String strDateSub) {
        this.strDateSub = strDateSub;
    }

    public String getStrPriceSub() {
        return strPriceSub;
    }

    public void setStrPriceSub(String strPriceSub) {
        this.strPriceSub = strPriceSub;
    }

    public String getStrIdSub() {
        return strIdSub;
    }

    public void setStrIdSub(String strIdSub) {
        this.strIdSub = strIdSub;
    }
}
