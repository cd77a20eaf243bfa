/*
 * Plays one story video and shows a header and an info dialog for it. The Base64-encoded URI is
 * decoded and given to the shared StoryPlayer, and a media3 PlayerView shows that same player. The
 * matching advice comes from the ExpertAdvices flow: the screen picks the entry whose video equals
 * the decoded URI, so the header and dialog text fill in once the list holds it. A lifecycle
 * observer writes each event into Compose state, and the AndroidView update block pauses or
 * resumes the view from it. InfoPopup is a separate dialog whose first button, label, icon and
 * color all switch on one flag.
 */
package com.evvelio.supernova.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.components.ActionableButton
import com.evvelio.supernova.components.LeftIconButton
import com.evvelio.supernova.dto.data.Views.ExpertAdvices
import com.evvelio.supernova.dto.data.Views.ScreenCounterView
import com.evvelio.supernova.dto.data.Views.StoryPlayer
import com.evvelio.supernova.ui.theme.SupernovaTheme
import java.util.Base64

/**
 * videoUri must be standard Base64 of a UTF-8 string. When it is null, nothing plays and no advice
 * matches. Input that is not valid Base64 makes Base64.getDecoder().decode throw
 * IllegalArgumentException, both in the advice lookup and in the playback effect.
 */
@Composable
fun StoryScreen(
    navHostController: NavHostController,
    videoUri: String? = null
) {

    LaunchedEffect(Unit) {
        // Keyed on Unit, so a visit is recorded once each time the screen enters composition, not
        // on every recomposition.
        ScreenCounterView.saveVisit(Screen.Story)
    }

    // Define a Lifecycle event to manage resume and pause scenarios for a player instance
    var lifecycle by remember {
        // ON_CREATE falls into the else branch of the view's update block, so it does nothing.
        // addObserver then replays the owner's current state, so a resumed owner moves this value
        // to ON_RESUME right away.
        mutableStateOf(Lifecycle.Event.ON_CREATE)
    }
    val owner = LocalLifecycleOwner.current

    val advices = ExpertAdvices.advices.collectAsState()
    // collectAsState returns the same State object across recompositions, so the remember key
    // stays fixed. derivedStateOf re-runs the search whenever advices.value emits a new list.
    val advice by remember(advices) {
        derivedStateOf {
            // The advice whose video equals the decoded URI; null until the list holds it.
            advices.value.firstOrNull {
                // The non-null check stops a null decoded URI from matching. For example, with
                // videoUri null and an advice whose video is null, null == null would be true
                // without it.
                it.video != null && it.video ==
                        videoUri?.let { v -> Base64.getDecoder().decode(v).toString(Charsets.UTF_8) }
            }
        }
    }
    var showPopup by remember { mutableStateOf(false) }

    // Both local functions close over the popup flag and keep it in step with playback: hiding the
    // popup plays, and showing it pauses.
    fun hidePopup() : Unit {
        showPopup = false
        StoryPlayer.player.play()
    }
    fun showPopup() : Unit {
        showPopup = true
        StoryPlayer.player.pause()
    }
    
    // Keyed on owner, so if the lifecycle owner changes, the old observer is removed before one is
    // added to the new owner.
    DisposableEffect(owner) {
        // Each event overwrites the state, which recomposes the screen and lets the AndroidView
        // update block see the newest event.
        val eventObserver =  LifecycleEventObserver { source, event -> lifecycle = event }
        owner.lifecycle.addObserver(eventObserver)

        onDispose {
            owner.lifecycle.removeObserver(eventObserver)
            // StoryPlayer.player is shared, so media items are cleared when this screen leaves
            // composition for another screen. A story that replaced this one (its popup's advice
            // card) has already set its own video, which stays.
            if (navHostController.currentDestination?.route != Screen.Story.route) StoryPlayer.player.clearMediaItems()
        }
    }
    
    // Play the video once composition is launched
    LaunchedEffect(videoUri) {
        // The video URI is passed Base64-encoded
        val decodedUri = videoUri?.let {
            // This decodes the same videoUri as the advice lookup, so the video that plays and the
            // advice that is shown come from one string.
            Base64.getDecoder().decode(videoUri).toString(Charsets.UTF_8)
        }?.let{
            // Uri.parse does not validate, so any decoded text becomes a Uri and any error only
            // appears when the player loads it.
            Uri.parse(it)
        }

        // The media item is set first and play() is called after it, so play() starts the new
        // video and not whatever the shared player held before. Because the effect is keyed on
        // videoUri, a new URI cancels and restarts this block.
        if (decodedUri != null) {
            StoryPlayer.playVideo(decodedUri)
            StoryPlayer.player.play()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxHeight()
            .padding(8.dp)
    ) {

        // The whole header opens the popup. zIndex only orders drawing among siblings in this
        // Column, so the header is drawn above the player view if the two overlap.
        TextButton(
            onClick = { showPopup() },
            shape = RoundedCornerShape(25.dp),
            colors = ButtonDefaults.textButtonColors(
                disabledContainerColor = Color.Transparent,
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.primary
            ),
            modifier = Modifier
                .clip(RoundedCornerShape(25.dp))
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.DarkGray.copy(alpha = 0.7f),
                            Color.Transparent
                        )
                    )
                )
                .zIndex(Float.MAX_VALUE)
        ) {
            // Inside the button's row, the weights 2f and 1f give the text column two thirds of
            // the width and the icon one third.
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp, alignment = Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .weight(2f)
            ) {
                // Both texts stay empty until the advice lookup finds a match.
                Text(
                    text = advice?.subtitle.orEmpty(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = advice?.title.orEmpty(),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.labelMedium
                )
            }
            IconButton(
                onClick = { showPopup() },
                modifier = Modifier
                    .weight(1f),
                content = {
                    Icon(
                        modifier = Modifier,
                        painter = painterResource(R.drawable.baseline_more_vert_24),
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.primary
                    )

                }
            )
        }





        // factory runs once, when the view is created. update runs on every recomposition that
        // changes lifecycle, which is the only state it reads.
        AndroidView(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(25.dp))
                .border(1.dp, Color.DarkGray, RoundedCornerShape(25.dp)),
            factory = {
                PlayerView(it).apply {

                    // The playback controls hide after 1000 ms without touch.
                    controllerShowTimeoutMs = 1000
                    setShowRewindButton(false)
                    setShowFastForwardButton(false)
                    setShowPreviousButton(false)
                    setShowNextButton(false)
                    setShowShuffleButton(false)
                    setShowSubtitleButton(false)
                    setShowVrButton(false)

                    // The view only shows the existing shared player and does not create one, so
                    // playback state carries over between screens that use StoryPlayer.
                    player = StoryPlayer.player
                }
            },
            // The shared player outlives this view, so the view lets go of it when it leaves.
            onRelease = { it.player = null },
            update = {
                when (lifecycle) {
                    // On pause, both the view and the shared player stop, so audio does not keep
                    // going in the background.
                    Lifecycle.Event.ON_PAUSE -> {
                        it.onPause()
                        it.player?.pause()
                    }
                    // On resume, only the view resumes. Playback stays paused until something
                    // calls play(), such as dismissing the popup.
                    Lifecycle.Event.ON_RESUME -> {
                        it.onResume()
                    }
                    else -> Unit
                }
            },
        )

        // The dialog exists only while the flag is set. A back press or a tap outside goes through
        // onDismissRequest to hidePopup, so playback resumes.
        if(showPopup) {
            Dialog(
                onDismissRequest = { hidePopup() },
                properties = DialogProperties()
            ) {
                // The card scrolls vertically, so a long advice text stays reachable inside the 50
                // dp vertical padding.
                Card(
                    shape = RoundedCornerShape(25.dp),
                    colors = CardDefaults.cardColors( containerColor = Color(0xFF222222) ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = 50.dp,
                            horizontal = 0.dp
                        )
                        .verticalScroll(rememberScrollState(), true)
                        .shadow(elevation = 5.dp)
                ) {
                    IconButton(
                        onClick = { },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding( 10.dp ),
                        content = {

                            Icon(
                                modifier = Modifier,
                                painter = painterResource(R.drawable.baseline_more_vert_24),
                                contentDescription = "",
                                tint = MaterialTheme.colorScheme.primary
                            )

                        }
                    )



                    // The advice card appears only after the lookup has matched. Until then the
                    // dialog shows just the heading and empty text.
                    advice?.let { AdviceCard(
                        advice = it,
                        navHostController = navHostController
                    ) }



                    Text(
                        text = "About this Video",
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.headlineLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 15.dp)
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // Justified body text of the advice; it is empty until the advice is found.
                    Text(
                        text = advice?.text.orEmpty(),
                        textAlign = TextAlign.Justify,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 15.dp, vertical = 15.dp)
                    )

                    // Both callbacks do the same thing: close the dialog and resume the shared
                    // player.
                    ActionableButton(
                        onClick = { hidePopup() },
                        onAction = { hidePopup() },
                        previewText = "Resume Video",
                        actionText = "Dismiss"
                    )

                    Spacer(modifier = Modifier.height(25.dp))
                }
            }
        }


    }// end of column
}






