/*
 * Holds one charge line as three strings, an id, a date and a price, with plain getters and
 * setters and no parsing; ChargeMainModel keeps a list of these.
 */
package com.melvalin.haatdriver.model;

public class ChargeSubModel {

    private String strId;
    private String strDate;
    private String strPrice;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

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
}
