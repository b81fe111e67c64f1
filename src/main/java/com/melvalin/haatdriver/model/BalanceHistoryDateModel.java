/*
 * Holds one entry of a balance history day: an id, a name, a price kept as text, and an integer
 * payment method.
 */
package com.melvalin.haatdriver.model;

public class BalanceHistoryDateModel {

    String id;
    String name;
    String price;
    /**
     * An int field, so it reads 0 until setPaymentMethod is called.
     */
    int paymentMethod;

    public BalanceHistoryDateModel() {
    }

    // region Getter & Setter.

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    //endregion
}
