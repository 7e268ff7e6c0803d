package com.cymevio.verieon.domain.lyrics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin multilingual translation client: Google's free `gtx` endpoint
 * first, LibreTranslate as the fallback, both hit over OkHttp.
 */
class Translator(
    private val okHttpClient: OkHttpClient,
    private val googleBaseUrl: String = "https://translate.googleapis.com",
    private val libreTranslateBaseUrl: String = "https://libretranslate.com",
) {

    /**
     * Translate [text] into [targetLang]. Tries the whole block first;
     * if the joined translation loses/merges lines, it falls back to
     * translating line-by-line so each line stays independent. Each
     * attempt tries Google's `gtx` endpoint first, then LibreTranslate.
     * Returns a failure if both providers fail.
     */
    suspend fun translate(
        text: String,
        targetLang: String,
        tone: TranslationTone = TranslationTone.NEUTRAL,
    ): Result<String> = withContext(Dispatchers.IO) {
        // lines() splits on \n, \r\n and \r, but the line-by-line path rejoins with \n, so CRLF
        // input comes back with LF.
        val sourceLines = text.lines()

        val block = translateBlock(text, targetLang)
        // Whole-block path is good enough only when it round-trips the
        // line structure exactly — otherwise fall back to line-by-line
        // so nothing gets silently dropped or merged.
        if (block != null && block.lines().size == sourceLines.size) {
            // Only the line count is compared, so a block that splits one line and merges two
            // others still passes.
            return@withContext Result.success(ToneRules.apply(block, tone, targetLang))
        }

        // Blank lines never make a request, so all-blank input comes back unchanged even when both
        // providers are down.
        val lineByLine = translateLineByLine(sourceLines, targetLang)
            ?: return@withContext Result.failure(
                IllegalStateException("Translation unavailable — both providers failed.")
            )
        Result.success(ToneRules.apply(lineByLine, tone, targetLang))
    }

    /** Translate the whole [text] block in one request, Google then Libre. */
    internal fun translateBlock(text: String, targetLang: String): String? =
        translateViaGoogle(text, targetLang) ?: translateViaLibre(text, targetLang)

    /**
     * Translate [lines] one at a time so each source line maps to exactly
     * one translated line (blank lines pass through as-is). Costs one
     * request per line. Returns null if a request fails on both providers.
     */
    internal fun translateLineByLine(lines: List<String>, targetLang: String): String? {
        // map is inline, so the return null exits translateLineByLine itself: the first line
        // failing on both providers discards every earlier result.
        val out = lines.map { line ->
            if (line.isBlank()) line
            else translateViaGoogle(line, targetLang)
                ?: translateViaLibre(line, targetLang)
                ?: return null
        }
        return out.joinToString("\n")
    }

    private fun translateViaGoogle(text: String, targetLang: String): String? {
        // toHttpUrl throws on a malformed base URL, and this sits outside runCatching, so that
        // exception escapes translate.
        val url = googleBaseUrl.toHttpUrl().newBuilder()
            .addPathSegment("translate_a")
            .addPathSegment("single")
            .addQueryParameter("client", "gtx")
            .addQueryParameter("sl", "auto")
            .addQueryParameter("tl", targetLang)
            .addQueryParameter("dt", "t")
            .addQueryParameter("q", text)
            .build()
        val request = Request.Builder().url(url).get().build()
        // Network errors and parse exceptions both become null, so the caller moves on to the next
        // provider.
        return runCatching {
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val body = response.body?.string() ?: return@use null
                parseGoogleResponse(body)
            }
        }.getOrNull()
    }

    private fun translateViaLibre(text: String, targetLang: String): String? {
        val payload = JSONObject().apply {
            put("q", text)
            put("source", "auto")
            put("target", targetLang)
            put("format", "text")
        }.toString()
        val request = Request.Builder()
            .url("$libreTranslateBaseUrl/translate")
            .post(payload.toRequestBody("application/json".toMediaType()))
            .build()
        return runCatching {
            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val body = response.body?.string() ?: return@use null
                parseLibreResponse(body)
            }
        }.getOrNull()
    }

    companion object {
        /**
         * Pure parser. Google's `gtx` response is a nested JSON array shaped
         * roughly: `[[["translated","original",...], ...], ...]` — the
         * translation chunks are concatenated. Returns null on any unexpected
         * shape so the caller falls through to the next provider instead of
         * crashing.
         */
        fun parseGoogleResponse(body: String): String? {
            val root = runCatching { JSONArray(body) }.getOrNull() ?: return null
            val sentences = root.optJSONArray(0) ?: return null
            val translated = StringBuilder()
            for (i in 0 until sentences.length()) {
                val chunk = sentences.optJSONArray(i) ?: continue
                // Index 0 of each chunk is the translated text.
                translated.append(chunk.optString(0))
            }
            // Chunks are joined with no separator, so [[["Hola ","Hello "],["mundo","world"]]]
            // gives "Hola mundo". A blank result becomes null so the next provider is tried.
            return translated.toString().ifBlank { null }
        }

        /** Pure parser for LibreTranslate's response. */
        fun parseLibreResponse(body: String): String? {
            val json = runCatching { JSONObject(body) }.getOrNull() ?: return null
            // optString returns an empty string for a missing key, and ifBlank turns that into
            // null.
            val translated = json.optString("translatedText")
            return translated.ifBlank { null }
        }
    }
}
