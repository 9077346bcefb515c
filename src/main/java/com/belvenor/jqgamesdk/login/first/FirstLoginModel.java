package com.belvenor.jqgamesdk.login.first;

/**
 * 首次登录页不读写数据，模型为空
 */
public class FirstLoginModel {
}
