/*
 * Adds four fields to GameLog's for an ad data report; they have setters only, and Gson writes
 * them before the inherited ones.
 */
package com.qq.e.o.d.a;

import com.qq.e.o.d.m.GameLog;

/**
 * Game ad data report.
 */
public class GameAdDataRecReq extends GameLog {
    private int gd;
    private int aps;
    private int act;
    private String oid;

    public void setGd(int gd) {
        this.gd = gd;
    }

    public void setAps(int aps) {
        this.aps = aps;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
