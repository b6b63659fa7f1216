/*
 * Holds a message code in mcd, given at construction and replaceable through setMsgCode.
 */
package com.qq.e.o.minigame.data.api;

public class Head {
    private int mcd;
    //not used now
    private int vcd;

    public int getMsgCode() {
        return mcd;
    }

    public Head(int msgCode) {
        this.mcd = msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.mcd = msgCode;
    }
}
