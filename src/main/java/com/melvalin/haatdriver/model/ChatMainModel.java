/*
 * Represents one chat message as sender and receiver ids, integer sender and receiver types, the
 * message text and its time as a string. It can be built in one step through the six-argument
 * constructor. It can also be created empty and filled with setters.
 */
package com.melvalin.haatdriver.model;

public class ChatMainModel {

    /**
     * These fields have package access, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String strSendBy;
    String  strReceivedBy;
    String  strMessage;
    int     valueSenderType;
    int     valueReceiverType;
    String strMsgTime;



    /**
     * Leaves every string null and both type values 0 until setters are called.
     */
    public ChatMainModel(){

    }

    public ChatMainModel(String strSendBy, String strReceivedBy, String strMessage, int  valueSenderType, int valueReceiverType,String strMsgTime) {
        this.strSendBy = strSendBy;
        this.strReceivedBy = strReceivedBy;
        this.strMessage = strMessage;
        this.valueSenderType = valueSenderType;
        this.valueReceiverType = valueReceiverType;
        this.strMsgTime = strMsgTime;
    }

    public String getStrSendBy() {
        return strSendBy;
    }

    public void setStrSendBy(String strSendBy) {
        this.strSendBy = strSendBy;
    }

    public String getStrReceivedBy() {
        return strReceivedBy;
    }

    public void setStrReceivedBy(String strReceivedBy) {
        this.strReceivedBy = strReceivedBy;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    public int getValueSenderType() {
        return valueSenderType;
    }

    public void setValueSenderType(int valueSenderType) {
        this.valueSenderType = valueSenderType;
    }

    public int getValueReceiverType() {
        return valueReceiverType;
    }

    public void setValueReceiverType(int valueReceiverType) {
        this.valueReceiverType = valueReceiverType;
    }

    public String getStrMsgTime() {
        return strMsgTime;
    }

    public void setStrMsgTime(String strMsgTime) {
        this.strMsgTime = strMsgTime;
    }
}
