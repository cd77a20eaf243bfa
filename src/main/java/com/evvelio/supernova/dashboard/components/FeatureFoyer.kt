/*
 * Shows the dashboard's expert-advice section: a centred heading above a horizontally scrolling
 * row with one StoryBannerCard per advice, each handed the same navController.
 */
package com.evvelio.supernova.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvelio.supernova.dto.data.Views

/**
 * The expert-advice cards, one StoryBannerCard per advice in a horizontal row.
 */
@Composable
fun FeatureFoyer(navController: NavHostController) {
    // collectAsState shows the flow's current list at first, and each new list recomposes the row.
    val advices by Views.ExpertAdvices.advices.collectAsState()
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "EXPERT ADVICE",
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displaySmall
        )
        // The 10dp content padding keeps the first and last cards off the edges while still
        // letting them scroll to it; cards sit 10dp apart.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // An empty list draws no cards and leaves only the heading; with no key given, cards
            // are tracked by position.
            items(advices) { StoryBannerCard(it, navController) }
        }
    }
}
