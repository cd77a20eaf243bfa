/*
 * Walks the user through dialling, one tap at a time, a list of USSD codes built by
 * DisableCallForwardingUSSD.queue from the option picked in a dropdown. OTPSecurityScreen owns the
 * picked option, a step counter and the call-permission flag. Each button tap starts an
 * ACTION_CALL intent for the current code and then moves the counter on.
 * PermissionsTroubleshooting asks for CALL_PHONE and writes the answer back into the screen's
 * flag. CallForwardingDisabler draws the message, progress bar and per-step ticks from the
 * counter, and ConfettiAnimation plays over the button once the counter passes the last code.
 */
package com.evvelio.supernova.ui.screens

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColor
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.components.LeftIconButton
import com.evvelio.supernova.components.showSnackbar
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.theme.SupernovaTheme
import java.net.URLEncoder

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OTPSecurityScreen(navHostController: NavHostController) {
    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Views.ScreenCounterView.saveVisit(Screen.OTPSecurity)
    }
    val context = LocalContext.current

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.otp_security_info))

    // The MutableState objects are kept, not just delegated, so they can be passed to
    // ExposedDropdownContent, which receives the selection, expanded and counter states.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState

    val selectionState = remember { mutableStateOf("") }
    var selection by selectionState
    // Counts codes already launched and only rises, in the button's onClick. A value equal to or
    // above ussds.size means every step has been started.
    val currentUSSD = remember { mutableIntStateOf(0) }
    // Keyed on selection, so picking another option rebuilds the list of codes.
    val ussds by remember(selection) {
        derivedStateOf {
            DisableCallForwardingUSSD.queue(selection)
        }
    }

    // dial is null when the list is empty or every step is done, so a tap then cannot start a
    // call. Example: with 3 codes and the counter at 1, the second code is URL-encoded so that '#'
    // survives as %23 in the tel: URI.
    val dial = if(ussds.isNotEmpty() && currentUSSD.intValue < ussds.size) {
        Intent(Intent.ACTION_CALL, Uri.parse("tel:${URLEncoder.encode(ussds[currentUSSD.intValue % ussds.size], "utf8")}"))
    } else null

    // Read from the system only once; after that only setPermission, called from the permission
    // launcher's result, changes it.
    val (hasCallPermission, setPermission) = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        )
    }

    val scrollState = rememberScrollState()

    // Runs again on each new selection and scrolls to the bottom, so the newly shown steps and
    // button come into view.
    LaunchedEffect(selection) {
        scrollState.scrollTo(scrollState.maxValue)
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ButtonDefaults.ContentPadding)
            .verticalScroll(scrollState),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ) {

        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .clip(RectangleShape)
                .fillMaxSize()
                .padding(10.dp),
            restartOnPlay = true,
            speed = 1f,
            iterations = LottieConstants.IterateForever,
            applyOpacityToLayers = true,
            enableMergePaths = true,
            reverseOnRepeat = false
        )
        Spacer(Modifier.height(25.dp))


        Text(
            text = "OTP Security",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.displayLarge
        )
        Text(
            text = "Spammers Abuse Your Call Forwarding Settings to Steal OTPs. To Prevent Your OTPs From Being Stolen Over " +
                    "Phone Calls, Let's Erase Your Forwarding Settings One-By-One.",
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Justify,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(15.dp).fillMaxWidth())

        // Composed even when permission is held, because it owns the launcher whose result updates
        // hasCallPermission.
        PermissionsTroubleshooting(hasCallPermission, navHostController, setPermission)


        // ACTION_CALL needs CALL_PHONE, so the dropdown, steps and button stay hidden until it is
        // granted.
        if (hasCallPermission) {
            // Each expand request flips the flag.
            ExposedDropdownMenuBox(expanded, onExpandedChange = {
                expanded = !expanded
            }) {
                ExposedDropdownContent(selection = selectionState, expandedState, currentUSSD)
            }


            Spacer(Modifier.height(25.dp).fillMaxWidth())

            // The step list appears only after an option is chosen.
            if (selection.isNotEmpty()) {
                CallForwardingDisabler(ussds, currentUSSD.intValue)
                Spacer(Modifier.height(25.dp).fillMaxWidth())
            }

            Box(
                modifier= Modifier.heightIn(max = 62.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Example with 3 codes: a counter of 0 shows "Proceed with Step 1". After three
                // taps the counter is 3, the label becomes "Your OTPs Are Safe", and the next tap
                // pops back. With no selection the button is disabled.
                ButtonSlab(
                    label = if (currentUSSD.intValue >= ussds.size && selection.isNotEmpty()) "Your OTPs Are Safe" else "Proceed with Step ${currentUSSD.intValue + 1}",
                    onClick = {
                        if (currentUSSD.intValue >= ussds.size) {
                            //erasure completed
                            navHostController.popBackStack()
                        } else if (dial != null) {
                            // The counter moves on as soon as the call activity is started,
                            // without waiting for the dial's outcome.
                            context.startActivity(dial)
                            currentUSSD.intValue += 1
                        }
                    },
                    disabled = selection.isEmpty(),
                    iconResource = if (currentUSSD.intValue >= ussds.size && selection.isNotEmpty()) R.drawable.shield_with_check else R.drawable.baseline_arrow_right_alt_24
                )
                // The confetti fills the Box, which is capped at 62dp, so it plays over the
                // button.
                if(selection.isNotEmpty() && currentUSSD.intValue >= ussds.size) {
                    ConfettiAnimation(Modifier.align(Alignment.TopStart).fillMaxSize())
                }
            }
        }

    }
}

