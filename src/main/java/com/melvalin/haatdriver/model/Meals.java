/*
 * Plain data holder for one meal or deal as the app receives it, filled through setters and read
 * back through getters with no validation. Only getAddress and getName alter what they return:
 * both turn a missing value or the literal text "null" into an empty string, while every other
 * getter hands back the stored field as is, null included. A deal can hold further Meals objects
 * in arrayDeals, so instances may nest.
 */
package com.melvalin.haatdriver.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Meals {

    /**
     * All text and coordinate fields are kept as raw strings, so latitude, longitude and quantity
     * must be parsed by the caller, and each stays null until its setter runs.
     */
    private String id, restaurantid, topPriorityImage, mealSmallImage,
            mealLargeImage, address, phoneNumber, latitude, name, nameMeals, description, longitude, quantity;
    private ArrayList<MealContents> mealContents;
    /**
     * Defaults to false, so a Meals built with the no-arg constructor is treated as a plain meal
     * until setDealOrders(true) is called.
     */
    private boolean isDealOrders = false;
    /**
     * Holds child Meals for a deal; it is null until set, so callers must check it before
     * iterating even when isDealOrders is true.
     */
    private ArrayList<Meals> arrayDeals;

    /**
     * Stores a Bitmap reference directly on the model, so the image lives as long as this object
     * is reachable.
     */
    private Bitmap bitmapFromView;
    private boolean isPizza;

    public Meals() {
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRestaurantid() {
        return restaurantid;
    }

    public void setRestaurantid(String restaurantid) {
        this.restaurantid = restaurantid;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<MealContents> getMealContents() {
        return mealContents;
    }

    public void setMealContents(ArrayList<MealContents> mealContents) {
        this.mealContents = mealContents;
    }

    public String getTopPriorityImage() {
        return topPriorityImage;
    }

    public void setTopPriorityImage(String topPriorityImage) {
        this.topPriorityImage = topPriorityImage;
    }

    public String getMealSmallImage() {
        return mealSmallImage;
    }

    public void setMealSmallImage(String mealSmallImage) {
        this.mealSmallImage = mealSmallImage;
    }

    public String getMealLargeImage() {
        return mealLargeImage;
    }

    public void setMealLargeImage(String mealLargeImage) {
        this.mealLargeImage = mealLargeImage;
    }

    /**
     * Maps both null and the text "null" in any case to "", e.g. "NULL" gives "" and "Main St"
     * gives "Main St", so views can show the result without a null check.
     */
    public String getAddress() {
        if (address != null && !address.equalsIgnoreCase("null")) {
            return address;
        } else {
            return "";
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same rule as getAddress; note that getNameMeals below does not filter and can still return
     * null or "null".
     */
    public String getName() {
        if (name != null && !name.equalsIgnoreCase("null")) {
            return name;
        } else {
            return "";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameMeals() {
        return nameMeals;
    }

    public void setNameMeals(String nameMeals) {
        this.nameMeals = nameMeals;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Bitmap getBitmapFromView() {
        return bitmapFromView;
    }

    public void setBitmapFromView(Bitmap bitmapFromView) {
        this.bitmapFromView = bitmapFromView;
    }

    public boolean isPizza() {
        return isPizza;
    }

    public void setPizza(boolean pizza) {
        isPizza = pizza;
    }

    public boolean isDealOrders() {
        return isDealOrders;
    }

    public void setDealOrders(boolean dealOrders) {
        isDealOrders = dealOrders;
    }

    public ArrayList<Meals> getArrayDeals() {
        return arrayDeals;
    }

    public void setArrayDeals(ArrayList<Meals> arrayDeals) {
        this.arrayDeals = arrayDeals;
    }
}
