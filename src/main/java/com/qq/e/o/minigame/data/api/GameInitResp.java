/*
 * Holds the fields of a game init response on top of BaseResp, with plain getters and setters and
 * a toString that prints them.
 */
package com.qq.e.o.minigame.data.api;

public class GameInitResp extends BaseResp{

    private String userId;

    private String phone;

    /**
     * Boxed Double, so it stays null until set, and toString then prints "null" for it.
     */
    private Double goldNumber;

    private int status;

    private int todayState;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public Double getGoldNumber() {
        return goldNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getTodayState() {
        return todayState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGoldNumber(Double goldNumber) {
        this.goldNumber = goldNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodayState(int todayState) {
        this.todayState = todayState;
    }

    @Override
    public String toString() {
        // Lists only the five fields declared here, not anything inherited from BaseResp.
        return "GameInitResp{" +
                "userId='" + userId + '\'' +
                ", phone='" + phone + '\'' +
                ", goldNumber=" + goldNumber +
                ", status=" + status +
                ", todayState=" + todayState +
                '}';
    }
}
