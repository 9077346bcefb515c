/*
 * Process-wide mutable statics. InitActivity fills the configuration fields on a successful init,
 * and other code reads them. The strings start empty rather than null until they are filled.
 */
package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.bean.result.ResultInitTTBody;

/**
 * 当前进程的会话状态：初始化下发的配置和当前登录账号的信息
 */
public class SessionState {

    // 初始化配置
    public static String supportPhone = "";
    public static String supportEmail = "";
    public static String qqTips = "";
    public static String h5GameUrl = "";
    public static String webPayUrl = "";
    /**
     * InitActivity sets this to true unless the switch is exactly "1", so it reads false before
     * init.
     */
    public static boolean floatBallDisabled;
    public static boolean gameTimeReportEnabled;
    public static ResultInitTTBody ttBody;

    // 当前账号
    public static String uid = "";
    public static String token = "";
    public static String account = "";
    public static String phone = "";

    // 实名认证
    public static boolean realNameRequired;
    public static boolean realNameAuthenticated;
    public static boolean birthdayValid;
}
