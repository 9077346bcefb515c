/*
 * Token check response; getToken returns the replacement token from the server.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * token 校验结果，带回新的 token
 */
public class ResultCheckTokenBody {

    private String token;

    public String getToken() {
        return token;
    }
}
