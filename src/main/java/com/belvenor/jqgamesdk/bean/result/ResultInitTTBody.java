/*
 * Plain data holder for an init response body: an integer app id and an app name, each with a
 * getter and setter and no other logic.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultInitTTBody {

    private int TTAppId;
    private String TTAppName;

    public int getTTAppId() {
        return TTAppId;
    }

    public void setTTAppId(int TTAppId) {
        this.TTAppId = TTAppId;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public void setTTAppName(String TTAppName) {
        this.TTAppName = TTAppName;
    }
}
