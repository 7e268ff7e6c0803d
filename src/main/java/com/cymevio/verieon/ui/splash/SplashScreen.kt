/*
 * Shows a splash screen in which a note logo fades and scales in over a gradient outline that
 * draws itself, followed by a letter-by-letter wordmark and a credit line, then fades the whole
 * screen out and calls onFinished. The logo bitmap is decoded off the main thread first. The
 * frame-driven progress timeline starts only once that attempt returns, and a separate exit
 * timeline follows it. Every visual reads the shared progress or exitProgress state inside
 * draw-phase lambdas, so each frame updates layers and the canvas without recomposing the layout.
 * The outline is a fixed path in a 900 by 1220 crop space, scaled to the note box and drawn up to
 * a growing length.
 */
package com.cymevio.verieon.ui.splash

import android.graphics.BitmapFactory
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.R
import com.cymevio.verieon.ui.theme.DisplayFont as displayFont
import com.cymevio.verieon.ui.theme.GreatVibes as greatVibes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The note box is 230 by 313 dp, a ratio of about 0.735, close to the 0.738 of the 900 by 1220
 * crop space, so the outline's x and y scale factors stay nearly equal.
 */
private val NOTE_WIDTH_DP = 230.dp
private val NOTE_HEIGHT_DP = 313.dp
private val WORDMARK_FONT_SIZE = 28.sp
private val WORDMARK_LETTER_SPACING = 0.5.sp
private val WORDMARK_GOLD = Color(0xFFECD292)
private val WORDMARK_BOTTOM_DP = 112.dp

@Composable
fun SplashScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Held through rememberUpdatedState so the timeline effect, launched once, calls the latest
    // onFinished passed in rather than the one from the first composition.
    val currentOnFinished = rememberUpdatedState(onFinished)
    var noteBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    var preloadDone by remember { mutableStateOf(false) }

    // Keyed on Unit so the decode runs once per entry into composition. A thrown exception or a
    // null from decodeResource leaves noteBitmap null, but preloadDone is still set once the
    // attempt returns.
    LaunchedEffect(Unit) {
        val decoded = withContext(Dispatchers.IO) {
            runCatching {
                BitmapFactory.decodeResource(context.resources, R.drawable.verieon_logo_note)
            }.getOrNull()
        }
        noteBitmap = decoded?.asImageBitmap()
        preloadDone = true
    }

    // Both timelines run from 0 to 1. progress drives the logo, outline, wordmark and credit, and
    // exitProgress drives only the final fade.
    val progress = remember { mutableFloatStateOf(0f) }
    val exitProgress = remember { mutableFloatStateOf(0f) }

    // Restarts when preloadDone flips, and the first launch with false returns at once, so the
    // timeline starts only after the decode attempt. The two timelines run one after the other,
    // and onFinished fires only after exitProgress reaches 1.
    LaunchedEffect(preloadDone) {
        if (!preloadDone) return@LaunchedEffect
        runFrameCountedTimeline(progress, SPLASH_TOTAL_MS)
        runFrameCountedTimeline(exitProgress, SPLASH_EXIT_FADE_MS)
        currentOnFinished.value.invoke()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .graphicsLayer {
                // At exitProgress 1 the whole splash, black background included, is fully
                // transparent.
                alpha = 1f - exitProgress.floatValue
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(NOTE_WIDTH_DP, NOTE_HEIGHT_DP).graphicsLayer {
                    val noteAlpha = splashNoteAlpha(progress.floatValue)
                    // Scales from 0.94 at note alpha 0 up to 1.0 at alpha 1; at alpha 0.5 it is
                    // 0.97.
                    val scale = 1f - 0.06f + 0.06f * noteAlpha
                    scaleX = scale
                    scaleY = scale
                },
                contentAlignment = Alignment.TopStart
            ) {
                val bitmap = noteBitmap
                // Until the decode attempt finishes neither branch matches, so only the outline
                // canvas is composed. After a failed decode the painter resource is used instead
                // of the bitmap.
                when {
                    bitmap != null -> {
                        Image(
                            bitmap = bitmap,
                            contentDescription = "Verieon logo",
                            modifier = Modifier.fillMaxSize().graphicsLayer {
                                alpha = splashNoteAlpha(progress.floatValue)
                            },
                            contentScale = ContentScale.Fit
                        )
                    }

                    preloadDone -> {
                        Image(
                            painter = painterResource(R.drawable.verieon_logo_note),
                            contentDescription = "Verieon logo",
                            modifier = Modifier.fillMaxSize().graphicsLayer {
                                alpha = splashNoteAlpha(progress.floatValue)
                            },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                // Composed after the image so the outline sits on top of the logo within the same
                // scaled box.
                NeonOutlineCanvas(progress)
            }

            Spacer(Modifier.height(10.dp))
            Spacer(Modifier.height(25.dp))
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = WORDMARK_BOTTOM_DP),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val letters = "Verieon"
            // Each letter is its own Text so wordmarkLetterAlpha can give it a separate alpha from
            // its index out of the seven letters.
            letters.forEachIndexed { index, c ->
                Text(
                    text = c.toString(),
                    modifier = Modifier.graphicsLayer {
                        alpha = wordmarkLetterAlpha(progress.floatValue, index, letters.length)
                    },
                    color = WORDMARK_GOLD,
                    fontSize = WORDMARK_FONT_SIZE,
                    fontFamily = displayFont,
                    letterSpacing = WORDMARK_LETTER_SPACING
                )
            }
        }
        Text(
            text = "Tuned by Alex Morgan",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 56.dp)
                .graphicsLayer {
                    alpha = splashCreditAlpha(progress.floatValue)
                },
            color = Color(0xFFCAC4D0),
            fontSize = 28.sp,
            fontFamily = greatVibes
        )
    }
}

