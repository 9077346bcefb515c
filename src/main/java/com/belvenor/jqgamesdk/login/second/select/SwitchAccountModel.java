package com.belvenor.jqgamesdk.login.second.select;

/**
 * 账号由参数 key_account_info 给出，登录交给 LoginActivity，模型为空
 */
public class SwitchAccountModel {
}
