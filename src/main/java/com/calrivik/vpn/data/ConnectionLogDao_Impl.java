package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectionLogDao_Impl implements ConnectionLogDao {
  public static final Companion Companion = new Companion();

  public final RoomDatabase __db;

  public final EntityUpsertAdapter __upsertAdapterOfConnectionLogEntity;

  // The class ids passed here must match the switch cases in VpnConfigDao_Impl$DeleteOrUpdateAdapter
  // and $InsertAdapter. A wrong id casts the entity to the other type and fails.
  public ConnectionLogDao_Impl(final VpnDatabase_Impl __db) {
    this.__db = __db;
    // Insert and update adapters are shared with VpnConfigDao_Impl; id 1 selects ConnectionLogEntity.
    this.__upsertAdapterOfConnectionLogEntity = new EntityUpsertAdapter(new VpnConfigDao_Impl$InsertAdapter((byte) 1),
        new VpnConfigDao_Impl$DeleteOrUpdateAdapter((byte) 1));
  }

  /** The logged connection with these four values, or null. */
  public ConnectionLogEntity findConnection(final String remoteIp, final int remotePort, final String protocol,
      final int localPort) {
    return (ConnectionLogEntity) DBUtil.performBlocking(__db, true, false,
        new ConnectionLogDao_Impl$FindConnection(remotePort, localPort, remoteIp, protocol));
  }

  /** Inserts the connection, or updates the logged one with its id. */
  public long upsert(final ConnectionLogEntity entity) {
    return DBUtil.performBlocking(__db, false, true,
        (_connection) -> __upsertAdapterOfConnectionLogEntity.upsertAndReturnId(_connection, entity));
  }

  /** Apps by bytes sent and received, most first. */
  public Flow<List<AppUsageSummary>> topApps() {
    return FlowUtil.createFlow(__db, false, new String[] {"ConnectionLogEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT packageName, appLabel, SUM(txBytes + rxBytes) AS totalBytes,"
          + " SUM(requestCount) AS totalCount FROM ConnectionLogEntity GROUP BY packageName, appLabel ORDER BY totalBytes DESC");
      try {
        final List<AppUsageSummary> _result = new ArrayList<AppUsageSummary>();
        while (_stmt.step()) {
          _result.add(new AppUsageSummary(_stmt.isNull(0) ? null : _stmt.getText(0), _stmt.getText(1),
              _stmt.getLong(2), _stmt.getLong(3)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /** Domains by requests, most first. */
  public Flow<List<DomainCountSummary>> domainsByCount() {
    return FlowUtil.createFlow(__db, false, new String[] {"ConnectionLogEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT domain, SUM(requestCount) AS totalCount FROM ConnectionLogEntity"
          + " WHERE domain IS NOT NULL GROUP BY domain ORDER BY totalCount DESC");
      try {
        final List<DomainCountSummary> _result = new ArrayList<DomainCountSummary>();
        while (_stmt.step()) {
          _result.add(new DomainCountSummary(_stmt.getText(0), _stmt.getLong(1)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /** Domains by bytes sent and received, most first. */
  public Flow<List<DomainBytesSummary>> domainsByBytes() {
    return FlowUtil.createFlow(__db, false, new String[] {"ConnectionLogEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT domain, SUM(txBytes + rxBytes) AS totalBytes FROM ConnectionLogEntity"
          + " WHERE domain IS NOT NULL GROUP BY domain ORDER BY totalBytes DESC");
      try {
        final List<DomainBytesSummary> _result = new ArrayList<DomainBytesSummary>();
        while (_stmt.step()) {
          _result.add(new DomainBytesSummary(_stmt.getText(0), _stmt.getLong(1)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /** Deletes every logged connection. */
  public void clear() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM ConnectionLogEntity");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    });
  }

  /**
   * Holds no state; ConnectionLogDao_Impl keeps one instance in its Companion field.
   */
  public static final class Companion {}
}