// Advances state towards 1 frame by frame, stepping by the elapsed time over totalMs.
private suspend fun runFrameCountedTimeline(
    state: MutableFloatState,
    totalMs: Int,
) {
    // -1 marks that no frame has been seen yet.
    var lastNanos = -1L
    while (state.floatValue < 1f) {
        withFrameNanos { nanos ->
            if (lastNanos < 0L) {
                lastNanos = nanos
                return@withFrameNanos
            }
            // Frame interval in milliseconds: for example, 16,666,667 ns between frames gives
            // about 16.67 ms, which frameStep turns into a step relative to totalMs.
            val dtMs = (nanos - lastNanos) / 1_000_000f
            lastNanos = nanos
            // Clamped so the loop ends with the state at exactly 1.
            state.floatValue = (state.floatValue + frameStep(dtMs, totalMs)).coerceAtMost(1f)
        }
    }
}

@Composable
private fun NeonOutlineCanvas(
    progress: State<Float>
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val widthPx = with(density) { maxWidth.toPx() }
        val heightPx = with(density) { maxHeight.toPx() }

        val glowWidth = with(density) { 12.dp.toPx() }
        val coreWidth = with(density) { 4.dp.toPx() }

        // Rebuilt only when the box size or stroke widths change, so the per-frame draw reuses the
        // measure, brush and segment path.
        val outline = remember(widthPx, heightPx, glowWidth, coreWidth) {
            val scaled = Path().apply {
                // The shared crop-space path is appended into a fresh Path and the matrix is
                // applied to that new path, leaving noteOutlinePath in crop coordinates.
                addPath(noteOutlinePath)
                val matrix = Matrix().apply {
                    // Maps crop coordinates to pixels. For a 460 by 626 px box (230 by 313 dp at
                    // density 2) the factors are about 0.511 and 0.513.
                    scale(widthPx / NOTE_CROP_WIDTH, heightPx / NOTE_CROP_HEIGHT)
                }
                transform(matrix)
            }
            val pathMeasure = PathMeasure().apply { setPath(scaled, false) }
            // Vertical gradient through three colours from the top to the bottom of the box.
            val brush = Brush.linearGradient(
                colors = listOf(
                    Color(0xFF37F4FF),
                    Color(0xFF7B5CFF),
                    Color(0xFFFF2E9A)
                ),
                start = Offset(widthPx / 2f, 0f),
                end = Offset(widthPx / 2f, heightPx)
            )
            OutlineAssets(
                measure = pathMeasure,
                brush = brush,
                segment = Path(),
                glowWidthPx = glowWidth,
                coreWidthPx = coreWidth
            )
        }

        Canvas(Modifier.fillMaxSize()) {
            // Fraction of the outline to draw, taken from the 0 to 0.2 window of progress; the
            // drawn length grows along the path from its start point.
            val drawFraction = phase(progress.value, 0f, 0.2f)
            val drawLength = outline.measure.length * drawFraction
            // The reused segment path must be cleared each frame, because getSegment adds onto the
            // destination path and would otherwise keep the previous frame's segment.
            outline.segment.rewind()
            
            // Soft glow underneath
            outline.measure.getSegment(0f, drawLength, outline.segment, true)
            // Both strokes share one segment and brush. The wide, faint glow is drawn first so the
            // narrow, full-alpha core covers its middle.
            drawPath(
                path = outline.segment,
                brush = outline.brush,
                alpha = 0.35f,
                style = Stroke(width = outline.glowWidthPx, cap = StrokeCap.Round)
            )
            
            // Solid core stroke on top
            drawPath(
                path = outline.segment,
                brush = outline.brush,
                style = Stroke(width = outline.coreWidthPx, cap = StrokeCap.Round)
            )
        }
    }
}