/**
 * setPermission is noinline because it is captured in a lambda that is handed to the launcher.
 */
@Composable
inline fun PermissionsTroubleshooting(
    hasCallPermission: Boolean,
    navHostController: NavHostController,
    noinline setPermission: (Boolean) -> Unit
) {
    val context = LocalContext.current

    val askPermission: (Boolean) -> Unit = { isGranted ->
        setPermission(isGranted)
    }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = askPermission
    )

    // Launched once on first composition, even if CALL_PHONE is already held. The result callback
    // reports the current grant either way.
    LaunchedEffect(Unit) {
        launcher.launch(Manifest.permission.CALL_PHONE)
    }

    // The warning card is shown only while the permission is missing.
    if (!hasCallPermission) {
        Card(
            shape = RoundedCornerShape(25.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.25f),
                contentColor = MaterialTheme.colorScheme.onErrorContainer
            ),
        ) {
            PermissionsWarningCard("Call Permission Required", context, navHostController)
        }
    }
}

/**
 * step is the number of codes already launched. A value of ussds.size or more means the user has
 * finished.
 */
@Composable
fun CallForwardingDisabler(ussds: List<String>, step: Int = 0) {
    // Example with 3 codes: step 0 shows "Let's Get Started.", step 2 shows "Perform Step 3 of
    // 3...", and step 3 shows the completion text.
    val msg = if (step <= 0) {
        "Let's Get Started."
    } else if (step < ussds.size) {
        "Perform Step ${step + 1} of ${ussds.size}..."
    } else {
        "OTP Security Complete.\nErasure Complete.\nNo More OTP Thefts."
    }

    // One infinite transition drives both values. The bar colour swings over 1s and the track
    // alpha over 2s, and each reverses at its ends.
    val infiniteTransition = rememberInfiniteTransition("progressHue")
    val color by infiniteTransition.animateColor(
        initialValue = Color.White.copy(alpha = 0.5f),
        targetValue = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
        animationSpec = infiniteRepeatable(
            tween(1000, easing = LinearEasing), RepeatMode.Reverse
        ),
        label = "progressHue"
    )
    val alphaTarget by infiniteTransition.animateFloat(
        0.99f, 0.5f,
        infiniteRepeatable(
            tween(2000, easing = LinearEasing), RepeatMode.Reverse
        ),
        label = "progressHue"
    )

    // The fraction is step over the list size. The max with 1 keeps an empty list from dividing by
    // zero. Example: 1 of 4 gives 0.25, and animateFloatAsState eases the bar between values.
    val progressAnimation by animateFloatAsState(
        targetValue = step / kotlin.math.max(ussds.size.toFloat(), 1.0f),
        label = "progress",
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
    )

    Box(
        modifier = Modifier.clip(RoundedCornerShape(25.dp))
    ) {
        // When finished, the info icon becomes a shield on a green background. Tapping it at any
        // step only shows a hint snackbar.
        LeftIconButton(
            icon = if (step >= ussds.size) R.drawable.shield_with_check else R.drawable.outline_info_24,
            iconBackground = if (step >= ussds.size) Color(0xFA3CC20D) else Color.Transparent,
            onClick = {
                showSnackbar("Click on the Blue Proceed Button for Each & Every Step")
            }
        ) {
            Text(
                text = msg,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .weight(4f)
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Justify
            )
        }
        // The bar sits on the bottom edge of the rounded, clipped Box, so it is cut to the card's
        // corners.
        LinearProgressIndicator(
            progress = progressAnimation,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(2.dp)
                .animateContentSize()
            ,
            color = color,
            trackColor = MaterialTheme.colorScheme.background.copy(alpha = alphaTarget),
            strokeCap = StrokeCap.Round
        )
    }

    Column(
        Modifier
            .padding(horizontal = 5.dp, vertical = 10.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // One row per code. Only the index is used, so the codes themselves are never shown.
        ussds.forEachIndexed { index, _ ->
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceEvenly) {
                // Done steps and the current step get the primary colour, and later ones are grey.
                Text(
                    text = "Step ${index + 1}",
                    color = if(step >= index) MaterialTheme.colorScheme.primary else Color.DarkGray
                )
                Spacer(Modifier.weight(2f))
                // Example with step 1: Step 1 gets the green tick, Step 2 gets the primary TaskAlt
                // icon, and Step 3 gets a grey TaskAlt icon.
                if (index < step) {
                    Icon(
                        painter = painterResource(R.drawable.circle_check_solid),
                        contentDescription = "Tick",
                        tint = Color.Green,
                        modifier = Modifier.width(24.dp)
                    )
                } else {
                    Icon(
                        imageVector = Icons.Outlined.TaskAlt,
                        contentDescription = "Call",
                        tint = if(index == step) MaterialTheme.colorScheme.primary else Color.DarkGray,
                        modifier = Modifier.width(24.dp)
                    )
                }


            }
        }
    }

}

