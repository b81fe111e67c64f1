/*
 * Describes one area by its name in three language variants, an integer status and a distance,
 * each held in a field with a plain getter and setter.
 */
package com.melvalin.haatdriver.model;

public class AreaStatusDisWiseModel {
    private String  strAreaNameAR;
    private String  strAreaNameHE;
    private String  strAreaNameEN;
    /**
     * Status and distance start at 0 and 0.0, so an object whose setters were never called reads
     * as status 0 at distance zero rather than failing.
     */
    private int     valueAreaStatus=0;
    private double valueDistance = 0.0;

    public String getStrAreaNameAR() {
        return strAreaNameAR;
    }

    public void setStrAreaNameAR(String strAreaNameAR) {
        this.strAreaNameAR = strAreaNameAR;
    }

    public String getStrAreaNameHE() {
        return strAreaNameHE;
    }

    public void setStrAreaNameHE(String strAreaNameHE) {
        this.strAreaNameHE = strAreaNameHE;
    }

    public String getStrAreaNameEN() {
        return strAreaNameEN;
    }

    public void setStrAreaNameEN(String strAreaNameEN) {
        this.strAreaNameEN = strAreaNameEN;
    }

    public int getValueAreaStatus() {
        return valueAreaStatus;
    }

    public void setValueAreaStatus(int valueAreaStatus) {
        this.valueAreaStatus = valueAreaStatus;
    }

    public double getValueDistance() {
        return valueDistance;
    }

    public void setValueDistance(double valueDistance) {
        this.valueDistance = valueDistance;
    }
}
