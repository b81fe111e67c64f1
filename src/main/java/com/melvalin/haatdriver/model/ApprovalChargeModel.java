/*
 * Carries one charge entry with the following data, all exposed through plain getters and setters
 * with no checks: ids, creation and order dates, a comment, a price, two image URLs, a deny reason
 * and an integer approval status.
 */
package com.melvalin.haatdriver.model;

public class ApprovalChargeModel {
    private String strChargeId;
    private String strCreationDate;
    private String strOrderId;
    private String strOrderDate;
    private String strComment;
    /**
     * The price is text, so the model neither parses it nor rejects a non-numeric value.
     */
    private String strPrice;
    /**
     * Starts as an empty string, so getStrDenyReason returns "" rather than null until a setter
     * stores something else; passing null to setStrDenyReason replaces that default with null.
     */
    private String strDenyReason="";
    private String strServerImageUrl;
    private String strSmallImageUrl;
    /**
     * Defaults to 0 when never set; the meaning of each status value is decided by the code that
     * sets and reads it.
     */
    private int approvalStatus;

    public String getStrChargeId() {
        return strChargeId;
    }

    public void setStrChargeId(String strChargeId) {
        this.strChargeId = strChargeId;
    }

    public String getStrCreationDate() {
        return strCreationDate;
    }

    public void setStrCreationDate(String strCreationDate) {
        this.strCreationDate = strCreationDate;
    }

    public String getStrOrderId() {
        return strOrderId;
    }

    public void setStrOrderId(String strOrderId) {
        this.strOrderId = strOrderId;
    }

    public String getStrOrderDate() {
        return strOrderDate;
    }

    public void setStrOrderDate(String strOrderDate) {
        this.strOrderDate = strOrderDate;
    }

    public String getStrComment() {
        return strComment;
    }

    public void setStrComment(String strComment) {
        this.strComment = strComment;
    }

    public String getStrPrice() {
        return strPrice;
    }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public String getStrServerImageUrl() {
        return strServerImageUrl;
    }

    public void setStrServerImageUrl(String strServerImageUrl) {
        this.strServerImageUrl = strServerImageUrl;
    }

    public String getStrSmallImageUrl() {
        return strSmallImageUrl;
    }

    public void setStrSmallImageUrl(String strSmallImageUrl) {
        this.strSmallImageUrl = strSmallImageUrl;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getStrDenyReason() {
        return strDenyReason;
    }

    public void setStrDenyReason(String strDenyReason) {
        this.strDenyReason = strDenyReason;
    }
}
