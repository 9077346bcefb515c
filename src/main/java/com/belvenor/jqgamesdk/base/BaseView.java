/*
 * Views receive their presenter of type T and free their resources through release.
 */
package com.belvenor.jqgamesdk.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void release();
}
