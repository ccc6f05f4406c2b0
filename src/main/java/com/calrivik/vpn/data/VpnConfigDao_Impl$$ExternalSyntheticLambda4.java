package com.calrivik.vpn.data;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets lastUsed of the config with the given id. An id with no row updates nothing and raises no
 * error.
 */
public final class VpnConfigDao_Impl$$ExternalSyntheticLambda4 implements Function1 {
    public final long timestamp;
    public final long id;

    public VpnConfigDao_Impl$$ExternalSyntheticLambda4(long timestamp, long id) {
        this.timestamp = timestamp;
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        SQLiteStatement statement = connection.prepare("UPDATE VpnConfigEntity SET lastUsed = ? WHERE id = ?");
        try {
            statement.bindLong(1, timestamp);
            statement.bindLong(2, id);
            // One step runs the UPDATE; it yields no rows.
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
