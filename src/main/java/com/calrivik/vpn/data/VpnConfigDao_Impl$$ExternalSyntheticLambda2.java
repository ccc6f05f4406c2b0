package com.calrivik.vpn.data;

import androidx.room.EntityUpsertAdapter;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * classId 0 upserts entity. Any other value deletes it and returns the delete adapter's result.
 */
public final class VpnConfigDao_Impl$$ExternalSyntheticLambda2 implements Function1 {
    public final byte classId;
    public final VpnConfigDao_Impl dao;
    public final VpnConfigEntity entity;

    public VpnConfigDao_Impl$$ExternalSyntheticLambda2(VpnConfigDao_Impl dao, VpnConfigEntity entity, byte classId) {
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
                EntityUpsertAdapter adapter = dao.__upsertAdapterOfVpnConfigEntity;
                // An insert returns the new row id. An update after a conflict returns -1, so
                // callers can tell the two apart.
                long insertedId = adapter.upsertAndReturnId(connection, entity);
                return insertedId;
            }
            default:
                return dao.__deleteAdapterOfVpnConfigEntity.handle(connection, entity);
        }
    }
}
