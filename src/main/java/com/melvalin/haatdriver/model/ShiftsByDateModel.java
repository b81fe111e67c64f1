/*
 * Holds one shift offered on a date: an id, the from and to times, a status, a wage and a latest
 * release date, all as text, plus an availability flag. The release date has a setter only; the
 * other fields can be read back.
 */
package com.melvalin.haatdriver.model;

public class ShiftsByDateModel {

    String id;
    String from;
    String to;
    String status;
    String wage;
    /**
     * Written by setMaxReleaseDate and never read back through this class.
     */
    String maxReleaseDate;
    /** A shift row that does not say isAvailabile is available. */
    boolean availabile = true;

    public ShiftsByDateModel() {
    }

    // region Getter & Setter.

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWage() {
        return wage;
    }

    /**
     * The wage is kept as the text it was given; nothing parses it as a number.
     */
    public void setWage(String wage) {
        this.wage = wage;
    }

    public void setMaxReleaseDate(String maxReleaseDate) {
        this.maxReleaseDate = maxReleaseDate;
    }

    public boolean isAvailabile() {
        return availabile;
    }

    public void setAvailabile(boolean availabile) {
        this.availabile = availabile;
    }

    //endregion
}
