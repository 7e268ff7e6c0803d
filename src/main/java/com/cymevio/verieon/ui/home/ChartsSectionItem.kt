/*
 * Renders the header of a charts section as one item of a lazy list, choosing a theme-specific
 * label composable by checking boolean flags in a fixed order. Each themed branch adds up the item
 * counts of all shelves and passes the total to its label. It then shows the nullable country
 * string under the label as small text, followed by an 8 dp gap. The fallback branch instead draws
 * a bold title with no count and the country inside a padded column. Both values are read from
 * Compose State during composition, so a change to either recomposes this item.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.ui.aurora.AuroraSectionLabel
import com.cymevio.verieon.ui.cassette.CassetteSectionLabel
import com.cymevio.verieon.ui.cleanlight.CleanLightSectionLabel
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.concert.ConcertSectionLabel
import com.cymevio.verieon.ui.deck.DeckSectionLabel
import com.cymevio.verieon.ui.frost.FrostSectionLabel
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.neon.NeonSectionLabel
import com.cymevio.verieon.ui.orbit.OrbitSectionLabel
import com.cymevio.verieon.ui.vinyl.VinylSectionLabel
import com.cymevio.verieon.ui.waveform.WaveformSectionLabel

/**
 * Nothing enforces that only one flag is true. When several are set, the first match in the when
 * order wins; with isOrbit and isFrost both true, the Orbit label is drawn. The two State holders
 * are taken instead of plain values so that their reads happen inside the composable.
 */
class ChartsSectionItem(
    private val isAurora: Boolean,
    private val isOrbit: Boolean,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val chartsShelves: State<List<Shelf>>,
    private val chartsCountry: State<String?>,
) {

    @Composable
    fun LazyItemScope.ChartsSectionItemContent() {
        // A when without a subject tests its branches top to bottom, so the order of these
        // branches is the priority among themes.
        when {
            isAurora -> {
                // Counts items across all shelves, not shelves: shelves holding 3, 5 and 0 items
                // give 8, and an empty shelf list gives 0.
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                AuroraSectionLabel("Charts", totalCharts)
                // The local val shadows the property, and reading .value once into it lets the
                // null check below smart-cast to String; State.value itself cannot be smart-cast.
                val chartsCountry = chartsCountry.value
                // A null country drops only the text line. The spacer below is still emitted.
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                // Emitted whether or not a country line was shown, so the gap below the header is
                // always 8 dp.
                Spacer(Modifier.height(8.dp))
            }
            // This branch and the Deck, Vinyl, Cassette, Concert, Neon and Waveform branches that
            // follow repeat the Aurora steps exactly; only the label composable differs.
            isOrbit -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                OrbitSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isDeck -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                DeckSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isVinyl -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                VinylSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isCassette -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                CassetteSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isConcert -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                ConcertSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isNeon -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                NeonSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isWaveform -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                WaveformSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            // CleanLight and Frost keep the same steps but color the country line with their own
            // muted token instead of translucent white.
            isCleanLight -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                CleanLightSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = CleanLightTokens.muted,
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            isFrost -> {
                val totalCharts = chartsShelves.value.sumOf { it.items.size }
                FrostSectionLabel("Charts", totalCharts)
                val chartsCountry = chartsCountry.value
                if (chartsCountry != null) {
                    Text(
                        chartsCountry,
                        modifier = Modifier.padding(horizontal = 20.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = FrostTokens.muted,
                    )
                }
                Spacer(Modifier.height(8.dp))
            }
            else -> {
                // Reached only when every theme flag is false. The 20 dp horizontal padding sits
                // on the column, so the title, the country line and the spacer all share the same
                // inset.
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A plain title with bold titleLarge style. Unlike the themed labels, it shows
                    // no total item count, and chartsShelves is not read in this branch.
                    Text("Charts", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
                    val chartsCountry = chartsCountry.value
                    if (chartsCountry != null) {
                        // Uses the theme's onSurfaceVariant color, so this line follows light and
                        // dark color schemes.
                        Text(chartsCountry, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // Kept inside the column, so the 8 dp gap is part of the padded header rather
                    // than a separate sibling.
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}
