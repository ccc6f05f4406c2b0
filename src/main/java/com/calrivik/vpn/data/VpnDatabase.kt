/*
 * Declares the Room database over both entity tables and hands out one instance per process
 * through double-checked locking. getInstance reads the volatile field without a lock and locks
 * only on a miss, then checks again, so concurrent first calls still build a single database.
 */
package com.calrivik.vpn.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [VpnConfigEntity::class, ConnectionLogEntity::class], version = 1, exportSchema = false)
abstract class VpnDatabase : RoomDatabase() {
    abstract fun vpnConfigDao(): VpnConfigDao_Impl

    abstract fun connectionLogDao(): ConnectionLogDao_Impl

    companion object {
        @Volatile
        private var instance: VpnDatabase? = null

        /** The one database of the process, shared by the activity and the tunnel service. */
        fun getInstance(context: Context): VpnDatabase =
            instance ?: synchronized(this) {
                // The application context is used so that the instance does not hold whichever
                // activity or service called first.
                instance ?: Room.databaseBuilder(context.applicationContext, VpnDatabase::class.java, "vpn.db")
                    .build().also { instance = it }
            }
    }
}
