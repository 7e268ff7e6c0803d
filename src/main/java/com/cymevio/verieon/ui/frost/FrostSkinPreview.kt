package com.cymevio.verieon.ui.frost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun FrostSkinPreview(modifier: Modifier = Modifier) {
    // A frosted glass card with a snowflake on its corner and an ice play button in the middle.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(FrostTokens.background)
            .semantics { contentDescription = "Preview for Frost" },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(FrostTokens.glass, RoundedCornerShape(12.dp))
                .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(FrostTokens.glassTop, CircleShape)
                    .border(1.dp, FrostTokens.iceFrame, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = FrostTokens.ice,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
        FrostSnowflake(
            color = FrostTokens.ice.copy(alpha = 0.9f),
            modifier = Modifier
                .offset(x = 30.dp, y = (-30).dp)
                .size(18.dp),
        )
    }
}