/**
 * Eased value of the 0.075 to 0.3 window of progress. It also drives the note's scale, so the logo
 * fades and grows together.
 */
private fun splashNoteAlpha(progress: Float): Float =
    FastOutSlowInEasing.transform(phase(progress, 0.075f, 0.3f))

/**
 * Same easing over the later 0.45 to 0.625 window, so the credit line appears after the logo's
 * fade window ends.
 */
private fun splashCreditAlpha(progress: Float): Float =
    FastOutSlowInEasing.transform(phase(progress, 0.45f, 0.625f))

// Note outline in the NOTE_CROP_WIDTH x NOTE_CROP_HEIGHT coordinate space.
private val noteOutlinePath: Path = Path().apply {
    // Starts at the top of the stem at (334, 83) and runs down it.
    moveTo(334f, 83f)
    lineTo(334f, 740f)
    // With forceMoveTo false the stem end is joined to the arc start, which at 279 degrees on this
    // oval lies near (335, 743), just below (334, 740). The -314 degree sweep goes round the note
    // head and ends near (500, 834).
    arcTo(
        Rect(47f, 740f, 545f, 1182f),
        startAngleDegrees = 279f,
        sweepAngleDegrees = -314f,
        forceMoveTo = false
    )
    // From the head, a straight edge rises to the flag's base, and the cubics trace the flag out
    // and back.
    lineTo(510f, 380f)
    cubicTo(515f, 392f, 570f, 415f, 650f, 450f)
    cubicTo(665f, 480f, 685f, 540f, 727f, 600f)
    cubicTo(690f, 700f, 720f, 725f, 810f, 640f)
    cubicTo(822f, 540f, 815f, 460f, 790f, 400f)
    cubicTo(770f, 340f, 700f, 270f, 620f, 220f)
    cubicTo(560f, 180f, 500f, 90f, 460f, 43f)
    // Returns to the start point instead of calling close, and the measure is also set with
    // forceClosed false, so the drawn length follows exactly these segments.
    lineTo(334f, 83f)
}

/**
 * Size of the crop space the outline coordinates are written in; dividing the box size by these
 * gives the scale factors.
 */
private const val NOTE_CROP_WIDTH = 900f
private const val NOTE_CROP_HEIGHT = 1220f
