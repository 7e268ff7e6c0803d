package com.cymevio.verieon.data.innertube

import android.content.Context
import com.cymevio.verieon.data.local.PreferencesStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds the live list of InnerTube client identities and keeps it fresh from a
 * remote, signed JSON file.
 *
 * Lookup order at startup: last-fetched cache → bundled asset → hardcoded fallback.
 * [refreshIfStale] checks if the configured URL has a newer version and, after a
 * 6 h minimum between fetches, downloads + verifies + applies it. The bundled
 * list is kept as a safety net and restored automatically after repeated
 * playback failures.
 */
@Singleton
class RemoteClientConfig @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttp: OkHttpClient,
    private val preferencesStore: PreferencesStore,
) : ClientConfigProvider {

    private data class State(
        val clients: List<ClientIdentity>,
        val source: ClientConfigSource,
        val updatedAt: String?,
        val fetchedAtMs: Long?,
        val update: UpdateInfo?,
    )

    @Volatile private var state: State = State(
        clients = loadBundled(),
        source = ClientConfigSource.BUNDLED,
        updatedAt = null,
        fetchedAtMs = null,
        update = null,
    )

    @Volatile private var lastFetchAttemptMs: Long = 0L
    private val failureTracker = PlaybackFailureTracker(ROLLBACK_AFTER_FAILURES)

    /**
     * Any failure, such as a missing asset or a parse error, falls back to BuiltInClients.DEFAULT.
     */
    private fun loadBundled(): List<ClientIdentity> =
        runCatching {
            context.assets.open(BUNDLED_ASSET).bufferedReader().use { reader ->
                ClientConfigParser.parseDocument(reader.readText()).getOrThrow().clients
            }
        }.getOrNull() ?: BuiltInClients.DEFAULT

    /**
     * Restore the cached remote config (if any) on startup, then refresh it
     * if it is stale.
     */
    suspend fun initialize() {
        // An unreadable preference counts as enabled.
        val enabled = runCatching { preferencesStore.remoteClientConfigEnabled.first() }.getOrDefault(true)
        // When disabled, neither the cache nor the network is used, and state stays on the bundled
        // list.
        if (!enabled) return
        // Unreadable or blank stored JSON counts as no cache.
        val raw = runCatching { preferencesStore.remoteClientsJson.first() }.getOrNull()
            ?.takeIf { it.isNotBlank() }
        // A cache that fails to parse is ignored, leaving the bundled state.
        val doc = raw?.let { ClientConfigParser.parseDocument(it).getOrNull() }
        if (doc != null) {
            val fetchedAt = runCatching { preferencesStore.remoteConfigFetchedAt.first() }.getOrNull()
            state = State(
                clients = doc.clients,
                source = ClientConfigSource.CACHED,
                updatedAt = doc.updatedAt,
                fetchedAtMs = fetchedAt,
                update = doc.update,
            )
        }
        // This still runs when a cache was restored, so a stale cache gets replaced.
        refreshIfStale()
    }

    /**
     * Fetch + verify the remote config if the last fetch is older than
     * [FETCH_INTERVAL_MS] (6 h). Safe to call on every app launch — the
     * 6-h throttle prevents hammering the server on repeated foreground events.
     * Does nothing if the user has toggled remote-config off.
     */
    suspend fun refreshIfStale() {
        val now = System.currentTimeMillis()
        // lastFetchAttemptMs starts at 0 and is not persisted, so the first call in each process
        // always fetches.
        if (now - lastFetchAttemptMs < FETCH_INTERVAL_MS) return
        refreshNow()
    }

    /**
     * Force a config refresh from the remote signed URL, bypassing the 6-h
     * throttle.
     * Does nothing if the user has toggled remote-config off.
     */
    suspend fun refreshNow(): RefreshResult = withContext(Dispatchers.IO) {
        val enabled = runCatching { preferencesStore.remoteClientConfigEnabled.first() }.getOrDefault(true)
        if (!enabled) {
            return@withContext RefreshResult.Disabled
        }
        val configured = DEFAULT_CONFIG_URL
        if (configured.isBlank()) return@withContext RefreshResult.NotConfigured
        // Stamped before the network calls, so a failed or rejected fetch still holds off
        // refreshIfStale for the full interval.
        lastFetchAttemptMs = System.currentTimeMillis()

        try {
            val payload = fetchBytes(configured) ?: return@withContext RefreshResult.Failed(
                "Empty response from $configured"
            )
            val sigUrl = "$configured.sig"
            val sigText = fetchBytes(sigUrl)?.decodeToString()
                ?: return@withContext RefreshResult.Failed("No signature file at $sigUrl")

            val publicKeyPem = context.assets.open(PUBLIC_KEY_ASSET)
                .bufferedReader().use { it.readText() }

            // Verification runs on the raw bytes before parsing or storing, so only signed
            // payloads ever reach the persisted cache.
            if (!ClientConfigParser.verifySignature(payload, sigText, publicKeyPem)) {
                return@withContext RefreshResult.Failed(
                    "Bad signature — remote file rejected"
                )
            }

            val doc = ClientConfigParser.parseDocument(payload.decodeToString())
                .getOrElse { return@withContext RefreshResult.Failed("Invalid remote config: ${it.message}") }

            // Reached only after both the signature check and parse succeed; initialize later
            // parses this same text as the CACHED source.
            preferencesStore.setRemoteClientsJson(payload.decodeToString())
            preferencesStore.setRemoteConfigFetchedAt(System.currentTimeMillis())

            state = State(
                clients = doc.clients,
                source = ClientConfigSource.REMOTE,
                updatedAt = doc.updatedAt,
                fetchedAtMs = System.currentTimeMillis(),
                update = doc.update,
            )
            // A successful refresh also counts as a success for the tracker, so failures under the
            // previous list don't carry over.
            failureTracker.recordSuccess()
            RefreshResult.Updated(ClientConfigSource.REMOTE)
        } catch (e: Exception) {
            RefreshResult.Failed(e.message ?: e.javaClass.simpleName)
        }
    }

    private fun fetchBytes(url: String): ByteArray? {
        val request = Request.Builder().url(url).get().build()
        // execute() blocks the calling thread, which is why refreshNow runs on Dispatchers.IO.
        return okHttp.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("HTTP ${response.code} from $url")
            }
            response.body?.bytes()
        }
    }

    override fun recordPlaybackSuccess() {
        failureTracker.recordSuccess()
    }

    override fun recordPlaybackFailure() {
        // A rollback happens only when the tracker reports the threshold; an already-bundled list
        // is left untouched.
        if (!failureTracker.recordFailure()) return
        if (state.source == ClientConfigSource.BUNDLED) return
        // Too many failures with a remote or cached list: roll back to the bundled one.
        state = State(
            clients = loadBundled(),
            source = ClientConfigSource.BUNDLED,
            updatedAt = null,
            fetchedAtMs = null,
            update = null,
        )
    }

    override fun currentClients(): List<ClientIdentity> = state.clients
    override fun currentSource(): ClientConfigSource = state.source
    override fun currentUpdate(): UpdateInfo? = state.update

    fun describeState(): String {
        val base = when (state.source) {
            ClientConfigSource.BUNDLED -> "Bundled config"
            ClientConfigSource.REMOTE -> "Remote config"
            ClientConfigSource.CACHED -> "Cached remote config"
        }
        // A null updatedAt adds no suffix.
        val stamp = state.updatedAt?.let { " (updated $it)" }.orEmpty()
        return "$base — ${state.clients.size} clients$stamp"
    }

    sealed class RefreshResult {
        /** Remote config checking is toggled off by the user. */
        object Disabled : RefreshResult()
        object NotConfigured : RefreshResult()
        data class Updated(val source: ClientConfigSource) : RefreshResult()
        data class Failed(val reason: String) : RefreshResult()
    }

    companion object {
        private const val BUNDLED_ASSET = "clients.json"
        private const val PUBLIC_KEY_ASSET = "clients_pubkey.pem"

        /** Empty: no remote endpoint is configured, so [refreshNow] reports NotConfigured. */
        const val DEFAULT_CONFIG_URL = ""
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        const val FETCH_INTERVAL_MS = 6 * 60 * 60 * 1000L
        const val ROLLBACK_AFTER_FAILURES = 3
    }
}
