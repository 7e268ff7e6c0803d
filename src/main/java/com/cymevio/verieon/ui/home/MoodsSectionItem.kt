/*
 * Renders the home screen's moods-and-genres section as one lazy list item: a theme-specific
 * header, then a wrapping row of mood category entries. The constructor holds the theme flags, the
 * category list and two click callbacks. Content reads them on each composition, picks a header
 * style from the first true flag, and hands the categories and both callbacks to MoodsFlowContent,
 * which supplies the FlowRow's children. Because Content extends LazyItemScope, it can only be
 * called from inside a lazy list item.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.ui.aurora.AuroraTokens
import com.cymevio.verieon.ui.cassette.CassetteSectionLabel
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.neon.NeonSectionLabel
import com.cymevio.verieon.ui.vinyl.VinylSectionLabel
import com.cymevio.verieon.ui.waveform.WaveformSectionLabel

/** Moods & genres — section header + flow of mood categories. */
class MoodsSectionItem(
    private val isAurora: Boolean,
    private val isOrbit: Boolean,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val allCategories: List<MoodCategory>,
    private val onMoodsClick: () -> Unit,
    private val onBrowsePageClick: (String, String, String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The 20dp horizontal and 8dp vertical padding covers both the header and the category
        // flow.
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            // Each theme gets its own section header style.
            when {
                // Flags are tested in this order and the first true one wins, so with both
                // isAurora and isNeon set, the gold Aurora label is shown. With none set, the last
                // branch draws a bold titleLarge with no explicit color, so its color comes from
                // the style and the surrounding content color.
                isAurora -> Text(
                    "MOODS & GENRES",
                    color = AuroraTokens.goldText,
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 2.sp,
                    ),
                )
                isOrbit -> Text(
                    "Moods & genres",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge,
                )
                isDeck -> Text(
                    "Moods & genres",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                )
                // Vinyl, Cassette, Neon and Waveform hand styling to their own label composables
                // and pass only the text.
                isVinyl -> VinylSectionLabel("Moods & genres")
                isCassette -> CassetteSectionLabel("Moods & genres")
                // Aurora, Concert and Frost use the all-caps string widened by 2sp letter spacing,
                // while the other themes use sentence case.
                isConcert -> Text(
                    "MOODS & GENRES",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Black,
                        letterSpacing = 2.sp,
                    ),
                )
                isCleanLight -> Text(
                    "Moods & genres",
                    color = CleanLightTokens.ink,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                )
                isFrost -> Text(
                    "MOODS & GENRES",
                    color = FrostTokens.ink,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontFamily = FontFamily.Serif,
                        letterSpacing = 2.sp,
                    ),
                )
                isNeon -> NeonSectionLabel("Moods & genres")
                isWaveform -> WaveformSectionLabel("Moods & genres")
                else -> Text(
                    "Moods & genres",
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // MoodsFlowContent gets the whole category list and both callbacks. It is rebuilt on
            // every recomposition and becomes the FlowRow's content lambda.
            val moodsFlowContent = MoodsFlowContent(allCategories, onMoodsClick, onBrowsePageClick)
            // The 8dp gap applies both between entries on one line and between wrapped lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = moodsFlowContent,
            )
        }
        // This Spacer comes after the Column, so the Column's padding does not apply to it.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
