package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A card telling how the screen treats the user's data; the caller gives its text.
 */
@Composable
fun DataSafetyPreamble(content: @Composable ColumnScope.() -> Unit) =
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(25.dp)) {
        Column(modifier = Modifier.padding(15.dp), content = content)
    }
