/*
 * Shows a track cover whose URL is picked by size, retries once with a fallback URL when loading
 * fails, shows a placeholder icon when there is no URL, and can warm the image caches ahead of
 * time. Artwork works out the URL once for each url, videoId and sizePx combination. It keeps the
 * shown model and a one-shot fallback flag in state tied to that URL, so a new URL resets both.
 * The prefetch helpers enqueue cached Coil requests, and the track variant uses the hero URL.
 */
package com.cymevio.verieon.ui.common

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.cymevio.verieon.data.innertube.ArtworkUrls

/**
 * Cover image whose URL is resolved through ArtworkUrls: hero-sized when
 * [sizePx] is 1080 or more, row-sized otherwise.
 *
 * On a load error the image retries once with
 * `ArtworkUrls.fallbackArtworkUrl`. A null or blank URL shows a music-note
 * placeholder instead.
 */
@Composable
fun Artwork(
    url: String?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    videoId: String? = null,
    sizePx: Int = 540,
    cornerRadiusDp: Dp = 8.dp,
) {
    // The keys cover every input the URL depends on: a sizePx of 1080 picks the hero URL and 1079
    // picks the row URL.
    val resolved = remember(url, videoId, sizePx) {
        if (sizePx >= 1080) ArtworkUrls.heroArtworkUrl(url, videoId)
        else ArtworkUrls.rowArtworkUrl(url, videoId)
    }
    // Tied to resolved so that a new URL drops any earlier fallback swap instead of keeping the
    // old fallback model.
    var model by remember(resolved) { mutableStateOf(resolved) }
    // Only the first error starts a retry, so a failing fallback URL cannot loop.
    var fellBack by remember(resolved) { mutableStateOf(false) }
    if (model.isNullOrBlank()) {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(cornerRadiusDp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.MusicNote,
                contentDescription = contentDescription,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    } else {
        val handleError: (AsyncImagePainter.State.Error) -> Unit = {
            if (!fellBack) {
                // Set before the lookup, so even when fallbackArtworkUrl returns null, later
                // errors do nothing and the failed image stays.
                fellBack = true
                val next = ArtworkUrls.fallbackArtworkUrl(model)
                // Changing model recomposes AsyncImage with the new URL, which starts a fresh
                // request.
                if (next != null) model = next
            }
        }
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = modifier.clip(RoundedCornerShape(cornerRadiusDp)),
            onError = handleError,
            contentScale = ContentScale.Crop,
        )
    }
}

/** Warm Coil's memory and disk caches for a URL; failures are ignored. */
fun prefetchArtwork(context: Context, url: String?) {
    if (url.isNullOrBlank()) return
    // runCatching swallows exceptions from building or enqueuing the request, and the returned
    // result is discarded.
    runCatching {
        val request = ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
        Coil.imageLoader(context).enqueue(request)
    }
}

/** Prefetch the hero-sized cover for a track. */
fun prefetchNextTrackArtwork(
    context: android.content.Context,
    thumbnailUrl: String?,
    videoId: String?,
) {
    // Builds the same hero URL that Artwork asks for at sizePx 1080 or more with the same inputs.
    prefetchArtwork(context, ArtworkUrls.heroArtworkUrl(thumbnailUrl, videoId))
}
