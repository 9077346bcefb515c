package com.belvenor.jqgamesdk.bean.result;

/**
 * 账号手机号检查的应答体，SDK 不读取其中的字段
 */
public class ResultCheckUserPhoneBody {
}
