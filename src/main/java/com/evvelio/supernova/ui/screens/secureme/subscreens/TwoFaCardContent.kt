/*
 * Renders one site's two-factor card and steps the user from picking an action to confirming it.
 * The caller hands in State objects, and reading their values inside invoke makes the card
 * recompose when they change. While chosen is NOT_TAKEN, an options widget writes the pick into
 * chosen and runs the action at once. After that, a confirm button takes two taps for ENABLE: the
 * first sets consented and runs the action again, and the second marks the site complete through
 * Views.OnlineAccountsView. For DELETE, a single tap marks the site complete.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R
import com.evvelio.supernova.dto.OnlineAccounts
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.FavIcon

class TwoFaCardContent(
    val index: Int,
    private val todoSites: State<List<String>>,
    val consented: MutableState<Boolean>,
    val chosen: MutableState<TwoFaActions>,
    private val accounts: State<OnlineAccounts?>,
    private val site: State<String>,
    val ctx: Context,
) {
    /**
     * Declared as an extension on ColumnScope, so callers have to run it inside a Column scope,
     * for example with run.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The modulo wraps indices past the end of the list: with 3 sites, index 5 shows the
            // site at position 2.
            FavIcon(
                url = todoSites.value[index % todoSites.value.size],
                modifier = Modifier
                    .height(40.dp)
                    .align(Alignment.CenterHorizontally)
            )

            Text(
                text = todoSites.value[index % todoSites.value.size],
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.primary
            )

            // remember keeps the expanded flag across recompositions, and the preamble card starts
            // out collapsed.
            val preambleOpen = remember { mutableStateOf(false) }
            Text(
                text = "Tap To Know",
                modifier = Modifier
                    .fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.tertiary.copy(0.7f)
            )
            // Collapsed to a short preview until tapped open
            Card(
                modifier = Modifier
                    .animateContentSize()
                    .then(
                        if (preambleOpen.value) {
                            Modifier
                        } else {
                            // While collapsed, the card is capped at 47dp. Because
                            // animateContentSize comes before this size constraint, opening and
                            // closing animate the height.
                            Modifier.heightIn(0.dp, 47.dp)
                        }
                    ),
                onClick = PreambleExpandToggle(preambleOpen),
                shape = RoundedCornerShape(25.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.onBackground.copy(0.15f),
                    contentColor = MaterialTheme.colorScheme.error
                ),
                content = {
                    Text(
                        text = stringResource(id = R.string.was_warned),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .padding(10.dp)
                    )
                }
            )

            // The instructions and options appear only before consent. After consent, only the
            // confirmation block below remains.
            if (!consented.value) {
                val instructionText = when (chosen.value) {
                    // IGNORE produces an empty string, so the Text below is still laid out but
                    // shows nothing.
                    TwoFaActions.IGNORE -> {
                        ""
                    }

                    TwoFaActions.DELETE -> {
                        "Make Sure You Have Logged In"
                    }

                    TwoFaActions.ENABLE -> {
                        "After Login\nOpen Two Factor Settings."
                    }

                    // If accounts holds null, the string template inserts the literal text null
                    // after the prompt.
                    TwoFaActions.NOT_TAKEN -> {
                        "Login with\n${accounts.value?.email}"
                    }
                }

                Text(
                    text = instructionText,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.bodyMedium
                )

                // Once an option is written into chosen, the next recomposition hides this widget
                // and shows the confirmation block instead.
                if (chosen.value == TwoFaActions.NOT_TAKEN) {
                    TwoFaActions.OptionsWidget(
                        site = site.value,
                        selectedOption = chosen.value
                    ) {
                        chosen.value = it
                        // takeAction returns a function, and invoke runs it straight away, so
                        // choosing an option also triggers its action.
                        it.takeAction(site.value, ctx).invoke()
                    }
                }
            }

            // This block is shown for every choice except NOT_TAKEN, and it stays visible after
            // consent so the completion tap is possible.
            if (chosen.value != TwoFaActions.NOT_TAKEN) {
                Spacer(Modifier.height(10.dp))
                Card(
                    shape = RoundedCornerShape(25.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.error.copy(0.15f),
                        contentColor = MaterialTheme.colorScheme.onError
                    ),
                    content = { TwoFAColumnContent(chosen, consented, accounts).run { Content() } }
                )

                ButtonSlab(
                    label = when (chosen.value) {
                        // DELETE always shows the delete label, whatever consented holds, which
                        // matches the onClick branch that skips the consent step for it.
                        TwoFaActions.DELETE -> {
                            "Mark Deleted!"
                        }

                        else -> {
                            if (consented.value) {
                                "Mark Complete!"
                            } else {
                                "Open\nTwo-Factor Settings ↗"
                            }
                        }
                    },
                    iconResource = R.drawable.shield_with_check,
                    onClick = {
                        if (
                            consented.value || chosen.value == TwoFaActions.DELETE
                        ) {
                            // Either consent was already given or the choice is DELETE, so a
                            // single tap records the site as complete.
                            Views.OnlineAccountsView.markComplete(site.value)
                        } else {
                            // consented is set before the action runs, so when the card comes back
                            // the label reads Mark Complete and the next tap takes the branch
                            // above.
                            consented.value = true
                            chosen.value.takeAction(site.value, ctx).invoke()
                        }
                    }
                )
            }
        }
    }
}
