/*
 * Implements VpnDatabase for Room. It creates, drops and validates both tables, sets up
 * invalidation tracking over them, and builds each DAO lazily, once. Room uses createOpenDelegate
 * when it opens the file. The delegate creates the tables on a fresh file, checks the schema in
 * onValidateSchema and starts the invalidation tracker in onOpen. The CREATE statements, the
 * TableInfo maps and the entity classes all describe the same schema, so all three must change
 * together.
 */
package com.calrivik.vpn.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** VpnDatabase as Room 2.8 generates it: both tables, version 1. Room finds it by its name. */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class VpnDatabase_Impl extends VpnDatabase {
  // Both DAO fields are volatile, so the unlocked first read in each getter sees a DAO that
  // another thread has fully built.
  private volatile VpnConfigDao_Impl _vpnConfigDao;

  private volatile ConnectionLogDao_Impl _connectionLogDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches the @Database annotation. The first identity string is the same one
    // createAllTables writes into room_master_table, so a file created here carries the identity
    // this delegate expects.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "c9f9b7253b1588cdc282b80035ef517d", "cfe6ea43afbe53249059e9dc28c6fd48") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every column except id is NOT NULL, matching the non-null Kotlin fields. AUTOINCREMENT
        // keeps SQLite from reusing the id of a deleted row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `VpnConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `address` TEXT NOT NULL, `dns` TEXT NOT NULL, `mtu` INTEGER NOT NULL, `peerPublicKey` TEXT NOT NULL, `peerPresharedKey` TEXT NOT NULL, `peerAllowedIPs` TEXT NOT NULL, `peerEndpoint` TEXT NOT NULL, `peerKeepalive` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL)");
        // packageName and domain are the only nullable columns, which is why the DAO code binds
        // and reads NULL for them alone.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConnectionLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampLast` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `packageName` TEXT, `appLabel` TEXT NOT NULL, `protocol` TEXT NOT NULL, `localIp` TEXT NOT NULL, `localPort` INTEGER NOT NULL, `remoteIp` TEXT NOT NULL, `remotePort` INTEGER NOT NULL, `domain` TEXT, `txBytes` INTEGER NOT NULL, `rxBytes` INTEGER NOT NULL, `requestCount` INTEGER NOT NULL)");
        // room_master_table holds a single identity row, and INSERT OR REPLACE on its fixed id
        // overwrites that row each time createAllTables runs.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9f9b7253b1588cdc282b80035ef517d')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // overwrites its row afterwards.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `VpnConfigEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConnectionLogEntity`");
      }

      // Creation does nothing beyond createAllTables, so a new database starts with both tables
      // empty.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // The tracker starts on every open, before the connection is used, so table-change
        // notifications cover its first write.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Each TableInfo.Column gives the name, type affinity, NOT NULL flag, primary key position
        // (1 for id, 0 for the others) and default value. The map's capacity of 13 equals the
        // column count.
        final Map<String, TableInfo.Column> _columnsVpnConfigEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsVpnConfigEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("publicKey", new TableInfo.Column("publicKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("dns", new TableInfo.Column("dns", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("mtu", new TableInfo.Column("mtu", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("peerPublicKey", new TableInfo.Column("peerPublicKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("peerPresharedKey", new TableInfo.Column("peerPresharedKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("peerAllowedIPs", new TableInfo.Column("peerAllowedIPs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("peerEndpoint", new TableInfo.Column("peerEndpoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("peerKeepalive", new TableInfo.Column("peerKeepalive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVpnConfigEntity.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoVpnConfigEntity = new TableInfo("VpnConfigEntity", _columnsVpnConfigEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read inspects the table actually present in the file, and equals compares
        // columns, foreign keys and indices, so a missing, extra or retyped column fails the
        // check.
        final TableInfo _existingVpnConfigEntity = TableInfo.read(connection, "VpnConfigEntity");
        if (!_infoVpnConfigEntity.equals(_existingVpnConfigEntity)) {
          // A failed result carries both descriptions so the error shows the expected and the
          // found table side by side. The check stops at the first table that differs.
          return new RoomOpenDelegate.ValidationResult(false, "VpnConfigEntity(com.calrivik.vpn.data.VpnConfigEntity).\n"
                  + " Expected:\n" + _infoVpnConfigEntity + "\n"
                  + " Found:\n" + _existingVpnConfigEntity);
        }
        final Map<String, TableInfo.Column> _columnsConnectionLogEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsConnectionLogEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("timestampStart", new TableInfo.Column("timestampStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("timestampLast", new TableInfo.Column("timestampLast", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks packageName as nullable, matching the CREATE statement. Setting it to true
        // without changing the table would fail validation on every existing file.
        _columnsConnectionLogEntity.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("appLabel", new TableInfo.Column("appLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("protocol", new TableInfo.Column("protocol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("localIp", new TableInfo.Column("localIp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("localPort", new TableInfo.Column("localPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("remoteIp", new TableInfo.Column("remoteIp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("remotePort", new TableInfo.Column("remotePort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("txBytes", new TableInfo.Column("txBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("rxBytes", new TableInfo.Column("rxBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectionLogEntity.put("requestCount", new TableInfo.Column("requestCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoConnectionLogEntity = new TableInfo("ConnectionLogEntity", _columnsConnectionLogEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingConnectionLogEntity = TableInfo.read(connection, "ConnectionLogEntity");
        if (!_infoConnectionLogEntity.equals(_existingConnectionLogEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "ConnectionLogEntity(com.calrivik.vpn.data.ConnectionLogEntity).\n"
                  + " Expected:\n" + _infoConnectionLogEntity + "\n"
                  + " Found:\n" + _existingConnectionLogEntity);
        }
        // This is reached only when both tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and the tracker watches only
    // the two entity tables.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VpnConfigEntity", "ConnectionLogEntity");
  }

  @Override
  public void clearAllTables() {
    // false tells performClear that the schema has no foreign keys, which agrees with the empty
    // ForeignKey sets used in validation.
    super.performClear(false, "VpnConfigEntity", "ConnectionLogEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs map to empty lists because no entity field needs a type converter: every column is
    // a Long, an Int or a String.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VpnConfigDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ConnectionLogDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto migrations, so this returns an empty set here and an empty list in
    // getAutoMigrations; at version 1 there is nothing to migrate from.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public VpnConfigDao_Impl vpnConfigDao() {
    // This is the fast path once the DAO exists. The synchronized block checks again, so two
    // threads racing on the first call create one DAO and both return it.
    if (_vpnConfigDao != null) {
      return _vpnConfigDao;
    }
    synchronized (this) {
      if (_vpnConfigDao == null) {
        _vpnConfigDao = new VpnConfigDao_Impl(this);
      }
      return _vpnConfigDao;
    }
  }

  @Override
  public ConnectionLogDao_Impl connectionLogDao() {
    // Uses the same double-checked pattern as vpnConfigDao and locks on the same monitor, this
    // database.
    if (_connectionLogDao != null) {
      return _connectionLogDao;
    }
    synchronized (this) {
      if (_connectionLogDao == null) {
        _connectionLogDao = new ConnectionLogDao_Impl(this);
      }
      return _connectionLogDao;
    }
  }
}
