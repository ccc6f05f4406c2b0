/*
 * Gives EntityInsertAdapter the INSERT statement and its bindings for either entity table, chosen
 * by classId. createQuery supplies the SQL, and bind fills its placeholders for each entity, so
 * the two switches must agree on column order. Both tables' ids go through a nullif placeholder,
 * so the default id of 0 on either entity asks SQLite for a new AUTOINCREMENT id.
 */
package com.calrivik.vpn.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

// Insert adapter: 0 inserts a VpnConfigEntity, otherwise a ConnectionLogEntity.
public final class VpnConfigDao_Impl$InsertAdapter extends EntityInsertAdapter {
  /**
   * Picks the target table: 0 is VpnConfigEntity and any other value is ConnectionLogEntity,
   * matching createQuery.
   */
  public final byte classId;

  public VpnConfigDao_Impl$InsertAdapter(byte classId) {
    super();
    this.classId = classId;
  }

  @Override
  public final void bind(SQLiteStatement statement, Object obj) {
    switch (classId) {
      case 0: {
        VpnConfigEntity entity = (VpnConfigEntity) obj;
        // nullif in the query turns an id of 0 into NULL, so 0 stands for no id yet. An id of 5 is
        // inserted as 5.
        statement.bindLong(1, entity.id);
        // The strings are bound with no null branch because every VpnConfigEntity string field is
        // a non-null String.
        statement.bindText(2, entity.name);
        statement.bindText(3, entity.privateKey);
        statement.bindText(4, entity.publicKey);
        statement.bindText(5, entity.address);
        statement.bindText(6, entity.dns);
        statement.bindLong(7, entity.mtu);
        statement.bindText(8, entity.peerPublicKey);
        statement.bindText(9, entity.peerPresharedKey);
        statement.bindText(10, entity.peerAllowedIPs);
        statement.bindText(11, entity.peerEndpoint);
        statement.bindLong(12, entity.peerKeepalive);
        statement.bindLong(13, entity.lastUsed);
        return;
      }
      default: {
        // Here too, an id of 0 becomes NULL and lets SQLite choose the next id. Any other id is
        // stored as given, and an id that is already in the table makes this plain INSERT fail on
        // the primary key.
        ConnectionLogEntity entity = (ConnectionLogEntity) obj;
        // There is no second id binding here. The insert has 15 placeholders, one per column,
        // unlike the 16 of the matching update.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.timestampStart);
        statement.bindLong(3, entity.timestampLast);
        statement.bindLong(4, entity.uid);
        String packageName = entity.packageName;
        // A null packageName is stored as SQL NULL, which the column allows because it has no NOT
        // NULL constraint.
        if (packageName == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, packageName);
        }
        statement.bindText(6, entity.appLabel);
        statement.bindText(7, entity.protocol);
        statement.bindText(8, entity.localIp);
        statement.bindLong(9, entity.localPort);
        statement.bindText(10, entity.remoteIp);
        statement.bindLong(11, entity.remotePort);
        String domain = entity.domain;
        if (domain == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, domain);
        }
        statement.bindLong(13, entity.txBytes);
        statement.bindLong(14, entity.rxBytes);
        statement.bindLong(15, entity.requestCount);
        return;
      }
    }
  }

  @Override
  public final String createQuery() {
    switch (classId) {
      case 0:
        // The column list order defines the bind positions used in bind, so both must change
        // together.
        return "INSERT INTO `VpnConfigEntity` (`id`,`name`,`privateKey`,`publicKey`,`address`,`dns`,`mtu`,`peerPublicKey`,`peerPresharedKey`,`peerAllowedIPs`,`peerEndpoint`,`peerKeepalive`,`lastUsed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      default:
        // Fifteen columns and fifteen placeholders, with the first wrapped in nullif. A column
        // added to ConnectionLogEntity must be added here, in bind, and in the matching update
        // query alike.
        return "INSERT INTO `ConnectionLogEntity` (`id`,`timestampStart`,`timestampLast`,`uid`,`packageName`,`appLabel`,`protocol`,`localIp`,`localPort`,`remoteIp`,`remotePort`,`domain`,`txBytes`,`rxBytes`,`requestCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
  }
}
