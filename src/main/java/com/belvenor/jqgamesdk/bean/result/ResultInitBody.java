/*
 * Configuration returned at initialization: support phone, email, QQ tips, two web addresses, two
 * switches and the nested ttInfo. InitActivity copies these into SessionState. It turns
 * floatBallSwitch and gameTimeSwitch into booleans by comparing them with "1", so any other value,
 * including null, counts as off.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 初始化下发的配置；开关为 "1" 表示开启
 */
public class ResultInitBody {

    private String supportPhone;
    private String supportEmail;
    private String qqTips;
    private String h5GameUrl;
    private String webPayUrl;
    private String floatBallSwitch;
    private String gameTimeSwitch;
    private ResultInitTTBody ttInfo;

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getQqTips() {
        return qqTips;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getWebPayUrl() {
        return webPayUrl;
    }

    public String getFloatBallSwitch() {
        return floatBallSwitch;
    }

    public String getGameTimeSwitch() {
        return gameTimeSwitch;
    }

    public ResultInitTTBody getTtInfo() {
        return ttInfo;
    }
}
