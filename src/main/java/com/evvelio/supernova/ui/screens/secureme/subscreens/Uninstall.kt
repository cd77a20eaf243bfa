package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/**
 * These repeat names from other screen files, which is allowed because private top-level values
 * are file-local.
 */
private val searchText = @Composable { Text("Search", color = MaterialTheme.colorScheme.secondary) }

private val searchAnAppText = @Composable { Text("Search An App", color = MaterialTheme.colorScheme.onBackground) }

private val searchIcon = @Composable { Icon(Icons.Default.Search, "Search App") }

private val searchByNameText = @Composable { Text("Search by name or package") }

private val viewDetailsContent: @Composable RowScope.() -> Unit = {
    Text("View Details", color = MaterialTheme.colorScheme.tertiary)
    Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Left Chevron", tint = MaterialTheme.colorScheme.tertiary)
}

/**
 * "Previous" and "Next" are what screen readers announce, since these icons show no visible text.
 */
private val chevronLeftIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronLeft), "Previous") }

private val chevronRightIcon = @Composable { Icon(rememberVectorPainter(Icons.Filled.ChevronRight), "Next") }
