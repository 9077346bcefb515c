/*
 * Single no-argument callback, onLogout, for the host game to implement.
 */
package com.belvenor.jqgamesdk.result;

/**
 * 切换账号回调
 */
public interface SwitchAccountListener {
    void onLogout();
}
