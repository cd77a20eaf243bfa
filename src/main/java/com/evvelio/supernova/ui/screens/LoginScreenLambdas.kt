/*
 * Holds the login screen's fixed Compose content as lambdas, each wrapped once by
 * composableLambdaInstance under its own integer key, so callers reuse one stable instance. One
 * lambda is row-scoped and shows a single prompt line. The other is column-scoped and stacks a
 * heading over three bullet lines. Callers place each lambda inside a Row or Column that matches
 * its receiver scope.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

// Keyed composable lambdas shared by the login screen.
@Suppress("ktlint")
object LoginScreenLambdas {
        /**
         * fillMaxSize makes the text take all the space the surrounding row gives it.
         * TextAlign.Start then keeps the words at the start edge instead of centring them in that
         * space.
         */
        private val writeEmailInsteadContent: @Composable() (RowScope.() -> Unit) = {
                Text(
                        text = "Write Your Email Instead?",
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Start,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.fillMaxSize()
                )
        }

        /**
         * The integer is the key the Compose runtime uses to identify this lambda. false turns off
         * tracking, since the content reads no outer variables. The cast gives back the RowScope
         * function type so the wrapper can be invoked inside a Row.
         */
        internal var writeEmailInsteadText: @Composable() (RowScope.() -> Unit) =
                composableLambdaInstance(497331136, false, writeEmailInsteadContent) as
                        @Composable() (RowScope.() -> Unit)

        /**
         * Inside a Column the four Text calls stack top to bottom in call order. Each line after
         * the heading begins with a symbol escape and a tab, which lines the three notes up as a
         * list.
         */
        private val emailUseNotesContent: @Composable() (ColumnScope.() -> Unit) = {
                Text(
                        text = "This Email Will Be Used To Find",
                        style = MaterialTheme.typography.labelMedium,
                        textAlign = TextAlign.Start,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.fillMaxSize()
                )
                Text(
                        text = "\u26aa\ufe0f\tRelated Data Breaches.",
                        style = MaterialTheme.typography.labelMedium,
                        textAlign = TextAlign.Start,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.fillMaxSize()
                )
                Text(
                        text = "\u26aa\ufe0f\tWays To Protect Your Data.",
                        style = MaterialTheme.typography.labelMedium,
                        textAlign = TextAlign.Start,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.fillMaxSize()
                )
                Text(
                        text = "\u26aa\ufe0f\tData Is Never Shared.",
                        style = MaterialTheme.typography.labelMedium,
                        textAlign = TextAlign.Start,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.fillMaxSize()
                )
        }

        /**
         * Uses its own key, distinct from writeEmailInsteadText's.
         */
        internal var emailUseNotes: @Composable() (ColumnScope.() -> Unit) =
                composableLambdaInstance(17464070, false, emailUseNotesContent) as
                        @Composable() (ColumnScope.() -> Unit)
}
