/*
 * Defines four actions for a site's two-factor state and a composable that draws the option(s) for
 * a given action, plus a rule that picks a default action from a site's support and account age.
 * OptionsWidget draws one option for IGNORE, ENABLE or DELETE; for NOT_TAKEN it calls itself once
 * for each of those to build the full menu. Every drawn option reports its own constant through
 * the shared onSelect callback.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evvelio.supernova.components.LeftIconButton
import java.time.Duration

enum class TwoFaActions {
    IGNORE,
    DELETE,
    ENABLE,
    NOT_TAKEN;

    companion object {
        /**
         * What is drawn depends only on selectedOption and whether SUPPORTED_LINKS has site as a
         * key; the caller must update state in onSelect, since nothing here stores the choice.
         */
        @Composable
        fun OptionsWidget(
            site: String,
            selectedOption : TwoFaActions,
            onSelect : (TwoFaActions) -> Unit
        ){
            when( selectedOption ){
                // The whole full-width text is the tap target, so tapping anywhere across the row
                // selects IGNORE.
                IGNORE -> {
                    Text(
                        text = "Ignore This Site",
                        modifier = Modifier.fillMaxWidth()
                            .clickable(
                                onClick = { onSelect(IGNORE) }
                            ),
                        color = MaterialTheme.colorScheme.error,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(5.dp))
                }

                ENABLE -> {
                    Text(
                        text = "Recomended Action",
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The site name goes on a second line of the button label via the embedded
                    // newline.
                    LeftIconButton(
                        text = "Enable 2 FA on\n$site",
                        onClick = { onSelect(ENABLE) }
                    ){
                        Icon(
                            painter = rememberVectorPainter(Icons.Filled.Lock),
                            contentDescription = "Secure With 2 FA",
                            tint = Color(0xFA3CC20D)
                        )
                    }
                }

                // Unlike ENABLE, this option is offered for every site, whether or not it is a key
                // in SUPPORTED_LINKS.
                DELETE -> {
                    Text(
                        text = "Try Deleting Your Account",
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    LeftIconButton(
                        text = "Visit ↗\n$site",
                        onClick = { onSelect(DELETE) }
                    ){
                        Icon(
                            painter = rememberVectorPainter(Icons.Filled.DeleteForever),
                            contentDescription = "Delete Account",
                            tint = MaterialTheme.colorScheme.error
                        )
                    }
                }

                // Recursion goes one level deep: each inner call passes a concrete option, so it
                // lands in another branch and never returns here.
                NOT_TAKEN -> {
                    Column(
                        modifier = Modifier.padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        /* enabling 2 FA is only offered for supported sites */
                        if (SUPPORTED_LINKS.containsKey(site)){
                            // Skipped for sites not in SUPPORTED_LINKS, leaving only DELETE and
                            // IGNORE in the menu.
                            OptionsWidget(
                                site = site,
                                selectedOption = ENABLE,
                                onSelect = onSelect
                            )
                        }

                        OptionsWidget(
                            site = site,
                            selectedOption = DELETE,
                            onSelect = onSelect
                        )

                        // The larger gap, plus the 10dp column spacing, sets IGNORE apart from the
                        // two actions above it.
                        Spacer(Modifier.height(30.dp))

                        OptionsWidget(
                            site = site,
                            selectedOption = IGNORE,
                            onSelect = onSelect
                        )
                    }
                }
            }
        }
    }
}

/** An account this many seconds old counts as long unused. */
private val UNUSED_AFTER_SECONDS = Duration.ofDays(365).seconds

/**
 * The action for a site: ENABLE where SUPPORTED_LINKS has its two-factor page; otherwise DELETE
 * once the account is older than UNUSED_AFTER_SECONDS, else IGNORE.
 */
fun applicableOn(site: String, ageSeconds: Long): TwoFaActions = when {
    // Checked first, so a supported site gets ENABLE at any account age, even one far past the
    // unused limit.
    SUPPORTED_LINKS.containsKey(site) -> TwoFaActions.ENABLE
    // The comparison is strict: 365 days is 31,536,000 seconds, so an age of exactly 31,536,000
    // gives IGNORE and 31,536,001 gives DELETE. This function never returns NOT_TAKEN.
    ageSeconds > UNUSED_AFTER_SECONDS -> TwoFaActions.DELETE
    else -> TwoFaActions.IGNORE
}
