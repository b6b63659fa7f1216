/*
 * Adds gd and ut to GameLog's fields for a game data report, set through setters only.
 */
package com.qq.e.o.d.a;

import com.qq.e.o.d.m.GameLog;

/**
 * Game data report.
 */
public class GameDataRecReq extends GameLog {
    private int gd;
    private int ut;

    public void setGd(int gd) {
        this.gd = gd;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }
}
