package com.bun.supplier;

/** Stand-in for the device-id SDK's callback. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
