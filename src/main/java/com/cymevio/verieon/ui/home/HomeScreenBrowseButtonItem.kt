/*
 * Two home-list rows that each open a fixed browse page through the caller's onBrowsePageClick
 * callback: one goes to the charts page and one to the new-releases page, and each is followed by
 * a 12 dp gap. Neither row holds state; what opening a page does is up to the callback.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign

/** `itemContent` body of the "browse full charts" button. */
internal class HomeScreenBrowseButtonItem(
    private val onBrowsePageClick: (String, String?, String) -> Unit
) {
    /**
     * Runs as the item content in the given list scope. The button passes an identifier string, a
     * null second argument and the "Charts" title.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
                TextButton(
                    onClick = { onBrowsePageClick("FEmusic_charts", null, "Charts") },
                    modifier = Modifier.padding(horizontal = 20.dp),
                    content = { Text("See all") },
                )
    // Placed after the button in the same item, so the next row starts 12 dp lower.
    Spacer(Modifier.height(12.dp))
    }
}

@Composable
internal fun LazyItemScope.HomeScreenNewReleasesButtonItem(
    onBrowsePageClick: (String, String?, String) -> Unit,
) {
    // remember, keyed on onBrowsePageClick, keeps the same click lambda across recompositions and
    // builds a new one only when a different callback is passed in.
    TextButton(
        onClick = remember(onBrowsePageClick) {
            { onBrowsePageClick("FEmusic_new_releases", null, "New releases") }
        },
        modifier = Modifier.padding(horizontal = 20.dp),
    ) {
        // Start alignment keeps the label flush with the button's leading edge.
        Text(
            text = "Browse all new releases",
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Start,
        )
    }
    Spacer(Modifier.height(12.dp))
}
