package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectionLogDao_Impl implements ConnectionLogDao {
  public static final ConnectionLogDao_Impl$Companion Companion = new ConnectionLogDao_Impl$Companion();

  public final RoomDatabase __db;

  public final EntityUpsertAdapter __upsertAdapterOfConnectionLogEntity;

  // The class ids passed here must match the switch cases in VpnConfigDao_Impl$1 and $2. A wrong
  // id casts the entity to the other type and fails.
  public ConnectionLogDao_Impl(final VpnDatabase_Impl __db) {
    this.__db = __db;
    // Insert and update adapters are shared with VpnConfigDao_Impl; id 1 selects ConnectionLogEntity.
    this.__upsertAdapterOfConnectionLogEntity = new EntityUpsertAdapter(new VpnConfigDao_Impl$2((byte) 1),
        new VpnConfigDao_Impl$1((byte) 1));
  }
}
