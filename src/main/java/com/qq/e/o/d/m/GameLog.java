/*
 * Holds the device and app fields shared by every game report class, each of which extends it. The
 * fields have setters but no getters, and HttpUtils hands the object to Gson, which reads the
 * private fields directly. Fields that are never set stay null, so Gson leaves them out of the
 * JSON, while nt defaults to 0.
 */
package com.qq.e.o.d.m;

/**
 * The device and app fields every game report carries.
 */
public class GameLog {
    private String hm;
    private String ht;
    private String ov;
    private String ch;
    private String ei;
    private String si;
    private int nt;
    private String pkg;
    private String apv;
    private String svm;
    private String cid;

    public void setHm(String hm) {
        this.hm = hm;
    }

    public void setHt(String ht) {
        this.ht = ht;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setNt(int nt) {
        this.nt = nt;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setApv(String apv) {
        this.apv = apv;
    }

    public void setSvm(String svm) {
        this.svm = svm;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
