/*
 * Declares the Room database over nine entity tables at schema version 7, with eight DAO accessors
 * whose implementations Room generates. The companion holds one Migration per step from 1 to 7.
 * Room chains the steps in order when it opens an older file, so a version-3 database runs 3→4,
 * 4→5, 5→6 and then 6→7. The steps only create tables or rebuild lyrics, so rows in earlier tables
 * are kept.
 */
package com.cymevio.verieon.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version must equal the last migration's end version. Because exportSchema is false, the
 * CREATE statements below must be kept in step with the entity classes by hand; Room checks the
 * migrated tables against them and refuses to open on any difference.
 */
@Database(
    entities = [
        LikedTrackEntity::class,
        PlaylistEntity::class,
        PlaylistTrackEntity::class,
        HistoryEntity::class,
        AiEventEntity::class,
        DownloadEntity::class,
        LyricsEntity::class,
        TrackEqEntity::class,
        RecentSearch::class
    ],
    version = 7,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun likedTrackDao(): LikedTrackDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun historyDao(): HistoryDao
    abstract fun recentSearchDao(): RecentSearchDao
    abstract fun aiEventDao(): AiEventDao
    abstract fun downloadDao(): DownloadDao
    abstract fun lyricsDao(): LyricsDao
    abstract fun trackEqDao(): TrackEqDao

    /**
     * Each migrate call runs inside the upgrade transaction, so if a statement throws, the upgrade
     * is rolled back.
     */
    companion object {
        /** v1 → v2: add liked tracks, playlists, history and AI event tables. */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Columns without NOT NULL must map to nullable entity fields, because Room
                // compares the NOT NULL flags column by column.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `liked_tracks` (" +
                        "`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                        "`artist` TEXT NOT NULL, `album` TEXT, `thumbnailUrl` TEXT, " +
                        "`durationSeconds` INTEGER, `likedAt` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
                // AUTOINCREMENT stops SQLite from reusing the id of a deleted playlist.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `playlists` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, " +
                        "`updatedAt` INTEGER NOT NULL)"
                )
                // The composite key lets a track appear at most once per playlist, with position
                // holding its order. Deleting a playlist row cascades to its track rows.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `playlist_tracks` (" +
                        "`playlistId` INTEGER NOT NULL, `videoId` TEXT NOT NULL, " +
                        "`position` INTEGER NOT NULL, `title` TEXT NOT NULL, " +
                        "`artist` TEXT NOT NULL, `album` TEXT, `thumbnailUrl` TEXT, " +
                        "`durationSeconds` INTEGER, `addedAt` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`playlistId`, `videoId`), " +
                        "FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) " +
                        "ON UPDATE NO ACTION ON DELETE CASCADE )"
                )
                // The index name follows Room's index_<table>_<column> pattern, which the schema
                // check requires to match.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_playlist_tracks_playlistId` " +
                        "ON `playlist_tracks` (`playlistId`)"
                )
                // Keyed on videoId, so a later insert for the same track replaces the single row
                // instead of adding one. The completed column stores a boolean as 0 or 1.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `history` (" +
                        "`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                        "`artist` TEXT NOT NULL, `album` TEXT, `thumbnailUrl` TEXT, " +
                        "`durationSeconds` INTEGER, `playedAt` INTEGER NOT NULL, " +
                        "`playCount` INTEGER NOT NULL, `completed` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
                // Matches AiEventEntity: its autoGenerate key becomes INTEGER PRIMARY KEY
                // AUTOINCREMENT, and contextJson is the only nullable column.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ai_events` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`videoId` TEXT NOT NULL, `eventType` TEXT NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, `contextJson` TEXT)"
                )
                // Backs the Index("videoId") on AiEventEntity and speeds the join in
                // getSkipEvents.
                db.execSQL(
                    "CREATE INDEX IF NOT EXISTS `index_ai_events_videoId` " +
                        "ON `ai_events` (`videoId`)"
                )
            }
        }

        /** v2 → v3: add downloads table. */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Mirrors DownloadEntity: Int itag and the Long size fields all take INTEGER
                // affinity. totalBytes is NOT NULL because an unknown size is stored as -1.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `downloads` (" +
                        "`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, " +
                        "`artist` TEXT NOT NULL, `album` TEXT, `thumbnailUrl` TEXT, " +
                        "`durationSeconds` INTEGER, `filePath` TEXT NOT NULL, " +
                        "`fileSizeBytes` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, " +
                        "`itag` INTEGER NOT NULL, `status` TEXT NOT NULL, " +
                        "`errorMessage` TEXT, `downloadedAt` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
            }
        }

        /** v3 → v4: add lyrics table. */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `lyrics` (" +
                        "`videoId` TEXT NOT NULL, " +
                        "`syncedLrc` TEXT, `plainText` TEXT, " +
                        "`translatedHi` TEXT, `translatedEn` TEXT, `romanized` TEXT, " +
                        "`provider` TEXT NOT NULL, `fetchedAt` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
            }
        }

        /** v4 → v5: drop the romanized column. */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            // Older SQLite cannot drop a column, so the table is rebuilt: create lyrics_new
            // without romanized, copy the rows, drop lyrics, then rename.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `lyrics_new` (" +
                        "`videoId` TEXT NOT NULL, " +
                        "`syncedLrc` TEXT, `plainText` TEXT, " +
                        "`translatedHi` TEXT, `translatedEn` TEXT, " +
                        "`provider` TEXT NOT NULL, `fetchedAt` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
                // Copies every row, keeping its seven other values unchanged and discarding its
                // romanized text.
                db.execSQL(
                    "INSERT INTO `lyrics_new` (`videoId`, `syncedLrc`, `plainText`, " +
                        "`translatedHi`, `translatedEn`, `provider`, `fetchedAt`) " +
                        "SELECT `videoId`, `syncedLrc`, `plainText`, " +
                        "`translatedHi`, `translatedEn`, `provider`, `fetchedAt` " +
                        "FROM `lyrics`"
                )
                // The drop must come after the copy and before the rename, because the rename
                // needs the name lyrics to be free.
                db.execSQL("DROP TABLE IF EXISTS `lyrics`")
                db.execSQL("ALTER TABLE `lyrics_new` RENAME TO `lyrics`")
            }
        }

        /** v5 → v6: per-track EQ preset/bands table. */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Holds one EQ setting per track as a single TEXT value.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `track_eq` (" +
                        "`videoId` TEXT NOT NULL, `presetOrBands` TEXT NOT NULL, " +
                        "PRIMARY KEY(`videoId`))"
                )
            }
        }

        /** v6 → v7: recent searches table. */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Keyed on the query text, so a given query string occupies at most one row.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `recent_searches` (" +
                        "`query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`query`))"
                )
            }
        }
    }
}
