/*
 * Reported cumulative play time in minutes, kept as a string.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 累计游戏时间（分钟）
 */
public class ResultSendGameTime {

    private String times;

    public String getTimes() {
        return times;
    }
}
