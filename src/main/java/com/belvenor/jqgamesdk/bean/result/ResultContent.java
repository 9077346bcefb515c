/*
 * Generic envelope for every server reply, filled only by deserialization. Callers compare
 * head.responseCode with "00000" before reading body. The type T of body is chosen per request.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * 服务器应答：head 里是应答码（"00000" 为成功）和说明，body 是各接口自己的数据
 */
public class ResultContent<T> {

    private Head head;
    private T body;

    public Head getHead() {
        return head;
    }

    public T getBody() {
        return body;
    }

    public static class Head {
        private String responseCode;
        private String responseMsg;

        public String getResponseCode() {
            return responseCode;
        }

        public String getResponseMsg() {
            return responseMsg;
        }
    }
}
