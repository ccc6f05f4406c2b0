package com.calrivik.vpn.data;

/**
 * Holds no state; ConnectionLogDao_Impl keeps one instance in its Companion field.
 */
public final class ConnectionLogDao_Impl$Companion {}
