package com.belvenor.jqgamesdk.bean.result;

/**
 * 名单接口的应答体，SDK 不读取其中的字段
 */
public class ResultGetNameList {
}
