/*
 * Renders a scrollable screen of mood and genre categories from a view model's observable state.
 * Depending on that state, it shows a loading indicator, an error message with a retry action, or
 * the category groups. MoodsScreen reads three values (moods, isLoading, error) and picks one
 * branch per recomposition. CategoryGroup lays out each list as wrapping chips, and each chip
 * passes its category back through onCategoryClick.
 */
package com.cymevio.verieon.ui.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.ui.common.SkinWashBackground

@Composable
fun MoodsScreen(
    viewModel: MoodsViewModel = hiltViewModel(),
    onCategoryClick: (MoodCategory) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // collectAsState makes the screen recompose whenever any of these three values changes.
    val moods by viewModel.moods.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        SkinWashBackground()
        
        // The background is drawn first inside the Box, so this list is layered on top of it.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            item {
                ScreenHeader(title = "Moods", subtitle = "Browse by mood to discover music")
            }

            when {
                // Loading is checked before error, so an error that is still set while a reload
                // runs stays hidden until loading ends.
                isLoading -> {
                    item {
                        LoadingIndicator()
                    }
                }
                error != null -> {
                    item {
                        // The !! is needed because a delegated property cannot be smart-cast, even
                        // though the branch guard already checked error for null.
                        ErrorMessage(
                            message = error!!,
                            onRetry = { viewModel.load() }
                        )
                    }
                }
                else -> {
                    item {
                        // If moods is null with no loading or error, this item renders nothing and
                        // only the header remains.
                        moods?.let { data ->
                            Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                                CategoryGroup("Moods", data.moods, onCategoryClick)
                                CategoryGroup("Genres", data.genres, onCategoryClick)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * FlowRow belongs to an experimental layout API, so it requires this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CategoryGroup(
    title: String,
    categories: List<MoodCategory>,
    onCategoryClick: (MoodCategory) -> Unit
) {
    Column {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge.copy(
                fontWeight = FontWeight.Bold
            )
        )
        
        Spacer(modifier = Modifier.height(12.dp))
        
        FlowRow {
            // FlowRow is given no arrangement, so the end and bottom padding on each chip provides
            // all spacing, including between wrapped rows.
            categories.forEach { category ->
                AssistChip(
                    onClick = { onCategoryClick(category) },
                    label = { CategoryLabel(category = category) },
                    modifier = Modifier.padding(end = 8.dp, bottom = 8.dp)
                )
            }
        }
    }
}
