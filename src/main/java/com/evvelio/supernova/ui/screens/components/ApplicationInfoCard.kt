/*
 * Renders one card per installed app, showing its icon, name, package, install source and a
 * security rating, with two buttons that hand off to system screens and a permission list that can
 * be collapsed. ApplicationInfoCard owns the expanded flag and composes AppIcon, AppInfoHeader
 * and, only while expanded, ExpandedCompose, all reading the same AppInfo. The uninstall button
 * opens the system dialog, waits ten seconds and then asks Views.AppsView to reload the app list
 * from the package manager. Two previews build a sample AppInfo with three permissions.
 */
package com.evvelio.supernova.ui.screens.components

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PermDeviceInformation
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.evvelio.supernova.R
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.AppPermission
import com.evvelio.supernova.dto.InstallSource
import com.evvelio.supernova.dto.RiskyPermissions
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.dto.deriveRating
import com.evvelio.supernova.ui.theme.SupernovaTheme

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Duration
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Names of every RiskyPermissions constant, held in a hash set so a permission string can be
 * checked against them in constant time; it is built once when the file's top-level properties
 * initialise.
 */
val risks: HashSet<String> = RiskyPermissions.values().map { it.name }.toHashSet()

/** Composable creating a single [Card] for an [AppInfo], expanding on click to list its permissions, with
 * a two option header LEFT==>Revoke and RIGHT==>Uninstall. The LEFT option is an [OutlinedButton] disabled when the
 * current [AppInfo] has no permissions to revoke. The RIGHT option is an [OutlinedButton] starting the uninstall.*/
@Composable
fun ApplicationInfoCard(
    app: AppInfo,
) {
    // Remembered without a key, so the open or closed state survives recomposition and is flipped
    // only by the card's onClick.
    var expanded by remember { mutableStateOf(false) }
    // Drives the arrow's rotation from 0 to 180 degrees, over the same 350 ms and easing as the
    // card's size animation, so the arrow turns while the card grows.
    val rotation: State<Float> = animateFloatAsState(
        targetValue = when {expanded -> 180f 
        else -> 0f }, label = "ArrowRotation",
        animationSpec = tween(
            durationMillis = 350,
            delayMillis = 0,
            easing = LinearOutSlowInEasing
        )
    )
    // heightIn caps the card at 75% of the screen height, which also gives the nested LazyColumn a
    // finite height. The permission list therefore scrolls inside the card instead of stretching
    // it.
    Card(
        onClick = { expanded = !expanded },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.75).dp)
            .padding(horizontal = 10.dp, vertical = 2.dp)
            .animateContentSize(animationSpec = tween(
               durationMillis = 350,
               delayMillis = 0,
               easing = LinearOutSlowInEasing)),
        shape = RoundedCornerShape(15.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent, contentColor = MaterialTheme.colorScheme.primary,
        disabledContainerColor = Color.Transparent, disabledContentColor = MaterialTheme.colorScheme.onBackground)
    ) {
        // A row holding only the arrow, pushed to the end so it sits in the card's top corner.
        Row(horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 2.dp)
                .fillMaxWidth())
        {
            Icon(imageVector = Icons.Default.KeyboardArrowDown, "More",
                modifier = Modifier.rotate(rotation.value))
        }
        // The order fixes the layout: the identity row, then the buttons, then the list. The list
        // leaves composition when the card collapses, and animateContentSize animates the height
        // change.
        AppIcon(app = app)
        AppInfoHeader(app = app, expanded = expanded)
        if (expanded) {
            ExpandedCompose(app = app)
        }
    }
}//ApplicationInfoCard


