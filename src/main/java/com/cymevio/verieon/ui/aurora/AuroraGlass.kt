/*
 * Builds the translucent glass look for this UI: a Modifier extension that clips and fills a
 * rounded shape and draws its border, a Box panel that puts that look behind padded content, and a
 * label row for section headers. The panel calls the extension, so both share one shape, fill and
 * border from AuroraTokens.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.ui.theme.DesignTokens

/** Glass material: translucent rounded fill with a hairline border. */
fun Modifier.auroraGlass(strong: Boolean = false): Modifier {
    // One shape goes to clip, background and border so their corners match. Clipping first also
    // crops any child drawing to the rounded corners.
    val shape = RoundedCornerShape(AuroraTokens.glassRadius)
    return this
        .clip(shape)
        .background(if (strong) AuroraTokens.glassFillStrong else AuroraTokens.glassFill, shape)
        .border(1.dp, AuroraTokens.glassBorder, shape)
}

@Composable
fun AuroraGlassPanel(
    modifier: Modifier = Modifier,
    strong: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Padding comes after auroraGlass, so the fill and border cover the padded area and only the
    // content is inset.
    Box(
        modifier = modifier
            .auroraGlass(strong)
            .padding(DesignTokens.cardPadding),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}

/** Gold all-caps section label with an optional count and a hairline rule. */
@Composable
fun AuroraSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is one line that ends in an ellipsis, so a long title shrinks the rule instead
        // of wrapping.
        Text(
            text = title.uppercase(),
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
            color = AuroraTokens.goldText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A null count leaves out the count and its spacer; zero still shows as "— 0".
        if (count != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "— $count",
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
                color = AuroraTokens.goldText,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(12.dp))
        // With weight(1f) the 1dp rule takes whatever width is left in the row after the texts and
        // the 12dp gap.
        Spacer(Modifier.weight(1f).height(1.dp).background(AuroraTokens.gold.copy(alpha = 0.45f)))
    }
}
