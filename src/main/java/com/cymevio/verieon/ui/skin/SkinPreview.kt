package com.cymevio.verieon.ui.skin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Placeholder preview for [skin]: a clipped gradient with an accessible label
 * and a small accent dot.
 */
@Composable
internal fun SkinPreviewPlaceholder(
    skin: Skin,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain, so its size and padding act outside the 12dp
    // clip, and the gradient is drawn within that same shape.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Brush.linearGradient(listOf(Color(skin.primaryHex), Color(skin.secondaryHex))),
                    RoundedCornerShape(12.dp),
                )
                .semantics { contentDescription = "Preview for ${skin.name}" },
        contentAlignment = Alignment.Center,
    ) {
        // The dot stays 20dp whatever the preview's size, centred by the outer box's
        // contentAlignment.
        Box(
            Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(Color(skin.accentHex), CircleShape),
        )
    }
}