@Composable
fun ExpandedCompose(app: AppInfo) {
    // Lazy, so only the visible permission rows are composed when an app has many.
    LazyColumn(
        modifier = Modifier.padding(horizontal = 5.dp, vertical = 10.dp),
        contentPadding = PaddingValues(5.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        item {
            // The header reflects the list size. An empty list gives "No permissions asked.", and
            // three permissions give "Details of 3 Permission(s).".
            val text = if (app.permissions.isNotEmpty()) "Details of ${app.permissions.size} Permission(s)." else "No permissions asked."
            Text(
                text = text,
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
        // One row per entry in app.permissions, in list order, with duplicates shown as they are.
        items(app.permissions) { permission ->
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Icon(
                    painter = rememberVectorPainter(Icons.Filled.PermDeviceInformation),
                    contentDescription = "Permission Icon",
                    modifier =  Modifier,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Column(
                    modifier = Modifier
                        .weight(5f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only the first character is upper-cased. A label of "camera" shows as
                    // "Camera", and the rest of the label is left unchanged.
                    val title = permission.label.replaceFirstChar { char: Char -> char.uppercaseChar()}
                    Text(
                        text = title,
                        modifier =  Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.headlineLarge
                    )
                    // Falls back to the raw permission name when there is no description. For
                    // example, "READ_CONTACTS" becomes "read contacts" and then "Read contacts".
                    val subtitle = when {permission.description.isNotEmpty() -> {permission.description}
                    else -> permission.permission.replace("_"," ").lowercase().replaceFirstChar { char: Char -> char.uppercaseChar()}
                    }
                    Text(
                        text = subtitle,
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Justify
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Drawn after every row, including the last, so the list ends with a divider.
            Divider(color = Color(0xFF444444))
        }
    }
}


@Composable
fun AppInfoHeader(
    app: AppInfo,
    expanded: Boolean = false
) {
    val context = LocalContext.current
    // The resource id comes from InstallSource.iconResource, so the Uninstall button shows where
    // the app came from.
    val installSourceIcon = painterResource(id = InstallSource.iconResource(app.installSource))
    // Icon and tint both come from the permission count through PermissionIconState's companion
    // functions, so they change as the count changes.
    val iconState = PermissionIconState(PermissionIconState.iconPainterOf(app.permissions.size), PermissionIconState.colorOf(app.permissions.size))
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .animateContentSize()
            .padding(PaddingValues(start = 20.dp, end = 0.dp, top = 5.dp, bottom = 5.dp))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Does not revoke anything itself. It opens the system app-details screen, where the user
        // manages permissions. It is disabled when the app asks for no permissions.
        OutlinedButton(
            onClick = {
                scope.launch {
                    // The settings action needs a "package:" URI naming the target app.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.pkg}"))
                    ContextCompat.startActivity(context, intent, null)
                }//launch
            },
            enabled = app.permissions.isNotEmpty(),
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 0.dp),
            shape = RoundedCornerShape(50.dp),
        ) {
            Icon(
                modifier = Modifier.size(20.dp),
                painter = iconState.res,
                tint = iconState.color,
                contentDescription = "Permission Icon",
            )
            Text(
                text = "Revoke\nPermissions",
                modifier = Modifier.padding(horizontal = 5.dp, vertical = 0.dp),
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        }

        OutlinedButton(
            onClick = {
                scope.launch {
                    // ACTION_DELETE shows the system uninstall confirmation. startActivity returns
                    // at once, without waiting for the user's choice.
                    val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:${app.pkg}"))
                    ContextCompat.startActivity(context, intent, null)
                    // A fixed ten-second wait stands in for the result of the uninstall dialog.
                    // The scope from rememberCoroutineScope is cancelled if this header leaves
                    // composition, and in that case the reload below never runs.
                    delay(Duration.ofSeconds(10).toMillis())
                    // Reloads whether or not the user confirmed, so a cancelled uninstall still
                    // triggers a refresh.
                    Views.AppsView.reloadApps(context.packageManager)
                    
                }//launch
            },
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 0.dp),
            shape = RoundedCornerShape(50.dp),
        ) {
            Icon(
                modifier = Modifier.size(20.dp),
                painter = installSourceIcon,
                tint = MaterialTheme.colorScheme.secondary,
                contentDescription = "Source Icon",
            )
            Text(
                text = "Uninstall",
                modifier = Modifier.padding(horizontal = 5.dp, vertical = 0.dp),
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }//Row
}

@Composable
fun AppIcon(app: AppInfo) {
    // Any source other than GOOGLE or SYSTEM, including new enum values, is described as third
    // party.
    val idFormat = when (app.installSource) {
        InstallSource.GOOGLE -> "Downloaded from Play Store"
        InstallSource.SYSTEM -> "This is a System App"
        else -> "This App was Installed from a Third Party"
    }
    // Root symbols keep '.' as separator so the rating can be parsed back with toFloat()
    val derivativeRating by remember(app) { derivedStateOf { DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT)).apply { roundingMode = RoundingMode.CEILING } .format(deriveRating(app)) }}

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(PaddingValues(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 0.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The app's Bitmap is cropped to a 50 dp circle, and the gap on its end side separates it
        // from the text column.
        Image(
            bitmap = app.icon.asImageBitmap(),
            contentDescription = "${app.pkg} icon",
            modifier = Modifier
                .padding(PaddingValues(start = 0.dp, end = 10.dp, top = 0.dp, bottom = 0.dp))
                .size(50.dp)
                .clip(CircleShape)
        )
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = app.name,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displayMedium
            )
            Text(
                text = app.pkg,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = idFormat,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodySmall
            )
            // derivativeRating is recomputed only when app changes, because remember is keyed on
            // it. CEILING rounds up to one decimal, so a raw 3.91 shows as "4".
            Text(
                text = "Security Rating \u00b7 $derivativeRating",
                fontWeight = FontWeight.Bold,
                color = derivativeRating.toFloat().let {
                    // The rating string is parsed back to choose a colour. "2" or lower is red,
                    // "2.1" to "3.9" is orange, and "4" or higher is green. For example, a raw
                    // 2.03 rounds up to "2.1" and shows orange.
                    when {
                        it <= 2f -> Color(0xFFD80000)
                        it in (2.1f..3.9f) -> Color(0xFFDD6E0F)
                        else -> Color(0xFF158A00)
                    }
                }
            )
        }
    }//Row
}


@Preview
@Composable
fun AppInfoPreview() {
    val context = LocalContext.current
    // If the launcher drawable cannot be loaded, a blank 28×28 bitmap stands in, so the preview
    // always has an icon to draw.
    val icon = ContextCompat.getDrawable(context, R.drawable.ic_launcher_round)?.toBitmap(28, 28)
        ?: Bitmap.createBitmap(28, 28, Bitmap.Config.RGB_565)
    val permission = AppPermission("PERMISSION","About permission", "More detial about permission.")
    SupernovaTheme {
        // Three identical permissions make the Revoke button enabled and the collapsed card's
        // header count non-zero.
        ApplicationInfoCard(AppInfo(name = "The Quick Brown Fox Jumps Over a Lazy Dog.", pkg = "test.app.name.3", icon = icon, permissions = listOf(permission, permission, permission), installSource = InstallSource.GOOGLE))
    }
}

@Preview
@Composable
fun ExpandedPreview() {
    val context = LocalContext.current
    val icon = ContextCompat.getDrawable(context, R.drawable.ic_launcher_round)?.toBitmap(28, 28)
        ?: Bitmap.createBitmap(28, 28, Bitmap.Config.RGB_565)
    val permission = AppPermission("PERMISSION","About permission", "More detial about permission.")
    SupernovaTheme {
        // Renders the list on its own, without the card, so the expanded layout can be seen
        // without clicking.
        ExpandedCompose(AppInfo(name = "The Quick Brown Fox Jumps Over a Lazy Dog.", pkg = "test.app.name.3", icon = icon, permissions = listOf(permission, permission, permission), installSource = InstallSource.GOOGLE))
    }
}
