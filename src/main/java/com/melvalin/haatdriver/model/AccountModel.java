/*
 * Holds one account record as five strings, a date plus neto and total amounts split into cash and
 * credit card, each read and written through plain getters and setters with no parsing or
 * validation.
 */
package com.melvalin.haatdriver.model;

public class AccountModel {

    /**
     * Amounts are kept as text, so any numeric formatting or arithmetic falls to the code that
     * fills or reads this object.
     */
    private String date ;
    private String netoCash;
    private String netoCreditCard;

    private String totalCash;
    private String totalCreditCard;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getNetoCash() {
        return netoCash;
    }

    public void setNetoCash(String netoCash) {
        this.netoCash = netoCash;
    }

    public String getNetoCreditCard() {
        return netoCreditCard;
    }

    public void setNetoCreditCard(String netoCreditCard) {
        this.netoCreditCard = netoCreditCard;
    }

    public String getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(String totalCash) {
        this.totalCash = totalCash;
    }

    public String getTotalCreditCard() {
        return totalCreditCard;
    }

    public void setTotalCreditCard(String totalCreditCard) {
        this.totalCreditCard = totalCreditCard;
    }
}
