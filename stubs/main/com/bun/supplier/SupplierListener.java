package com.bun.supplier;

/**
 * Stand-in for the device-id SDK's listener type, which is not served by any registry; nothing in
 * this project calls its members.
 */
public interface SupplierListener {
}
