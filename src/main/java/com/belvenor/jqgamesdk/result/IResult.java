/*
 * Same two methods as ICallBack, but a separate type, not interchangeable with it.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 结果回调
 */
public interface IResult<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
