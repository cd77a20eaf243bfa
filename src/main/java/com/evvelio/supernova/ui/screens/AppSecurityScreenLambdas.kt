/*
 * Keeps the slot content for the app security screen as composable lambdas stored in vals of a
 * singleton object, so each slot gets one lambda instance that is created once and reused. Three
 * tabs each pair a label lambda with an icon lambda, and both read the matching ListViewParams
 * entry: filterLabel for the text and indicator for the image. The search lambdas fill the label,
 * placeholder, icon and helper-text slots of a search field. The last lambda builds the content of
 * a details button inside a row.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Holds the composable lambdas used by the app security screen.
 */
object AppSecurityScreenLambdas {
    // AllApps TabRow Item::Text
    internal val allAppsTabLabel: @Composable () -> Unit =
        {
            Text(
                text = ListViewParams.AllApps.filterLabel
            )
        }

    /**
     * The indicator value goes to painterResource, so it must be a drawable resource id. Padding
     * is applied first, so the 10dp sits outside the at least 50dp by 50dp box that requiredSizeIn
     * enforces regardless of the parent's constraints. The transparent background comes after the
     * circle clip, so it is drawn inside that circle.
     */
    internal val allAppsTabIcon: @Composable () -> Unit =
        {
            // Indicator image for TabRow
            Icon(
                painter = painterResource(ListViewParams.AllApps.indicator),
                contentDescription = "Tab Icon",
                modifier = Modifier
                    .padding(10.dp)
                    .requiredSizeIn(50.dp, 50.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent),
            )

        }

    /**
     * Same label pattern as the All Apps tab, reading the ThirdPartyInstalled entry instead.
     */
    internal val thirdPartyTabLabel: @Composable () -> Unit =
        { Text(text = ListViewParams.ThirdPartyInstalled.filterLabel) }

    /**
     * Uses the same modifier chain as the other two tab icons, so size or shape changes must be
     * made in all three to keep the tabs matching.
     */
    internal val thirdPartyTabIcon: @Composable () -> Unit =
        {

            // Indicator image for TabRow
            Icon(
                painter = painterResource(ListViewParams.ThirdPartyInstalled.indicator),
                contentDescription = "Tab Icon",
                modifier = Modifier
                    .padding(10.dp)
                    .requiredSizeIn(50.dp, 50.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent),
            )

        }

    /**
     * Label for the risky-permissions tab, taken from the RiskyPermissionsApps entry.
     */
    internal val riskyAppsTabLabel: @Composable () -> Unit =
        { Text(text = ListViewParams.RiskyPermissionsApps.filterLabel) }

    /**
     * Icon for the risky-permissions tab, using the shared padding, 50dp minimum and circle clip.
     */
    internal val riskyAppsTabIcon: @Composable () -> Unit =
        {
            // Indicator image for TabRow
            Icon(
                painter = painterResource(ListViewParams.RiskyPermissionsApps.indicator),
                contentDescription = "Tab Icon",
                modifier = Modifier
                    .padding(10.dp)
                    .requiredSizeIn(50.dp, 50.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent),
            )

        }

    /**
     * The secondary color is read from MaterialTheme while composing, so the label follows the
     * active color scheme.
     */
    internal val searchLabel: @Composable () -> Unit =
        {
            Text(
                text = "Search",
                color = MaterialTheme.colorScheme.secondary
            )
        }

    /**
     * The placeholder is drawn in onBackground, unlike the label's secondary color.
     */
    internal val searchPlaceholder: @Composable () -> Unit =
        {
            Text(
                text = "Search An App",
                color = MaterialTheme.colorScheme.onBackground
            )
        }

    /**
     * The description "Search App" is what accessibility services announce for this icon.
     */
    internal val searchIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search App"
            )
        }

    /**
     * Helper text shown under the search field.
     */
    internal val searchSupportingText: @Composable () -> Unit =
        {
            Text(
                text = "Search by name or package"
            )
        }

    /**
     * The RowScope receiver lets this lambda be passed where row-scoped content is expected, such
     * as a button. The Text is placed before the Icon, so the chevron follows the words. Both use
     * the tertiary color, and rememberVectorPainter keeps the same painter across recompositions.
     */
    internal val viewDetailsButtonContent: @Composable RowScope.() -> Unit =
        {

                Text(
                    text = "View Details",
                    color = MaterialTheme.colorScheme.tertiary
                )

                Icon(
                    painter = rememberVectorPainter(Icons.Filled.ChevronRight),
                    contentDescription = "Left Chevron",
                    tint = MaterialTheme.colorScheme.tertiary
                )

        }
}
