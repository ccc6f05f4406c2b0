/*
 * Runs a single-row lookup on a SQLiteConnection and turns the row into a ConnectionLogEntity. The
 * four search keys are captured by the constructor and kept as public final fields. invoke takes
 * the connection as its only argument. It prepares the statement, binds the keys, resolves every
 * column by name, steps once and builds the entity, and it closes the statement in every case.
 * Because it is a Function1 over Object, it can be handed to code that runs a block against a
 * connection and returns that block's result.
 */
package com.calrivik.vpn.data;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Looks up one connection log row by remote IP, remote port, protocol and local port. It yields
 * null when no row matches.
 */
public final class ConnectionLogDao_Impl$FindConnection implements Function1 {
    public final String remoteIp;
    public final int remotePort;
    public final String protocol;
    public final int localPort;

    /**
     * The constructor takes both ints first, remotePort then localPort, and then remoteIp and
     * protocol, which differs from the field order and the bind order. The two ports share a type,
     * so swapping them still compiles but searches for the wrong row.
     */
    public ConnectionLogDao_Impl$FindConnection(int remotePort, int localPort, String remoteIp, String protocol) {
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.protocol = protocol;
        this.localPort = localPort;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if invoke receives anything other than a
        // SQLiteConnection.
        final SQLiteConnection _connection = (SQLiteConnection) obj;
        // LIMIT 1 keeps one match when several rows share the same four values. Without ORDER BY,
        // which row comes first is left to SQLite.
        final SQLiteStatement _stmt = _connection.prepare("\n        SELECT * FROM ConnectionLogEntity\n        WHERE remoteIp = ? AND remotePort = ? AND protocol = ? AND localPort = ?\n        LIMIT 1\n    ");
        ConnectionLogEntity _result = null;
        // prepare sits before the try because a failed prepare leaves no statement to close.
        try {
            // Bind positions follow the placeholders in the query: remoteIp, remotePort, protocol,
            // localPort. Reordering the WHERE clause needs the same change here.
            _stmt.bindText(1, remoteIp);
            _stmt.bindLong(2, remotePort);
            _stmt.bindText(3, protocol);
            _stmt.bindLong(4, localPort);
            // Columns are resolved by name, so a renamed or missing column throws here instead of
            // reading the wrong field.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfTimestampStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampStart");
            final int _columnIndexOfTimestampLast = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampLast");
            final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
            final int _columnIndexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packageName");
            final int _columnIndexOfAppLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appLabel");
            final int _columnIndexOfProtocol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "protocol");
            final int _columnIndexOfLocalIp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localIp");
            final int _columnIndexOfLocalPort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPort");
            final int _columnIndexOfRemoteIp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteIp");
            final int _columnIndexOfRemotePort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remotePort");
            final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
            final int _columnIndexOfTxBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "txBytes");
            final int _columnIndexOfRxBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rxBytes");
            // All fifteen columns are looked up before step, so a schema mismatch throws even when
            // no row would match.
            final int _columnIndexOfRequestCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestCount");
            // A single step is enough because of LIMIT 1. When there is no row, _result stays
            // null.
            if (_stmt.step()) {
                final long _tmpId = _stmt.getLong(_columnIndexOfId);
                final long _tmpTimestampStart = _stmt.getLong(_columnIndexOfTimestampStart);
                final long _tmpTimestampLast = _stmt.getLong(_columnIndexOfTimestampLast);
                // uid and both ports are stored as integers and narrowed to int. A stored value
                // outside int range would wrap.
                final int _tmpUid = (int) _stmt.getLong(_columnIndexOfUid);
                // packageName and domain are checked for NULL; the other text columns are read
                // without a null check.
                final String _tmpPackageName = _stmt.isNull(_columnIndexOfPackageName) ? null : _stmt.getText(_columnIndexOfPackageName);
                // appLabel, protocol, localIp and remoteIp are NOT NULL in the table schema, which
                // is why they can be read without an isNull check.
                final String _tmpAppLabel = _stmt.getText(_columnIndexOfAppLabel);
                final String _tmpProtocol = _stmt.getText(_columnIndexOfProtocol);
                final String _tmpLocalIp = _stmt.getText(_columnIndexOfLocalIp);
                final int _tmpLocalPort = (int) _stmt.getLong(_columnIndexOfLocalPort);
                final String _tmpRemoteIp = _stmt.getText(_columnIndexOfRemoteIp);
                final int _tmpRemotePort = (int) _stmt.getLong(_columnIndexOfRemotePort);
                final String _tmpDomain = _stmt.isNull(_columnIndexOfDomain) ? null : _stmt.getText(_columnIndexOfDomain);
                // The byte and request counts stay long, so totals past 2^31 keep their value,
                // unlike the narrowed uid and ports.
                final long _tmpTxBytes = _stmt.getLong(_columnIndexOfTxBytes);
                final long _tmpRxBytes = _stmt.getLong(_columnIndexOfRxBytes);
                final long _tmpRequestCount = _stmt.getLong(_columnIndexOfRequestCount);
                // Arguments follow the entity constructor's order, which is also the table's
                // column order. A field added to ConnectionLogEntity needs a matching column
                // lookup and read here as well.
                _result = new ConnectionLogEntity(_tmpId, _tmpTimestampStart, _tmpTimestampLast, _tmpUid, _tmpPackageName, _tmpAppLabel, _tmpProtocol, _tmpLocalIp, _tmpLocalPort, _tmpRemoteIp, _tmpRemotePort, _tmpDomain, _tmpTxBytes, _tmpRxBytes, _tmpRequestCount);
            }
        } finally {
            // Closes the statement even when binding or reading throws.
            _stmt.close();
        }
        // The entity comes back typed as Object through Function1, so a caller needs a cast back
        // to ConnectionLogEntity.
        return _result;
    }
}
