/*
 * Reads and writes tunnel rows in table VpnConfigEntity through Room's RoomDatabase. getAll
 * returns a Flow that reruns its query after the table changes, while getById and the write
 * methods block inside DBUtil.performBlocking. Both read paths map rows with readAll. Upsert and
 * delete go through one UpsertOrDelete block, which picks its adapter by a byte id. updateLastUsed
 * runs a direct UPDATE through UpdateLastUsed.
 */
package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnConfigDao_Impl implements VpnConfigDao {
  public static final Companion Companion = new Companion();

  // Reads pass read-only true with no transaction; every write passes read-only false and runs in
  // a transaction.
  public final RoomDatabase __db;

  // Used only by delete, through UpsertOrDelete's default branch.
  public final VpnConfigDao_Impl$DeleteOrUpdateAdapter __deleteAdapterOfVpnConfigEntity;

  public final EntityUpsertAdapter __upsertAdapterOfVpnConfigEntity;

  public VpnConfigDao_Impl(final VpnDatabase_Impl __db) {
    this.__db = __db;
    this.__deleteAdapterOfVpnConfigEntity = new VpnConfigDao_Impl$DeleteOrUpdateAdapter((byte) 0);
    // The upsert inserts with id 0 of VpnConfigDao_Impl$InsertAdapter. It updates with id 2, which
    // falls to the VpnConfigEntity default branch of VpnConfigDao_Impl$DeleteOrUpdateAdapter.
    this.__upsertAdapterOfVpnConfigEntity = new EntityUpsertAdapter(new VpnConfigDao_Impl$InsertAdapter((byte) 0),
        new VpnConfigDao_Impl$DeleteOrUpdateAdapter((byte) 2));
  }

  /** Every stored tunnel, oldest first, again after each change of the table. */
  public Flow<List<VpnConfigEntity>> getAll() {
    // false runs the query outside a transaction; any write to VpnConfigEntity makes the Flow
    // rerun this lambda and emit a fresh list.
    return FlowUtil.createFlow(__db, false, new String[] {"VpnConfigEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM VpnConfigEntity ORDER BY id");
      try {
        // The finally block closes the statement even when readAll throws on a missing column.
        return readAll(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /** The tunnel with this id, or null. */
  public VpnConfigEntity getById(final long id) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM VpnConfigEntity WHERE id = ?");
      try {
        _stmt.bindLong(1, id);
        final List<VpnConfigEntity> _rows = readAll(_stmt);
        // Only the first matching row is returned, and an empty result gives null.
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  /** Inserts the tunnel, or updates the stored one with its id; the new row id, or -1 after an update. */
  public long upsert(final VpnConfigEntity entity) {
    // Id 0 selects the upsert branch of UpsertOrDelete.invoke; the boxed long from
    // upsertAndReturnId is unboxed here.
    return (Long) DBUtil.performBlocking(__db, false, true, new UpsertOrDelete(this, entity, (byte) 0));
  }

  /** Deletes the tunnel with the entity's id; the number of rows deleted. */
  public int delete(final VpnConfigEntity entity) {
    // Any id other than 0 selects the delete branch; handle's boxed count is unboxed here.
    return (Integer) DBUtil.performBlocking(__db, false, true, new UpsertOrDelete(this, entity, (byte) 1));
  }

  // Sets lastUsed on the row with this id; if no row matches, nothing changes and no error is
  // raised.
  public void updateLastUsed(final long id, final long timestamp) {
    DBUtil.performBlocking(__db, false, true, new UpdateLastUsed(timestamp, id));
  }

  // Column indices are looked up by name once per statement, so the column order of SELECT * does
  // not matter, and a missing column throws before any row is read.
  private static List<VpnConfigEntity> readAll(final SQLiteStatement _stmt) {
    final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _name = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _privateKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privateKey");
    final int _publicKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicKey");
    final int _address = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "address");
    final int _dns = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dns");
    final int _mtu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtu");
    final int _peerPublicKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerPublicKey");
    final int _peerPresharedKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerPresharedKey");
    final int _peerAllowedIPs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerAllowedIPs");
    final int _peerEndpoint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerEndpoint");
    final int _peerKeepalive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerKeepalive");
    final int _lastUsed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUsed");
    final List<VpnConfigEntity> _result = new ArrayList<VpnConfigEntity>();
    // Each step advances one row and returns false after the last, so an empty result gives an
    // empty list.
    while (_stmt.step()) {
      // mtu and peerKeepalive are read as long and narrowed to int, so 1420 stays 1420 but a value
      // above Integer.MAX_VALUE would wrap.
      _result.add(new VpnConfigEntity(_stmt.getLong(_id), _stmt.getText(_name), _stmt.getText(_privateKey),
          _stmt.getText(_publicKey), _stmt.getText(_address), _stmt.getText(_dns), (int) _stmt.getLong(_mtu),
          _stmt.getText(_peerPublicKey), _stmt.getText(_peerPresharedKey), _stmt.getText(_peerAllowedIPs),
          _stmt.getText(_peerEndpoint), (int) _stmt.getLong(_peerKeepalive), _stmt.getLong(_lastUsed)));
    }
    return _result;
  }

  public static final class Companion {}

  // A block for performBlocking: the SQLite connection arrives as invoke's argument, and classId
  // decides whether the entity is upserted or deleted.
  private static final class UpsertOrDelete implements Function1 {
    public final byte classId;
    public final VpnConfigDao_Impl dao;
    public final VpnConfigEntity entity;

    public UpsertOrDelete(VpnConfigDao_Impl dao, VpnConfigEntity entity, byte classId) {
      this.classId = classId;
      this.dao = dao;
      this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
      SQLiteConnection connection = (SQLiteConnection) obj;
      // 0: upsert, otherwise: delete
      switch (this.classId) {
        case 0: {
          return dao.__upsertAdapterOfVpnConfigEntity.upsertAndReturnId(connection, entity);
        }
        // Reached by every id except 0, such as the 1 that delete passes.
        default:
          return dao.__deleteAdapterOfVpnConfigEntity.handle(connection, entity);
      }
    }
  }

  // A block for performBlocking that carries the id and timestamp from updateLastUsed into the
  // UPDATE statement.
  private static final class UpdateLastUsed implements Function1 {
    public final long timestamp;
    public final long id;

    public UpdateLastUsed(long timestamp, long id) {
      this.timestamp = timestamp;
      this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
      SQLiteConnection connection = (SQLiteConnection) obj;
      SQLiteStatement statement = connection.prepare("UPDATE VpnConfigEntity SET lastUsed = ? WHERE id = ?");
      try {
        // Bind order follows the placeholders: index 1 is lastUsed and index 2 is the id, so
        // swapping them would change the wrong row.
        statement.bindLong(1, timestamp);
        statement.bindLong(2, id);
        statement.step();
      } finally {
        statement.close();
      }
      // Function1 must return a value, so Unit.INSTANCE is returned, and updateLastUsed discards
      // it.
      return Unit.INSTANCE;
    }
  }
}
