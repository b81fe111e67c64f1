/*
 * Holds one row of the balance history: the date as text with its title, month and year parts, two
 * display flags, and the money totals for that date as doubles. Every field has a getter and a
 * setter except arrived, which can only be set. Nothing here computes or checks the totals;
 * balance is stored exactly as it is given, not derived from the other amounts.
 */
package com.melvalin.haatdriver.model;

public class BalanceHistoryModel {

    String date;
    String dateTitle;
    String dateMonth;
    String dateYear;
    /**
     * Both flags start false, so a new row shows neither the month view nor its sub rows until
     * they are set.
     */
    boolean viewMonth = false;
    boolean showSubChild = false;
    /**
     * Amounts are doubles and default to 0.0; a row with no values set reads as zero everywhere.
     */
    double promised;
    double cash;
    double creditCard;
    double haatPay;
    double done;
    /**
     * Only setArrived writes this field and no getter reads it back.
     */
    double arrived;
    double balance;
    double transferMoney;

    public BalanceHistoryModel() {
    }

    // region Getter & Setter.

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(String dateMonth) {
        this.dateMonth = dateMonth;
    }

    public String getDateYear() {
        return dateYear;
    }

    public void setDateYear(String dateYear) {
        this.dateYear = dateYear;
    }

    public boolean isViewMonth() {
        return viewMonth;
    }

    public void setViewMonth(boolean viewMonth) {
        this.viewMonth = viewMonth;
    }

    public boolean isShowSubChild() {
        return showSubChild;
    }

    public void setShowSubChild(boolean showSubChild) {
        this.showSubChild = showSubChild;
    }

    public double getPromised() {
        return promised;
    }

    public void setPromised(double promised) {
        this.promised = promised;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(double creditCard) {
        this.creditCard = creditCard;
    }

    public double getHaatPay() {
        return haatPay;
    }

    public void setHaatPay(double haatPay) {
        this.haatPay = haatPay;
    }

    public double getDone() {
        return done;
    }

    public void setDone(double done) {
        this.done = done;
    }

    public void setArrived(double arrived) {
        this.arrived = arrived;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Returned exactly as stored by setTransferMoney; no value is derived here.
     */
    public double getTransferMoney() {
        return transferMoney;
    }

    public void setTransferMoney(double transferMoney) {
        this.transferMoney = transferMoney;
    }

    //endregion
}
