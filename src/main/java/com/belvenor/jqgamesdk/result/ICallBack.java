/*
 * Two-outcome callback: onSuccess carries a typed value, onFail only a message.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 结果回调
 */
public interface ICallBack<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
