/*
 * Names the type that ConnectionLogDao_Impl implements; no members are declared here.
 */
package com.calrivik.vpn.data;

public interface ConnectionLogDao {}