/**
 * The dialog keeps no visibility state of its own, so the caller must remove it from composition.
 * With the default onDismiss, neither a back press nor Remind Later closes it. onClick is used
 * only by the first button, and that button exists only when error is true.
 */
@Composable
fun InfoPopup(
    onClick: () -> Unit,
    onDone: () -> Unit = {},
    onDismiss: () -> Unit = {},
    error: Boolean = true,
) {
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties()
    ) {
        Card(
            shape = RoundedCornerShape(25.dp),
            colors = CardDefaults.cardColors( containerColor = Color(0xFF222222) ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 50.dp,
                    horizontal = 0.dp
                )
                .verticalScroll(rememberScrollState(), true)
                .shadow(elevation = 5.dp)
        ) {
            IconButton(
                onClick = { },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding( 10.dp ),
                content = {

                    Icon(
                        modifier = Modifier,
                        painter = painterResource(R.drawable.baseline_more_vert_24),
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            )

            Text(
                text = "What would you like to do?",
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.headlineLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp, vertical = 10.dp)
            )

            // When error is false, this button is skipped entirely, so only the done button and
            // the dismiss button remain.
            if(error) {
                val color = Color(0.20f, 0.50f, 0.90f)

                LeftIconButton(
                    onClick = onClick,
                    icon = R.drawable.ic_twotone_alternate_email_24,
                    iconBackground = color,
                    text = "Change Password on Site ↗"
                )
            }


            Spacer(modifier = Modifier.height(10.dp))




            // The same flag picks all three values. true gives "Mark Completed." with the shield
            // icon on green, and false gives "Mark Incomplete!" with the update icon on dark gray.
            val doneText: String =  if( error ) "Mark Completed." else "Mark Incomplete!"
            val icon: Int =  if( error ) R.drawable.shield_with_check else R.drawable.baseline_update_24
            val color: Color =  if( error ) Color(0.20f,0.60f, 0.20f) else Color.DarkGray


            LeftIconButton(
                onClick = onDone,
                icon = icon,
                iconBackground = color,
                text = doneText
            )

            Spacer(modifier = Modifier.height(25.dp))

            // Both callbacks go to onDismiss, so the Remind Later and Dismiss choices behave the
            // same here.
            ActionableButton(
                onClick = { onDismiss.invoke() },
                onAction = { onDismiss.invoke() },
                previewText = "Remind Later",
                actionText = "Dismiss",
            )

            Spacer(modifier = Modifier.height(25.dp))
        }
    }
}






/**
 * The preview wraps an empty theme block, so it renders no screen content.
 */
@Preview
@Composable
fun StoryPreview() {
    SupernovaTheme {
    }
}
