/*
 * Checks the data layer through the same factories AppModule uses. Each test builds a Room
 * database with provideAppDatabase and records it in opened so the @After method closes it. The
 * test then wraps the database's DAOs, plus a PreferencesStore, in a RoomLibraryRepository. Rules
 * for playlists, likes, history and recent searches are checked by reading the first emission of
 * each Flow after a write. One test writes an older schema file by hand before Room opens it, so
 * the migrations run. The settings tests reach the store's private DataStore by reflection to
 * plant values that no setter would write.
 */
package com.cymevio.verieon

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.cymevio.verieon.data.local.AppDatabase
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.RecentSearch
import com.cymevio.verieon.data.repository.RoomLibraryRepository
import com.cymevio.verieon.di.AppModule
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.ProxyType
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer as AppModule joins it: Room (new and upgraded), the settings store, the library's rules. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * Robolectric's application context; every database and store in these tests is built from it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every database a test opens is added here, so close() can release all of them, even when one
     * test opens several.
     */
    private val opened = mutableListOf<AppDatabase>()

    /**
     * Only the id varies, so equality checks on track lists come down to the ids.
     */
    private fun track(id: String) = Track(id, "Title $id", "Artist", "Album", 200, null)

    /**
     * Calls the factory afresh each time; also() registers the instance for closing before
     * returning it.
     */
    private fun database() = AppModule.provideAppDatabase(context).also { opened += it }

    /**
     * The default argument builds a separate store. The pause-history test passes its own instance
     * so that the flag it sets is the one the repository reads.
     */
    private fun repository(db: AppDatabase, prefs: PreferencesStore = AppModule.providePreferencesStore(context)) =
        RoomLibraryRepository(db.likedTrackDao(), db.playlistDao(), db.historyDao(), db.aiEventDao(), prefs)

    /** The DataStore behind every PreferencesStore, to write what no setter writes. */
    @Suppress("UNCHECKED_CAST")
    private fun PreferencesStore.rawStore(): DataStore<Preferences> =
        PreferencesStore::class.java.getDeclaredField("dataStore").apply { isAccessible = true }
            .get(this) as DataStore<Preferences>

    /**
     * Runs after every test, passed or failed, so no Room connection is left open for the next
     * test.
     */
    @After
    fun close() = opened.forEach { it.close() }

    @Test
    fun newDatabaseKeepsPlaylistsAndRecentSearches() = runBlocking {
        val db = database()
        val repo = repository(db)
        // createPlaylist returns the id that every later call on this playlist uses.
        val id = repo.createPlaylist("Mix")
        repo.addTracksToPlaylist(id, listOf(track("a"), track("b")))
        repo.addToPlaylist(id, track("c"))
        // The tracks keep insertion order across the bulk add and the single add: a and b from the
        // list, then c.
        assertEquals(listOf("a", "b", "c"), repo.playlistTracks(id).first().map { it.videoId })
        assertEquals(3, repo.playlist(id).first()!!.trackCount)

        // Removing the middle track keeps a and c in order and drops the count to 2. The count is
        // read through playlists(), where single() would fail if more than one playlist existed.
        repo.removeFromPlaylist(id, "b")
        assertEquals(listOf("a", "c"), repo.playlistTracks(id).first().map { it.videoId })
        assertEquals(2, repo.playlists().first().single().trackCount)

        // After deletion, the count reads 0 and asking for the old id's tracks yields an empty
        // list, not an error.
        repo.deletePlaylist(id)
        assertEquals(0, repo.playlistCount().first())
        assertEquals(emptyList<Track>(), repo.playlistTracks(id).first())

        val searches = db.recentSearchDao()
        searches.insert(RecentSearch("lofi", 1))
        searches.insert(RecentSearch("jazz", 2))
        // "lofi" is inserted a second time with timestamp 3. The expected result lists it once and
        // ahead of "jazz" (timestamp 2), so the DAO keeps one row per query, newest first.
        searches.insert(RecentSearch("lofi", 3))
        assertEquals(listOf("lofi", "jazz"), searches.getAll().first().map { it.query })
        // deleteAll leaves the table empty, and getAll then emits an empty list.
        searches.deleteAll()
        assertEquals(emptyList<RecentSearch>(), searches.getAll().first())
    }

    /**
     * No migration says what version 1 held, so the old file is the earliest schema the migrations
     * define: version 2, built by MIGRATION_1_2's own SQL.
     */
    @Test
    fun oldDatabaseUpgradesAndKeepsItsRows() = runBlocking {
        // Opens octave.db outside Room, declaring version 2. onCreate runs MIGRATION_1_2's SQL to
        // lay down that schema, and onUpgrade does nothing because only creation is wanted.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context)
            .name("octave.db")
            .callback(object : SupportSQLiteOpenHelper.Callback(2) {
                override fun onCreate(db: SupportSQLiteDatabase) = AppDatabase.MIGRATION_1_2.migrate(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            })
            .build()
        // Touching writableDatabase triggers onCreate. The row inserted next has a null album and
        // a null thumbnail.
        FrameworkSQLiteOpenHelperFactory().create(config).apply {
            writableDatabase.execSQL(
                "INSERT INTO liked_tracks (videoId, title, artist, album, thumbnailUrl, durationSeconds, likedAt) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>("old1", "Old Song", "Old Artist", null, null, 180L, 1000L),
            )
            // The helper must close before Room opens the same file. Room then finds version 2 and
            // runs the migrations from there.
            close()
        }

        // Room opens and migrates the file, and the row written at version 2 must still come back
        // through the DAO.
        val db = database()
        assertEquals(listOf("old1"), db.likedTrackDao().getAll().first().map { it.videoId })
        // Reads every table name from sqlite_master. generateSequence pulls rows until moveToNext
        // returns false, at which point the null ends the sequence.
        val tables = db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toSet()
        }
        // These are tables that later migrations add. The whole set is passed as the failure
        // message, so a missing table can be seen by name.
        assertTrue(tables.toString(), tables.containsAll(listOf("downloads", "lyrics", "track_eq", "recent_searches")))
        // Once every migration has run, the file is expected to report schema version 7.
        assertEquals(7, db.openHelper.readableDatabase.version)
        // A table created by a migration must accept writes: one insert yields exactly one row.
        db.recentSearchDao().insert(RecentSearch("after upgrade", 5))
        assertEquals(1, db.recentSearchDao().getAll().first().size)
    }

    @Test
    fun settingsSetThroughTheStoreAreReadByANewStore() = runBlocking {
        // Every proxy field is set to a non-default value, so a field that failed to persist would
        // break the equality check below.
        val proxy = ProxySettings(true, ProxyType.SOCKS, "10.0.0.2", 1080, "user", "secret")
        // All writes go through one store, and a second store from the same factory must read them
        // back. This shows the values live in storage, not in the instance.
        AppModule.providePreferencesStore(context).apply {
            setSkin("concert")
            setAudioQuality(AudioQuality.AUTO)
            setProxySettings(proxy)
        }
        val fresh = AppModule.providePreferencesStore(context)
        assertEquals("concert", fresh.skinKey.first())
        assertEquals(AudioQuality.AUTO, fresh.audioQuality.first())
        assertEquals(proxy, fresh.proxySettings.first())
    }

    @Test
    fun settingsOutOfRangeOrUnknownFallBack() = runBlocking {
        val store = AppModule.providePreferencesStore(context)
        // 1.5 and -3 are both outside -1..1. The raw read below shows the stored workout value is
        // already 1, so clamping happens on write.
        store.setMoodDialOffset("workout", 1.5f)
        store.setMoodDialOffset("night", -3f)
        assertEquals(1f, store.rawStore().data.first()[store.moodDialOffsetWorkoutKey])
        assertEquals(1f, store.moodDialOffset("workout").first())
        // Night's offset reads -1, the lower bound of the clamp.
        assertEquals(-1f, store.moodDialOffset("night").first())

        // Writes strings no setter produces: an unknown quality name, an unknown proxy type and a
        // port that is not a number.
        store.rawStore().edit {
            it[store.audioQualityKey] = "lossless-9000"
            it[store.proxyTypeKey] = "carrier-pigeon"
            it[store.proxyPortKey] = "eighty"
        }
        // An unrecognised quality string reads back as HIGH.
        assertEquals(AudioQuality.HIGH, store.audioQuality.first())
        val proxy = store.proxySettings.first()
        // An unknown proxy type falls back to HTTP, and a port that won't parse falls back to
        // 8080.
        assertEquals(ProxyType.HTTP, proxy.type)
        assertEquals(8080, proxy.port)
    }

    @Test
    fun likesToggleAndRemovalKeepHistory() = runBlocking {
        val repo = repository(database())
        // toggleLike returns the like state after the call: true when it adds a like, false when
        // it removes one.
        assertTrue(repo.toggleLike(track("x")))
        assertTrue(repo.isLiked("x").first())
        // like() adds y without toggling, so both x and y are liked at this point.
        repo.like(track("y"))
        assertEquals(setOf("x", "y"), repo.likedSongs().first().map { it.videoId }.toSet())
        assertFalse(repo.toggleLike(track("x")))
        assertFalse(repo.isLiked("x").first())

        // y is played and then removed from the library. Its like goes (the count reads 0), but
        // its entry in the play history stays.
        repo.recordPlay(track("y"))
        repo.removeFromLibrary(listOf("y"))
        assertEquals(0, repo.likedCount().first())
        assertEquals(listOf("y"), repo.history().first().map { it.videoId })
    }

    @Test
    fun playsCountUpUnlessListenHistoryIsPaused() = runBlocking {
        val prefs = AppModule.providePreferencesStore(context)
        val repo = repository(database(), prefs)
        // Two plays of one track give a play count of 2 but only one history entry, so history
        // holds one row per track.
        repo.recordPlay(track("p"))
        repo.recordPlay(track("p"))
        assertEquals(2, repo.playCount("p"))
        assertEquals(1, repo.historyCount().first())

        // While history is paused, recordPlay neither counts nor records. p stays at 2, and q
        // never appears in history.
        prefs.setPauseListenHistory(true)
        try {
            repo.recordPlay(track("p"))
            repo.recordPlay(track("q"))
            assertEquals(2, repo.playCount("p"))
            assertEquals(listOf("p"), repo.history().first().map { it.videoId })
        } finally {
            // Turning the flag off in finally leaves history on for the plays below. q then counts
            // from 1, which shows the paused play of q was dropped.
            prefs.setPauseListenHistory(false)
        }
        repo.recordPlay(track("q"))
        assertEquals(1, repo.playCount("q"))
    }
}
