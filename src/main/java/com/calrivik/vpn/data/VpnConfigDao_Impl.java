package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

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

  /** Every stored tunnel, oldest first, again after each change of the table. */
  public Flow<List<VpnConfigEntity>> getAll() {
    return FlowUtil.createFlow(__db, false, new String[] {"VpnConfigEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM VpnConfigEntity ORDER BY id");
      try {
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
        return _rows.isEmpty() ? null : _rows.get(0);
      } finally {
        _stmt.close();
      }
    });
  }

  /** Inserts the tunnel, or updates the stored one with its id; the new row id, or -1 after an update. */
  public long upsert(final VpnConfigEntity entity) {
    return (Long) DBUtil.performBlocking(__db, false, true, new VpnConfigDao_Impl$$ExternalSyntheticLambda2(this, entity, (byte) 0));
  }

  /** Deletes the tunnel with the entity's id; the number of rows deleted. */
  public int delete(final VpnConfigEntity entity) {
    return (Integer) DBUtil.performBlocking(__db, false, true, new VpnConfigDao_Impl$$ExternalSyntheticLambda2(this, entity, (byte) 1));
  }

  public void updateLastUsed(final long id, final long timestamp) {
    DBUtil.performBlocking(__db, false, true, new VpnConfigDao_Impl$$ExternalSyntheticLambda4(timestamp, id));
  }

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
    while (_stmt.step()) {
      _result.add(new VpnConfigEntity(_stmt.getLong(_id), _stmt.getText(_name), _stmt.getText(_privateKey),
          _stmt.getText(_publicKey), _stmt.getText(_address), _stmt.getText(_dns), (int) _stmt.getLong(_mtu),
          _stmt.getText(_peerPublicKey), _stmt.getText(_peerPresharedKey), _stmt.getText(_peerAllowedIPs),
          _stmt.getText(_peerEndpoint), (int) _stmt.getLong(_peerKeepalive), _stmt.getLong(_lastUsed)));
    }
    return _result;
  }
}
