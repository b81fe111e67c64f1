/*
 * Holds one row of a summary as five preformatted strings, with no parsing or arithmetic between
 * them.
 */
package com.melvalin.haatdriver.model;

public class SummaryModel {

    /**
     * Every field starts as null because there is no constructor that sets them, so callers must
     * set each value before reading it or handle null.
     */
    private String strDate, strCharge, strRefund, strIncome, strProfit;


    // region Getter & Setter.

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrCharge() {
        return strCharge;
    }

    public void setStrCharge(String strCharge) {
        this.strCharge = strCharge;
    }

    public String getStrRefund() {
        return strRefund;
    }

    public void setStrRefund(String strRefund) {
        this.strRefund = strRefund;
    }

    public String getStrIncome() {
        return strIncome;
    }

    public void setStrIncome(String strIncome) {
        this.strIncome = strIncome;
    }

    public String getStrProfit() {
        return strProfit;
    }

    public void setStrProfit(String strProfit) {
        this.strProfit = strProfit;
    }

    //endregion


}
