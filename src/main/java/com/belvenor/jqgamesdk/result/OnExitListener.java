/*
 * Single no-argument callback, onExit, for the host game to implement.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 退出游戏回调
 */
public interface OnExitListener {
    void onExit();
}
