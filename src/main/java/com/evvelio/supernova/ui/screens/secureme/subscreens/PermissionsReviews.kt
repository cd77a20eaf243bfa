package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/**
 * Top-level private values are file-local, so sibling screen files may reuse these names.
 */
private val searchText = @Composable { Text("Search", color = MaterialTheme.colorScheme.secondary) }

private val searchAnAppText = @Composable { Text("Search An App", color = MaterialTheme.colorScheme.onBackground) }

private val searchIcon = @Composable { Icon(Icons.Default.Search, "Search App") }

private val searchByNameText = @Composable { Text("Search by name or package") }

/**
 * Needs a RowScope receiver, so it fits only Row-scoped slots; text and chevron sit side by side.
 */
private val viewDetailsContent: @Composable RowScope.() -> Unit = {
    Text("View Details", color = MaterialTheme.colorScheme.tertiary)
    Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Left Chevron", tint = MaterialTheme.colorScheme.tertiary)
}
