/*
 * Stacks a partial title above the caller's phase cards.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.ui.screens.PartialTitle

/** A titled section of the checklist holding its phase cards. */
@Composable
fun PhaseSection(title: String, desc: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        PartialTitle(title, desc)
        // content runs in this Column's scope, so its cards get the same 10dp spacing as the
        // title.
        content()
    }
}
