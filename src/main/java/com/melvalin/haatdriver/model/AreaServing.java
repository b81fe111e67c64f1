/*
 * Holds one area as the server describes it: an id, a display name, coordinates kept as strings,
 * and a selection flag. Latitude and longitude have setters but no getters, so nothing reads them
 * back through this class.
 */
package com.melvalin.haatdriver.model;

public class AreaServing {

    String id;
    String name;
    String longitude;
    String latitude;
    /**
     * Starts unselected; only setIsSelected changes it.
     */
    boolean isSelected = false;

    public AreaServing() {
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

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    //endregion
}
