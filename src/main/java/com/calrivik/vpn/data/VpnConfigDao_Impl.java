package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnConfigDao_Impl implements VpnConfigDao {
  public static final VpnConfigDao_Impl$Companion Companion = new VpnConfigDao_Impl$Companion();

  public final RoomDatabase __db;

  public final VpnConfigDao_Impl$1 __deleteAdapterOfVpnConfigEntity;

  public final EntityUpsertAdapter __upsertAdapterOfVpnConfigEntity;

  public VpnConfigDao_Impl(final VpnDatabase_Impl __db) {
    this.__db = __db;
    // Class id 0 makes this adapter delete by id.
    this.__deleteAdapterOfVpnConfigEntity = new VpnConfigDao_Impl$1((byte) 0);
    // The upsert inserts with id 0 of VpnConfigDao_Impl$2. It updates with id 2, which falls to
    // the VpnConfigEntity default branch of VpnConfigDao_Impl$1.
    this.__upsertAdapterOfVpnConfigEntity = new EntityUpsertAdapter(new VpnConfigDao_Impl$2((byte) 0),
        new VpnConfigDao_Impl$1((byte) 2));
  }
}
