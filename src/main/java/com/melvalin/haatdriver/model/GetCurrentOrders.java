/*
 * Holds one order with client contact and image, timestamps for each stage, payment and price
 * figures, an address with its accuracy and sub parts, coordinates, the restaurant's details and
 * preparation times. Nearly every field is a string. Most getters return the stored value
 * unchanged. getEstimationTime, getAddress and getStartPrepare replace null or the literal text
 * "null" with a default. A check flag and an integer order status carry defaults that apply until
 * a setter runs.
 */
package com.melvalin.haatdriver.model;

public class GetCurrentOrders {


    private String clientName;
    private String clientPhoneNumber;
    /**
     * Stage timestamps are stored as the given text, with no format check or ordering enforced
     * between them.
     */
    private String acceptedDate;
    private String id;
    private String orderDate;
    private String pickedDate;
    private String arriveDate;
    private String arrivedRestaurantDate;
    private String paymentMethod;
    /**
     * Coordinates for the client here, and for the restaurant below, are stored as text; nothing
     * in this class converts or checks them.
     */
    private String longitude;
    private String latitude;
    /**
     * Price figures stay strings; no getter here combines them or does arithmetic on them.
     */
    private String price;
    private String priceDiscount;
    private String clientImage;
    private String driverPrice;
    private String restaurantPrice;
    private String estimationTime;

    private String address;
    private String addressAccuracy;
    private String addressSub;

    /**
     * Restaurant details sit beside the client fields; their getters return them unchanged,
     * including null when never set.
     */
    private String strRestName;
    private String strResPhone;
    private String strResLat;
    private String strResLng;
    private String strResAddress;
    private String strResDescription;
    private String strResImg;

    /**
     * Two more amounts kept as text alongside price, priceDiscount, driverPrice and
     * restaurantPrice; no getter derives one from another.
     */
    private String payRestaurant;
    private String getFromClient;


    private String startPrepare;
    private String donePrepare;

    /**
     * isCheck starts true and orderStatus 0, so a fresh object reads as checked with status 0
     * until setCheck or setOrderStatus changes it.
     */
    private boolean isCheck=true;
    private int orderStatus=0;


    public String getPickedDate() {
        return pickedDate;
    }

    public void setPickedDate(String pickedDate) {
        this.pickedDate = pickedDate;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(String priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getArrivedRestaurantDate() {
        return arrivedRestaurantDate;
    }

    public void setArrivedRestaurantDate(String arrivedRestaurantDate) {
        this.arrivedRestaurantDate = arrivedRestaurantDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns "0" when the stored value is null, exactly "null" or empty, so a numeric parse of
     * the result sees zero instead of null; for example null gives "0" and "15" gives "15", while
     * "NULL" passes through unchanged because equals is case-sensitive.
     */
    public String getEstimationTime() {
        if(estimationTime == null || estimationTime.equals("null") || estimationTime.equals("")){
            return "0";
        }else{
            return estimationTime;
        }
    }

    public void setEstimationTime(String estimationTime) {
        this.estimationTime = estimationTime;
    }

    public String getDriverPrice() {
        return driverPrice;
    }

    public void setDriverPrice(String driverPrice) {
        this.driverPrice = driverPrice;
    }

    public String getRestaurantPrice() {
        return restaurantPrice;
    }

    public void setRestaurantPrice(String restaurantPrice) {
        this.restaurantPrice = restaurantPrice;
    }


    public String getClientImage() {
        return clientImage;
    }

    public void setClientImage(String clientImage) {
        this.clientImage = clientImage;
    }

    /**
     * Returns "" when the address is null or equals "null" ignoring case, so "NULL" and "Null"
     * also become empty; any other value, including an empty string or text that merely contains
     * null, is returned as stored.
     */
    public String getAddress() {
        if(address != null && !address.equalsIgnoreCase("null")){
            return address;
        }else {
            return "";
        }

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressAccuracy() {
        return addressAccuracy;
    }

    public void setAddressAccuracy(String addressAccuracy) {
        this.addressAccuracy = addressAccuracy;
    }

    public String getAddressSub() {
        return addressSub;
    }

    public void setAddressSub(String addressSub) {
        this.addressSub = addressSub;
    }

    /**
     * Gives "" for null, exactly "null" or empty input, matching case-sensitively unlike
     * getAddress; so null and "null" give "", while "Null" is returned unchanged.
     */
    public String getStartPrepare() {
        if(startPrepare == null || startPrepare.equals("null") || startPrepare.equals("")){
            return "";
        }else{
            return startPrepare;
        }
    }

    public void setStartPrepare(String startPrepare) {
        this.startPrepare = startPrepare;
    }

    /**
     * Unlike getStartPrepare, this returns the stored value without normalizing, so a caller may
     * receive null or the text "null".
     */
    public String getDonePrepare() {
        return donePrepare;
    }

    public void setDonePrepare(String donePrepare) {
        this.donePrepare = donePrepare;
    }

    public String getStrRestName() {
        return strRestName;
    }

    public void setStrRestName(String strRestName) {
        this.strRestName = strRestName;
    }

    public String getStrResPhone() {
        return strResPhone;
    }

    public void setStrResPhone(String strResPhone) {
        this.strResPhone = strResPhone;
    }

    public String getStrResLat() {
        return strResLat;
    }

    public void setStrResLat(String strResLat) {
        this.strResLat = strResLat;
    }

    public String getStrResLng() {
        return strResLng;
    }

    public void setStrResLng(String strResLng) {
        this.strResLng = strResLng;
    }

    public String getStrResAddress() {
        return strResAddress;
    }

    public void setStrResAddress(String strResAddress) {
        this.strResAddress = strResAddress;
    }

    public String getStrResDescription() {
        return strResDescription;
    }

    public void setStrResDescription(String strResDescription) {
        this.strResDescription = strResDescription;
    }

    public String getStrResImg() {
        return strResImg;
    }

    public void setStrResImg(String strResImg) {
        this.strResImg = strResImg;
    }

    public String getPayRestaurant() {
        return payRestaurant;
    }

    public void setPayRestaurant(String payRestaurant) {
        this.payRestaurant = payRestaurant;
    }

    public String getGetFromClient() {
        return getFromClient;
    }

    public void setGetFromClient(String getFromClient) {
        this.getFromClient = getFromClient;
    }
}
