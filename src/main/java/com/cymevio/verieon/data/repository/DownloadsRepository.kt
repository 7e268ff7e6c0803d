package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.Track

import java.io.File

import kotlinx.coroutines.flow.Flow

interface DownloadsRepository {
    fun downloads(): Flow<List<DownloadItem>>
    fun storageUsedBytes(): Flow<Long>
    fun downloadCount(): Flow<Int>
    fun isDownloaded(videoId: String): Flow<Boolean>
    fun downloadState(videoId: String): Flow<DownloadItem?>
    /** Returns the local file for a downloaded track, or null if not downloaded. */
    suspend fun localFileFor(videoId: String): File?
    /** Returns the full DownloadItem for a downloaded track, or null. */
    suspend fun localDownloadFor(videoId: String): DownloadItem?
    suspend fun checkCacheAlert(): Boolean

    /**
     * These are plain, non-suspending functions and can be called outside a coroutine.
     */
    fun enqueue(track: Track)
    fun downloadAll(tracks: List<Track>)
    fun pause(videoId: String)
    fun resume(videoId: String)
    fun retry(videoId: String)
    fun retryAllFailed()
    fun remove(videoId: String)
    /**
     * Java callers must catch or declare InterruptedException. Kotlin callers are not forced to.
     */
    @Throws(InterruptedException::class)
    fun getAllSync(): List<DownloadItem>
    /** Wipes the on-disk stream (playback) cache. */
    suspend fun clearStreamCache()
}
