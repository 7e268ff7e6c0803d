/*
 * Wires the app's singletons for Hilt: one OkHttpClient, one Room database and one
 * PreferencesStore. The client's DNS, proxy selection and proxy authentication are all built from
 * the same NetworkConfig. That client is then handed to the InnerTube, LRCLIB and translator
 * clients, so they share its timeouts and proxy setup. Repository and config interfaces are bound
 * to their implementations here, and every DAO comes from the single database.
 */
package com.cymevio.verieon.di

import android.content.Context
import androidx.room.Room
import com.cymevio.verieon.data.innertube.ClientConfigProvider
import com.cymevio.verieon.data.innertube.InnerTubeClient
import com.cymevio.verieon.data.innertube.InnerTubeSearchRepository
import com.cymevio.verieon.data.innertube.RemoteClientConfig
import com.cymevio.verieon.data.innertube.SearchRepository
import com.cymevio.verieon.data.local.AiEventDao
import com.cymevio.verieon.data.local.AppDatabase
import com.cymevio.verieon.data.local.DownloadDao
import com.cymevio.verieon.data.local.HistoryDao
import com.cymevio.verieon.data.local.LikedTrackDao
import com.cymevio.verieon.data.local.LyricsDao
import com.cymevio.verieon.data.local.PlaylistDao
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.RecentSearchDao
import com.cymevio.verieon.data.local.TrackEqDao
import com.cymevio.verieon.data.lrclib.LrcLibClient
import com.cymevio.verieon.data.network.IpVersionDns
import com.cymevio.verieon.data.network.NetworkConfig
import com.cymevio.verieon.data.network.OctaveProxyAuthenticator
import com.cymevio.verieon.data.network.OctaveProxySelector
import com.cymevio.verieon.data.repository.DefaultLyricsRepository
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.InnerTubeMusicRepository
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.data.repository.LyricsRepository
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.data.repository.RoomDownloadsRepository
import com.cymevio.verieon.data.repository.RoomLibraryRepository
import com.cymevio.verieon.domain.lyrics.Translator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The DNS, proxy selector and proxy authenticator below each receive this same instance.
     */
    @Provides @Singleton
    fun provideNetworkConfig(): NetworkConfig = NetworkConfig()

    /**
     * Every request gets 30-second connect, read and write timeouts, and the LRCLIB, translator
     * and InnerTube clients all take this one instance.
     */
    @Provides @Singleton
    fun provideOkHttpClient(
        networkConfig: NetworkConfig,
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .dns(IpVersionDns(networkConfig))
        .proxySelector(OctaveProxySelector(networkConfig))
        .proxyAuthenticator(OctaveProxyAuthenticator(networkConfig))
        .build()

    /**
     * Binds RemoteClientConfig to the interface, so InnerTubeClient depends only on
     * ClientConfigProvider.
     */
    @Provides @Singleton
    fun provideClientConfigProvider(impl: RemoteClientConfig): ClientConfigProvider = impl

    /**
     * Built from the shared HTTP client, the singleton PreferencesStore and the bound
     * ClientConfigProvider.
     */
    @Provides @Singleton
    fun provideInnerTubeClient(
        okHttpClient: OkHttpClient,
        preferencesStore: com.cymevio.verieon.data.local.PreferencesStore,
        clientConfigProvider: ClientConfigProvider,
    ): InnerTubeClient = InnerTubeClient(okHttpClient, preferencesStore, clientConfigProvider)

    @Provides @Singleton
    fun provideSearchRepository(impl: InnerTubeSearchRepository): SearchRepository = impl

    @Provides @Singleton
    fun provideMusicRepository(impl: InnerTubeMusicRepository): MusicRepository = impl

    /**
     * Opening an older file runs these migrations in sequence up to version 7. With no destructive
     * fallback set, Room fails at open if a needed step is missing from this list.
     */
    @Provides @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "octave.db",
        )
            .addMigrations(
                AppDatabase.MIGRATION_1_2,
                AppDatabase.MIGRATION_2_3,
                AppDatabase.MIGRATION_3_4,
                AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6,
                AppDatabase.MIGRATION_6_7,
            )
            .build()

    /**
     * Not scoped, so each injection calls the accessor again, but always on the one singleton
     * database.
     */
    @Provides
    fun provideTrackEqDao(db: AppDatabase): TrackEqDao = db.trackEqDao()

    @Provides
    fun provideLyricsDao(db: AppDatabase): LyricsDao = db.lyricsDao()

    /**
     * Reuses the shared OkHttpClient, so lyrics lookups go through the same proxy and timeout
     * settings.
     */
    @Provides @Singleton
    fun provideLrcLibClient(okHttpClient: OkHttpClient): LrcLibClient =
        LrcLibClient(okHttpClient)

    @Provides @Singleton
    fun provideTranslator(okHttpClient: OkHttpClient): Translator =
        Translator(okHttpClient)

    /**
     * Callers depend on LyricsRepository, and Hilt supplies DefaultLyricsRepository as its single
     * instance.
     */
    @Provides @Singleton
    fun provideLyricsRepository(impl: DefaultLyricsRepository): LyricsRepository = impl

    @Provides
    fun provideRecentSearchDao(db: AppDatabase): RecentSearchDao = db.recentSearchDao()

    @Provides
    fun provideLikedTrackDao(db: AppDatabase): LikedTrackDao = db.likedTrackDao()

    @Provides
    fun providePlaylistDao(db: AppDatabase): PlaylistDao = db.playlistDao()

    @Provides
    fun provideHistoryDao(db: AppDatabase): HistoryDao = db.historyDao()

    @Provides
    fun provideAiEventDao(db: AppDatabase): AiEventDao = db.aiEventDao()

    @Provides
    fun provideDownloadDao(db: AppDatabase): DownloadDao = db.downloadDao()

    /**
     * Exposes the Room-backed downloads implementation through the DownloadsRepository interface.
     */
    @Provides @Singleton
    fun provideDownloadsRepository(impl: RoomDownloadsRepository): DownloadsRepository = impl

    /**
     * Exposes RoomLibraryRepository through LibraryRepository, so library callers share one
     * instance.
     */
    @Provides @Singleton
    fun provideLibraryRepository(impl: RoomLibraryRepository): LibraryRepository = impl

    /**
     * Uses the application context, so the single store does not hold on to any activity.
     */
    @Provides @Singleton
    fun providePreferencesStore(@ApplicationContext context: Context): PreferencesStore =
        PreferencesStore(context)
}
