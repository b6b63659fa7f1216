package com.bun.supplier;

/** Stand-in for the device-id SDK's supplier. */
public interface IdSupplier {
    String getOAID();
}