/**
 * Loops the confetti composition forever for as long as it stays composed.
 */
@Composable
fun ConfettiAnimation(modifier: Modifier = Modifier) {
    val vectorCompositionRes = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.confetti))

    // Fixed scale: half the width, full height
    data class Scale(val x: Float, val y: Float) : ContentScale {
        // Both sizes are ignored, so the same factor applies whatever the composition's or
        // container's dimensions.
        override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor = ScaleFactor(x, y)
    }

    // zIndex 999 draws the animation above its siblings in the parent Box.
    LottieAnimation(
        modifier = modifier.background(Color.Transparent).clip(RectangleShape).zIndex(999f).fillMaxSize(),
        composition = vectorCompositionRes.value,
        restartOnPlay = true,
        iterations = LottieConstants.IterateForever,
        applyOpacityToLayers = true,
        enableMergePaths = true,
        contentScale = Scale(0.5f, 1.0f),
    )
}

/**
 * Design-time preview that wraps the content in the app theme on a full-size background surface.
 */
@Preview
@Composable
fun OTPScreenPreview() {
    SupernovaTheme {
        Surface(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            OTPScreenPreviewContent()
        }
    }
}

/**
 * Same theme and surface wrapper as the screen preview, around the action-steps content.
 */
@Preview
@Composable
fun ActionStepsPreview() {
    SupernovaTheme {
        Surface(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            ActionStepsPreviewContent()
        }
    }
}
