/*
 * Builds the side drawer: a header card above Profile, Home, help and privacy items.
 * SideBarDrawerContent holds the navigation callback, the current destination, the email and the
 * animation result, and its Content draws everything in the caller's Column. SideBarContent at the
 * bottom makes a new holder on each call and runs Content with the same ColumnScope receiver. The
 * Profile and Home items take their highlight from the current destination and navigate through
 * the callback. The help and privacy items leave the app through ACTION_VIEW intents and are never
 * highlighted.
 */
package com.evvelio.supernova.components

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.airbnb.lottie.compose.LottieCompositionResult
import com.evvelio.supernova.Screen

/**
 * The constructor values are read only while Content composes. A null destination leaves every
 * item unselected.
 */
internal class SideBarDrawerContent(
    private val navigateTo: (Screen) -> Unit,
    private val dest: NavDestination?,
    private val userEmail: String,
    private val relaxAnimation: LottieCompositionResult,
) {
    /**
     * The ColumnScope receiver means Content must be called from inside a Column, which is how
     * SideBarContent calls it.
     */
    @Composable
    fun ColumnScope.Content() {
        val shape = RoundedCornerShape(10.dp)
        // Both the enabled and disabled container colors are transparent, so the card shows no
        // fill of its own in either state.
        val colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent
        )

        // The card takes 40% of the height it is offered. For example, an 800dp drawer gives a
        // 320dp card.
        val modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.4f)
            .background(Color.Transparent)

        val cardContent = SideBarCardContent(userEmail, relaxAnimation)

        // A tap anywhere on the card goes to Profile, the same target as the first item below.
        Card(
            modifier = modifier,
            content = cardContent,
            onClick = { navigateTo(Screen.Profile) },
            shape = shape,
            colors = colors
        )



        // The hierarchy holds the destination and every graph above it. So this item stays
        // selected when a nested destination sits under the Profile route. With a null dest the
        // check comes to null, and "== true" turns that into false.
        NavigationDrawerItem(
            label = DrawerItems.labelProfile,
            selected = dest?.hierarchy?.any { it.route == Screen.Profile.route } == true,
            onClick = { navigateTo(Screen.Profile) },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = DrawerItems.iconProfile,
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
                unselectedContainerColor = Color.Transparent
            )
        )

        // Each item is followed by a fixed 10dp gap.
        Spacer(Modifier.height(10.dp))



        // Uses the same hierarchy match as Profile, but against the Home route.
        NavigationDrawerItem(
            label = DrawerItems.labelHome,
            selected = dest?.hierarchy?.any { it.route == Screen.Home.route } == true,
            onClick = { navigateTo(Screen.Home) },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = DrawerItems.iconHome,
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
                unselectedContainerColor = Color.Transparent
            )
        )
        Spacer(Modifier.height(10.dp))

        // The context is read here during composition because CompositionLocal values can't be
        // read inside the click callbacks. Both external-link items below reuse it.
        val context = LocalContext.current
        // Never marked selected, since it hands off to an external mail app instead of a
        // destination here; the subject and body are percent-encoded because they sit inside a
        // URI. A phone with no mail app says so instead.
        NavigationDrawerItem(
            label = DrawerItems.getHelpAndSupportLabel(),
            selected = false,
            onClick = {
                val sendIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mailto:support@company.example?subject=I%20Need%20Assistance&body=Hi%20ExampleCorp,%0DPlease%20describe%20Your%20Concern%20Here.%0DThanks&cc=contact@company.example")
                )
                try {
                    // No launch options are passed, so the mail app opens with default behavior.
                    ContextCompat.startActivity(context, sendIntent, null)
                } catch (e: ActivityNotFoundException) {
                    // A long toast is shown in place of a launch when nothing can handle the
                    // mailto intent.
                    Toast.makeText(context, "No mail app found.", Toast.LENGTH_LONG).show()
                }
            },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = DrawerItems.getHelpAndSupportIcon(),
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
                unselectedContainerColor = Color.Transparent
            )
        )

        Spacer(Modifier.height(10.dp))
        // Never selected. A tap hands the privacy page's https URI to whatever app handles
        // ACTION_VIEW for it.
        NavigationDrawerItem(
            label = DrawerItems.labelTermsPrivacy,
            selected = false,
            onClick = {
                val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy.html"))
                ContextCompat.startActivity(context, sendIntent, null)
            },
            modifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding),
            icon = DrawerItems.iconTermsPrivacy,
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f),
                unselectedContainerColor = Color.Transparent
            )
        )
    }
}

/**
 * The drawer's header card and items for the current destination.
 */
@Composable
internal fun ColumnScope.SideBarContent(
    navigate: (Screen) -> Unit,
    destination: NavDestination?,
    email: String,
    composition: LottieCompositionResult,
) = with(SideBarDrawerContent(navigate, destination, email, composition)) { Content() }
