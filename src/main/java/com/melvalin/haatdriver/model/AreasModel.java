/*
 * Holds one area with an id, a name and string coordinates, plus a selection flag. The coordinates
 * can be set but this class never hands them back, since it has no getters for them.
 */
package com.melvalin.haatdriver.model;

public class AreasModel {

    String strId, strName, strLatitude, strLongitude;
    /**
     * A new instance is unselected until setSelect(true).
     */
    boolean isSelect = false;

    public AreasModel() {
    }

    // region Getter & Setter.

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrLatitude(String strLatitude) {
        this.strLatitude = strLatitude;
    }

    public void setStrLongitude(String strLongitude) {
        this.strLongitude = strLongitude;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    //endregion
}
