/*
 * Keeps a set of strings in a Preferences DataStore file in the app's files directory, shared
 * through one instance per process. Both write methods use the "bypass_packages" key and run
 * asynchronously on an IO scope. Reads take any key, either as a live Flow or as a one-time
 * snapshot. A snapshot read right after a write may still show the old set, because the write is
 * only launched.
 */
package com.calrivik.library.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DataStoreUtils(context: Context) {
    val dataStore: DataStore<Preferences> =
    PreferenceDataStoreFactory.create(produceFile = {context.filesDir.resolve("bypassapps.preferences_pb")})
    /**
     * SupervisorJob keeps one failed edit from cancelling the scope, so later writes can still
     * launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Convert Flow to StateFlow so it updates automatically in the background
        dataStore.data.stateIn(scope, SharingStarted.Eagerly, emptyPreferences())
    }

    fun stringSetFlow(key: String): Flow<Set<String>> {
        return dataStore.data.map { prefs -> prefs[stringSetPreferencesKey(key)] ?: setOf() }
    }

    fun addStringToSet(id: String) {
        scope.launch {
            // edit runs this read and write as one transaction, so concurrent adds don't overwrite
            // each other. Adding "a" to {"a"} leaves {"a"}.
            dataStore.edit { prefs ->
                val currentSet = prefs[stringSetPreferencesKey("bypass_packages")] ?: setOf()
                prefs[stringSetPreferencesKey("bypass_packages")] = currentSet + id
            }
        }
    }

    fun removeStringFromSet(id: String) {
        scope.launch {
            // A missing key counts as an empty set, and removing an absent id writes back the same
            // set.
            dataStore.edit { prefs ->
                val currentSet = prefs[stringSetPreferencesKey("bypass_packages")] ?: setOf()
                prefs[stringSetPreferencesKey("bypass_packages")] = currentSet - id
            }
        }
    }

    suspend  fun getStringSetAwait(key: String): Set<String> {
        return dataStore.data.first()[stringSetPreferencesKey(key)] ?: setOf()
    }

    companion object {
        @Volatile
        private var instance: DataStoreUtils? = null

        /** The one instance of the process, made on first use from the application context. */
        fun getInstance(context: Context): DataStoreUtils =
            instance ?: synchronized(this) {
                // DataStore allows only one active instance per file in a process, which this
                // single instance keeps.
                instance ?: DataStoreUtils(context.applicationContext).also { instance = it }
            }
    }
}
