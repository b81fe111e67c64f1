/*
 * Describes one weekday choice for a selectable list: a display name, a key string and a selected
 * flag that setSelect can change after construction.
 */
package com.melvalin.haatdriver.model;

public class WorkingDayModel {

    /**
     * Package-private, so code in the same package can bypass the setters.
     */
    String strWeekName;
    String strWeekPassKey;
    boolean isSelect = false;

    /**
     * Leaves both strings null and the flag false.
     */
    public WorkingDayModel() {
    }

    /**
     * Stores the arguments as given; the parameter name select differs from the field isSelect.
     */
    public WorkingDayModel(String strWeekName, String strWeekPassKey, boolean select) {
        this.strWeekName = strWeekName;
        this.strWeekPassKey = strWeekPassKey;
        isSelect = select;
    }

    // region Getter & Setter.

    public String getStrWeekName() {
        return strWeekName;
    }

    public void setStrWeekName(String strWeekName) {
        this.strWeekName = strWeekName;
    }

    public String getStrWeekPassKey() {
        return strWeekPassKey;
    }

    public void setStrWeekPassKey(String strWeekPassKey) {
        this.strWeekPassKey = strWeekPassKey;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    //endregion
}
