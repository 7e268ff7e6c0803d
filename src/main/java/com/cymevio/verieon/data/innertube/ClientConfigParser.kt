package com.cymevio.verieon.data.innertube

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import org.json.JSONObject

/**
 * Pure, Android-free parsing + verification for the YouTube InnerTube client
 * config and its detached ECDSA signature.
 *
 * Deliberately has NO dependency on [android.content.Context], OkHttp, or
 * anything else from the android framework, so it is unit-testable on the plain
 * JVM.
 */
object ClientConfigParser {

    const val MAX_CLIENTS = 12

    /** Hosts a client entry in the config may name. */
    val ALLOWED_HOSTS = setOf(
        "music.youtube.com",
        "www.youtube.com",
        "youtubei.googleapis.com",
    )

    /** Parses and validates a client-config document. Returns a failed [Result]
     *  wrapping the error on any structural violation — an unknown/absent host,
     *  a bad numeric id, a missing required field, etc. Unknown extra JSON
     *  fields are ignored. */
    fun parseDocument(jsonText: String): Result<ClientConfigDocument> = runCatching {
        // Malformed JSON throws here and, like every require below, surfaces as a failed Result
        // rather than escaping.
        val root = JSONObject(jsonText)
        // An absent version counts as 1; only an explicit value below 1 is rejected.
        val version = root.optInt("version", 1)
        require(version >= 1) { "config version must be >= 1" }
        val updatedAt = root.optString("updatedAt").takeIf { it.isNotBlank() }

        val clientsArr = root.optJSONArray("clients")
            ?: throw IllegalArgumentException("config has no 'clients' array")
        // An empty list is rejected as well as one longer than MAX_CLIENTS, so a parsed document
        // always has at least one client.
        require(clientsArr.length() in 1..MAX_CLIENTS) {
            "config must list 1..$MAX_CLIENTS clients, found ${clientsArr.length()}"
        }
        // Order is kept as written; one bad entry fails the whole document instead of being
        // skipped.
        val clients = (0 until clientsArr.length()).map { i ->
            val obj = clientsArr.optJSONObject(i)
                ?: throw IllegalArgumentException("client #$i is not an object")
            parseClient(obj)
        }
        val names = clients.map { it.name }
        // Names are compared exactly, so two names differing only by case are not duplicates.
        require(names.size == names.toSet().size) {
            "config lists a client name twice: ${names.groupBy { it }.filterValues { it.size > 1 }.keys}"
        }

        // The update block is optional, but if present and invalid the whole config is rejected.
        val update = root.optJSONObject("update")?.let(::parseUpdate)
        ClientConfigDocument(version, updatedAt, clients, update)
    }

    private fun parseClient(obj: JSONObject): ClientIdentity {
        fun required(field: String): String =
            obj.optString(field).takeIf { it.isNotBlank() }
                ?: throw IllegalArgumentException("client is missing '$field'")

        val name = required("name")
        val version = required("version")
        val numericId = required("numericId")
        require(numericId.all { it.isDigit() }) { "client $name: numericId must be digits, got '$numericId'" }
        val userAgent = required("userAgent")
        val host = required("host")
        // Exact, case-sensitive match against the set.
        require(host in ALLOWED_HOSTS) { "client $name: host '$host' is not on the allowlist" }
        val embedUrl = obj.optString("embedUrl").takeIf { it.isNotBlank() }
            ?.also { require(it.startsWith("https://")) { "client $name: embedUrl must be https" } }

        return ClientIdentity(
            name = name,
            version = version,
            numericId = numericId,
            userAgent = userAgent,
            host = host,
            musicEndpoint = obj.optBoolean("musicEndpoint", false),
            screen = obj.optString("screen").takeIf { it.isNotBlank() },
            osName = obj.optString("osName").takeIf { it.isNotBlank() },
            deviceModel = obj.optString("deviceModel").takeIf { it.isNotBlank() },
            includeUserAgentInContext = obj.optBoolean("includeUserAgentInContext", false),
            embedUrl = embedUrl,
        )
    }

    private fun parseUpdate(obj: JSONObject): UpdateInfo {
        // The -1 fallback makes a missing versionCode fail the check below.
        val versionCode = obj.optInt("versionCode", -1)
        require(versionCode > 0) { "update.versionCode must be > 0" }
        val versionName = obj.optString("versionName").takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("update is missing 'versionName'")
        val apkUrl = obj.optString("apkUrl").takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("update is missing 'apkUrl'")
        require(apkUrl.startsWith("https://")) { "update.apkUrl must be https" }
        return UpdateInfo(
            versionCode = versionCode,
            versionName = versionName,
            apkUrl = apkUrl,
            notes = obj.optString("notes") ?: "",
        )
    }

    /**
     * Verifies [signatureBase64] (a base64 ASN.1/DER ECDSA signature) over
     * [payload] against a SubjectPublicKeyInfo public key in PEM form.
     * Returns false instead of throwing on any malformed key, signature, or
     * mismatch, so callers can treat this as a plain boolean gate.
     */
    fun verifySignature(
        payload: ByteArray,
        signatureBase64: String,
        publicKeyPem: String,
    ): Boolean = try {
        // Armor lines are dropped and the rest joined; the MIME decoder also skips stray
        // characters outside the base64 alphabet.
        val der = publicKeyPem
            .lines()
            .filterNot { it.startsWith("-----") }
            .filter { it.isNotBlank() }
            .joinToString("")
            .let { Base64.getMimeDecoder().decode(it) }
        val keySpec = X509EncodedKeySpec(der)
        val publicKey = KeyFactory.getInstance("EC").generatePublic(keySpec)
        val sigBytes = Base64.getMimeDecoder().decode(signatureBase64.trim())
        // A fresh Signature per call; a raw 64-byte r||s signature instead of DER ends in false.
        Signature.getInstance("SHA256withECDSA").run {
            initVerify(publicKey)
            update(payload)
            verify(sigBytes)
        }
    } catch (e: Exception) {
        false
    }
}
