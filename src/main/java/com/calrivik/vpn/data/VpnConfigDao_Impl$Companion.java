package com.calrivik.vpn.data;

/**
 * Holds no state; VpnConfigDao_Impl keeps one instance in its Companion field.
 */
public final class VpnConfigDao_Impl$Companion {}
