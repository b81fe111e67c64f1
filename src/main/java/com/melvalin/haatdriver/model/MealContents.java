/*
 * Holds one item of a meal's contents: an id, a type, a name, a quantity and an integer content
 * type. The id can be set but this class has no getter for it.
 */
package com.melvalin.haatdriver.model;

public class MealContents {

    /**
     * Only setId writes this field and no getter reads it back.
     */
    String id;
    String type;
    String name;
    /** qty and mealContentType keep these defaults when the answer leaves them out. */
    int qty = 1;
    int mealContentType = 0;

    public MealContents() {
    }

    // region Getter & Setter.

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Stores whatever is passed, without any check; zero or a negative count is kept as given.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getMealContentType() {
        return mealContentType;
    }

    public void setMealContentType(int mealContentType) {
        this.mealContentType = mealContentType;
    }

    //endregion
}
