/*
 * Every presenter offers a single teardown hook, onDestroy, and nothing else.
 */
package com.belvenor.jqgamesdk.base;

public interface BasePresenter {
    void onDestroy();
}
