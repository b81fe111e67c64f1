/*
 * Holds one current-order entry: an item name, driver and restaurant coordinates kept as text, and
 * a check flag that starts true.
 */
package com.melvalin.haatdriver.modeltemp;

public class CurrentOrderModel {
    private String itemName, driverLat, driverLng, restLat, restLng;
    /**
     * Set at declaration, so both constructors leave it true until setCheck changes it.
     */
    private boolean isCheck = true;

    public CurrentOrderModel(String itemName, String driverLat, String driverLng, String restLat, String restLng) {
        this.itemName = itemName;
        this.driverLat = driverLat;
        this.driverLng = driverLng;
        this.restLat = restLat;
        this.restLng = restLng;
    }

    /**
     * Leaves all four coordinate fields null, so their getters return null until the matching
     * setter runs.
     */
    public CurrentOrderModel(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDriverLat() {
        return driverLat;
    }

    public void setDriverLat(String driverLat) {
        this.driverLat = driverLat;
    }

    public String getDriverLng() {
        return driverLng;
    }

    public void setDriverLng(String driverLng) {
        this.driverLng = driverLng;
    }

    public String getRestLat() {
        return restLat;
    }

    public void setRestLat(String restLat) {
        this.restLat = restLat;
    }

    public String getRestLng() {
        return restLng;
    }

    public void setRestLng(String restLng) {
        this.restLng = restLng;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
