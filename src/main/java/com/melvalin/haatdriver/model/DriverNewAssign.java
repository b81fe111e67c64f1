/*
 * Holds one driver offered for a new assignment: name, id, two image URLs, a status, string
 * coordinates and a phone number, plus a check flag. Status, coordinates and phone number have
 * setters only, so through this class only the name, id, images and check flag can be read back.
 */
package com.melvalin.haatdriver.model;

public class DriverNewAssign {

    String name;
    String id;
    String serverImageUrl;
    String smallImageUrl;
    /**
     * Written by setStatus but never returned; there is no getter for it.
     */
    boolean status;
    String latitude;
    String longitude;
    String phoneNumber;
    /**
     * Starts false; only setCheck changes it, and isCheck reads it.
     */
    boolean check = false;

    public DriverNewAssign() {
    }

    // region Getter & Setter.

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerImageUrl() {
        return serverImageUrl;
    }

    public void setServerImageUrl(String serverImageUrl) {
        this.serverImageUrl = serverImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    //endregion
}
