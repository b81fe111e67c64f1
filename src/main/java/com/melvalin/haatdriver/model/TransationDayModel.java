/*
 * Carries one transaction line for a single day's list: an order string plus order number, date,
 * price and net value, all as plain text. Nothing is computed or checked, and every field is null
 * until its setter is called.
 */
package com.melvalin.haatdriver.model;

public class TransationDayModel {

    /**
     * Kept apart from strTransactionOrderNo and not tied to it by any code here, so the two can
     * hold different values.
     */
    private String order;
    /**
     * Price and net amount are strings, so sorting or summing them needs parsing by the caller.
     */
    private String strTransactionOrderNo, strTransactionOrderDate, strTransactionPrice, strTransactionNeto;


    // region Getter & Setter.

    public String getStrTransactionOrderNo() {
        return strTransactionOrderNo;
    }

    public void setStrTransactionOrderNo(String strTransactionOrderNo) {
        this.strTransactionOrderNo = strTransactionOrderNo;
    }

    public String getStrTransactionOrderDate() {
        return strTransactionOrderDate;
    }

    public void setStrTransactionOrderDate(String strTransactionOrderDate) {
        this.strTransactionOrderDate = strTransactionOrderDate;
    }

    public String getStrTransactionPrice() {
        return strTransactionPrice;
    }

    public void setStrTransactionPrice(String strTransactionPrice) {
        this.strTransactionPrice = strTransactionPrice;
    }

    public String getStrTransactionNeto() {
        return strTransactionNeto;
    }

    public void setStrTransactionNeto(String strTransactionNeto) {
        this.strTransactionNeto = strTransactionNeto;
    }

    /**
     * Returns null for an object whose order was never set.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }


    //endregion

}
