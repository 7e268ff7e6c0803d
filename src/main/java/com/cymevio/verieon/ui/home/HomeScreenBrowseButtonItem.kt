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

/** `itemContent` body of the "browse full charts" button. */
internal class HomeScreenBrowseButtonItem(
    private val onBrowsePageClick: (String, String?, String) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
                // The route and the "Charts" title are fixed. The second, nullable argument is
                // always null from this button.
                TextButton(
                    onClick = { onBrowsePageClick("FEmusic_charts", null, "Charts") },
                    modifier = Modifier.padding(horizontal = 20.dp),
                    content = { Text("See all") },
                )
    // This spacer is emitted after the button within the same list item, adding 12dp of space
    // below it.
    Spacer(Modifier.height(12.dp))
    }
}
