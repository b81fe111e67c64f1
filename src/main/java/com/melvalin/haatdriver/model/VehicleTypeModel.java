/*
 * Describes one vehicle choice for a selectable list: a display name, a key string, an int image
 * value and a selected flag. The four-argument constructor sets everything at once, and setSelect
 * flips the flag afterwards.
 */
package com.melvalin.haatdriver.model;

public class VehicleTypeModel {

    /**
     * Fields are package-private, so other classes in this package can read or change them without
     * the setters.
     */
    String strVehicleName;
    String strVehiclePassKey;
    int imgVehicle;
    /**
     * Starts false, so an item made with the no-arg constructor is unselected.
     */
    boolean isSelect = false;


    /**
     * Leaves both strings null and imgVehicle at 0 until the setters run.
     */
    public VehicleTypeModel() {
    }

    /**
     * Stores the arguments as given with no null checks.
     */
    public VehicleTypeModel(String strVehicleName, String strVehiclePassKey, int imgVehicle, boolean isSelect) {
        this.strVehicleName = strVehicleName;
        this.strVehiclePassKey = strVehiclePassKey;
        this.imgVehicle = imgVehicle;
        this.isSelect = isSelect;
    }

    // region Getter & Setter.

    public String getStrVehicleName() {
        return strVehicleName;
    }

    public void setStrVehicleName(String strVehicleName) {
        this.strVehicleName = strVehicleName;
    }

    public String getStrVehiclePassKey() {
        return strVehiclePassKey;
    }

    public void setStrVehiclePassKey(String strVehiclePassKey) {
        this.strVehiclePassKey = strVehiclePassKey;
    }

    public int getImgVehicle() {
        return imgVehicle;
    }

    public void setImgVehicle(int imgVehicle) {
        this.imgVehicle = imgVehicle;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    //endregion

}
