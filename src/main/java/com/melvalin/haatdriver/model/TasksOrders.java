/*
 * Mutable record for one delivery task, bundling the order's payment and status numbers, its
 * readiness, a route path, and separate pickup (restaurant) and drop-off (user) contact and
 * location details. Fields start with fixed defaults instead of null, except strOrderId, so a
 * freshly built object reads as zeros, false and empty strings until the setters fill it. No
 * method derives one value from another; distances, costs and readiness are all supplied from
 * outside.
 */
package com.melvalin.haatdriver.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class TasksOrders {

    /**
     * Numeric codes with defaults 3, 0 and 0; the class does not check their range, so any int
     * passed to the setters is kept.
     */
    private int valueType = 3, valueStatus = 0, valuePaymentType = 0;
    /**
     * The only String field here without a default, so it is null until setStrOrderId is called.
     */
    private String strOrderId;
    /**
     * Zero means no time has been set; the unit is whatever the caller stores, since nothing here
     * converts it.
     */
    private long valueOrderReadyTime = 0;
    /**
     * Money and accuracy values all default to 0, so an unset amount cannot be told apart from a
     * real zero.
     */
    private double valuePayRestaurant = 0, valueGetFromClient = 0, valueTaskCost = 0, valueLocationAccuracy = 0;
    private boolean isOrderReady = false;
    /**
     * Route points in the order added; the constructor always creates an empty list, so it is
     * non-null unless setArrayListPath is given null.
     */
    private ArrayList<LatLng> arrayListPath;

    // Delivery Restaurant Info.
    private String strResName = "", strResAddress = "", strResPhoneNo = "", strResImgUrl = "";
    /**
     * A default of 0, 0 is a valid coordinate, so a restaurant location that was never set looks
     * like a real point on the map.
     */
    private double valueResLat = 0, valueResLng = 0, valueResDistanceFromDriverLocation = 0;

    // Delivery User Info.
    private String strUserName = "", strUserAddress = "", strUserLocationDescription = "", strUserPhoneNo = "", strUserImgUrl = "";
    /**
     * Same caveat as the restaurant coordinates: 0 here is both the default and a legal latitude
     * or longitude.
     */
    private double valueUserLat = 0, valueUserLng = 0, valueUserDistanceFromDriverLocation = 0;


    public TasksOrders() {
        this.arrayListPath = new ArrayList<>();
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getValueStatus() {
        return valueStatus;
    }

    public void setValueStatus(int valueStatus) {
        this.valueStatus = valueStatus;
    }

    public int getValuePaymentType() {
        return valuePaymentType;
    }

    public void setValuePaymentType(int valuePaymentType) {
        this.valuePaymentType = valuePaymentType;
    }

    public String getStrOrderId() {
        return strOrderId;
    }

    public void setStrOrderId(String strOrderId) {
        this.strOrderId = strOrderId;
    }

    public long getValueOrderReadyTime() {
        return valueOrderReadyTime;
    }

    public void setValueOrderReadyTime(long valueOrderReadyTime) {
        this.valueOrderReadyTime = valueOrderReadyTime;
    }

    public double getValuePayRestaurant() {
        return valuePayRestaurant;
    }

    public void setValuePayRestaurant(double valuePayRestaurant) {
        this.valuePayRestaurant = valuePayRestaurant;
    }

    public double getValueGetFromClient() {
        return valueGetFromClient;
    }

    public void setValueGetFromClient(double valueGetFromClient) {
        this.valueGetFromClient = valueGetFromClient;
    }

    public double getValueTaskCost() {
        return valueTaskCost;
    }

    public void setValueTaskCost(double valueTaskCost) {
        this.valueTaskCost = valueTaskCost;
    }

    public boolean isOrderReady() {
        return isOrderReady;
    }

    public void setOrderReady(boolean orderReady) {
        isOrderReady = orderReady;
    }

    public double getValueLocationAccuracy() {
        return valueLocationAccuracy;
    }

    public void setValueLocationAccuracy(double valueLocationAccuracy) {
        this.valueLocationAccuracy = valueLocationAccuracy;
    }

    /**
     * Returns the live list, so points the caller adds go straight into this task's path.
     */
    public ArrayList<LatLng> getArrayListPath() {
        return arrayListPath;
    }

    /**
     * Replaces the whole list reference rather than copying points into the existing one.
     */
    public void setArrayListPath(ArrayList<LatLng> arrayListPath) {
        this.arrayListPath = arrayListPath;
    }

    public String getStrResName() {
        return strResName;
    }

    public void setStrResName(String strResName) {
        this.strResName = strResName;
    }

    public String getStrResAddress() {
        return strResAddress;
    }

    public void setStrResAddress(String strResAddress) {
        this.strResAddress = strResAddress;
    }

    public String getStrResPhoneNo() {
        return strResPhoneNo;
    }

    public void setStrResPhoneNo(String strResPhoneNo) {
        this.strResPhoneNo = strResPhoneNo;
    }

    public String getStrResImgUrl() {
        return strResImgUrl;
    }

    public void setStrResImgUrl(String strResImgUrl) {
        this.strResImgUrl = strResImgUrl;
    }

    public double getValueResLat() {
        return valueResLat;
    }

    public void setValueResLat(double valueResLat) {
        this.valueResLat = valueResLat;
    }

    public double getValueResLng() {
        return valueResLng;
    }

    public void setValueResLng(double valueResLng) {
        this.valueResLng = valueResLng;
    }

    public double getValueResDistanceFromDriverLocation() {
        return valueResDistanceFromDriverLocation;
    }

    public void setValueResDistanceFromDriverLocation(double valueResDistanceFromDriverLocation) {
        this.valueResDistanceFromDriverLocation = valueResDistanceFromDriverLocation;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrUserAddress() {
        return strUserAddress;
    }

    public void setStrUserAddress(String strUserAddress) {
        this.strUserAddress = strUserAddress;
    }

    public String getStrUserLocationDescription() {
        return strUserLocationDescription;
    }

    public void setStrUserLocationDescription(String strUserLocationDescription) {
        this.strUserLocationDescription = strUserLocationDescription;
    }

    public String getStrUserPhoneNo() {
        return strUserPhoneNo;
    }

    public void setStrUserPhoneNo(String strUserPhoneNo) {
        this.strUserPhoneNo = strUserPhoneNo;
    }

    public String getStrUserImgUrl() {
        return strUserImgUrl;
    }

    public void setStrUserImgUrl(String strUserImgUrl) {
        this.strUserImgUrl = strUserImgUrl;
    }

    public double getValueUserLat() {
        return valueUserLat;
    }

    public void setValueUserLat(double valueUserLat) {
        this.valueUserLat = valueUserLat;
    }

    public double getValueUserLng() {
        return valueUserLng;
    }

    public void setValueUserLng(double valueUserLng) {
        this.valueUserLng = valueUserLng;
    }

    public double getValueUserDistanceFromDriverLocation() {
        return valueUserDistanceFromDriverLocation;
    }

    public void setValueUserDistanceFromDriverLocation(double valueUserDistanceFromDriverLocation) {
        this.valueUserDistanceFromDriverLocation = valueUserDistanceFromDriverLocation;
    }
}
