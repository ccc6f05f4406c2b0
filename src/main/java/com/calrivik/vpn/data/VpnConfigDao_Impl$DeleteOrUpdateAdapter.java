/*
 * Supplies the SQL and the parameter binding for deleting and updating rows of both entity tables,
 * with one instance per classId. EntityDeleteOrUpdateAdapter takes the statement from createQuery
 * and calls bind once per entity, so for each classId the query and the bind positions must
 * describe the same placeholders. Each update writes every column, id included, and matches the
 * row by that same id. An entity whose id is in no row therefore changes nothing and raises no
 * error.
 */
package com.calrivik.vpn.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

// Delete/update adapter: 0 deletes a VpnConfigEntity, 1 updates a ConnectionLogEntity, otherwise updates a VpnConfigEntity.
public final class VpnConfigDao_Impl$DeleteOrUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    /**
     * Selects both the statement and the bindings. It must match the entity the caller passes, or
     * the cast in bind fails.
     */
    public final byte classId;

    /**
     * There is no range check: any value other than 0 or 1 falls to the VpnConfigEntity update.
     */
    public VpnConfigDao_Impl$DeleteOrUpdateAdapter(byte classId) {
        super();
        this.classId = classId;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (classId) {
            case 0: {
                VpnConfigEntity entity = (VpnConfigEntity) obj;
                // The delete query has one placeholder, the id.
                statement.bindLong(1, entity.id);
                return;
            }
            case 1: {
                ConnectionLogEntity entity = (ConnectionLogEntity) obj;
                // The id is read once so the SET position and the WHERE position receive the
                // identical value.
                long id = entity.id;
                // id is bound twice: at 1 as the new value in SET and at 16 for WHERE. Fifteen SET
                // columns plus the WHERE give 16 placeholders.
                statement.bindLong(1, id);
                statement.bindLong(2, entity.timestampStart);
                statement.bindLong(3, entity.timestampLast);
                // uid is an Int widened for bindLong; FindConnection narrows it back with a cast
                // when reading.
                statement.bindLong(4, entity.uid);
                String packageName = entity.packageName;
                // packageName and domain are nullable and bound as NULL when absent; other fields
                // are bound directly.
                if (packageName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, packageName);
                }
                // appLabel, protocol, localIp and remoteIp are non-null Strings in the entity and
                // NOT NULL columns in the table, so they have no null branch.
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
                // Because SET and WHERE get the same id, the SET of id writes back the value that
                // is already there.
                statement.bindLong(16, id);
                return;
            }
            default: {
                VpnConfigEntity entity = (VpnConfigEntity) obj;
                long id = entity.id;
                // Same pattern as case 1: thirteen SET columns at 1 to 13, then the id again at 14
                // for WHERE.
                statement.bindLong(1, id);
                // Every VpnConfigEntity string is non-null with an empty default, so each one
                // binds with bindText. For example, an empty peerPresharedKey is stored as empty
                // text, not as NULL.
                statement.bindText(2, entity.name);
                statement.bindText(3, entity.privateKey);
                statement.bindText(4, entity.publicKey);
                statement.bindText(5, entity.address);
                statement.bindText(6, entity.dns);
                // mtu and peerKeepalive are Int fields widened to long, and their default of 0 is
                // stored as 0.
                statement.bindLong(7, entity.mtu);
                statement.bindText(8, entity.peerPublicKey);
                statement.bindText(9, entity.peerPresharedKey);
                statement.bindText(10, entity.peerAllowedIPs);
                statement.bindText(11, entity.peerEndpoint);
                statement.bindLong(12, entity.peerKeepalive);
                statement.bindLong(13, entity.lastUsed);
                statement.bindLong(14, id);
                return;
            }
        }
    }

    @Override
    public final String createQuery() {
        // In each case the placeholder order must match the bind positions above.
        switch (classId) {
            case 0:
                return "DELETE FROM `VpnConfigEntity` WHERE `id` = ?";
            case 1:
                return "UPDATE `ConnectionLogEntity` SET `id` = ?,`timestampStart` = ?,`timestampLast` = ?,`uid` = ?,`packageName` = ?,`appLabel` = ?,`protocol` = ?,`localIp` = ?,`localPort` = ?,`remoteIp` = ?,`remotePort` = ?,`domain` = ?,`txBytes` = ?,`rxBytes` = ?,`requestCount` = ? WHERE `id` = ?";
            default:
                // This default query serves every classId other than 0 and 1, matching bind's
                // default branch, so a new entity needs a case in both switches.
                return "UPDATE `VpnConfigEntity` SET `id` = ?,`name` = ?,`privateKey` = ?,`publicKey` = ?,`address` = ?,`dns` = ?,`mtu` = ?,`peerPublicKey` = ?,`peerPresharedKey` = ?,`peerAllowedIPs` = ?,`peerEndpoint` = ?,`peerKeepalive` = ?,`lastUsed` = ? WHERE `id` = ?";
        }
    }
}
