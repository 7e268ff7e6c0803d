/*
 * Draws the concert-styled wordmark heading: a small amber dot beside bold, widely spaced white
 * text, with a short red bar underneath. Colors come from ConcertTokens. The caller's modifier
 * applies only to the outer Column, and every inner size is a fixed dp or sp value.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ConcertHeading(modifier: Modifier = Modifier) {
    // The Column stacks the wordmark row above the underline and aligns both to the start, so the
    // 96dp bar begins at the same edge as the dot.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Clipping and filling with CircleShape turns the 10dp box into a round dot.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(ConcertTokens.amber, CircleShape)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The copy keeps the theme's titleLarge font family and other attributes but replaces
            // its weight, letter spacing and size.
            Text(
                text = "VERIEON",
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Black,
                    letterSpacing = 4.sp,
                    fontSize = 26.sp
                ),
                color = Color.White
            )
        }
        // A 4dp gap separates the text row from the 3dp-high bar below it.
        Spacer(modifier = Modifier.height(4.dp))
        // thin red underline under heading
        Box(
            modifier = Modifier
                .size(width = 96.dp, height = 3.dp)
                .background(ConcertTokens.red)
        )
    }
}
