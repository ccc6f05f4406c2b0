/*
 * Names the type that VpnConfigDao_Impl implements; no members are declared here.
 */
package com.calrivik.vpn.data;

public interface VpnConfigDao {}
