package com.qq.e.o.d.a;

import com.qq.e.o.d.m.gl;

/**
 * New user of one game report.
 */
public class gnurrq extends gl {
    private int gd;

    public void setGd(int gd) {
        this.gd = gd;
    }
}
