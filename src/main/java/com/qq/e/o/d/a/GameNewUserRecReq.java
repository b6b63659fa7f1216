package com.qq.e.o.d.a;

import com.qq.e.o.d.m.GameLog;

/**
 * New user of one game report.
 */
public class GameNewUserRecReq extends GameLog {
    private int gd;

    public void setGd(int gd) {
        this.gd = gd;
    }
}
