/*
 * Builds a scrollable Compose screen for police complaints: a looping hero animation, a title, a
 * read-only dropdown field, a submit slab, and a column of four outlined helpline buttons
 * separated by spacers. PoliceScreen keeps its two pieces of UI state, expanded and selectedCrime,
 * in remember, so they survive recomposition but are lost once the screen leaves composition.
 * HeroAnimation loads and plays a raw Lottie resource on its own. ScreenPreview wraps PoliceScreen
 * in the app theme and a full-size Surface for the IDE preview.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.theme.SupernovaTheme

/**
 * The opt-in is required because ExposedDropdownMenuBox and menuAnchor are experimental Material3
 * APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PoliceScreen(){
    // Controls both the trailing arrow icon and whether the menu is shown; the box toggles it, and
    // dismissing the menu sets it back to false.
    var expanded by remember { mutableStateOf(false) }
    // Starts empty, so the field shows only its label; because the field is read-only, typing
    // cannot change this value.
    var selectedCrime by remember { mutableStateOf("") }

    // The transparent container lets whatever lies behind the Card show through; since padding
    // comes after verticalScroll, the padding sits inside the scrolled content and scrolls with
    // it.
    Card(
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        ),
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(ButtonDefaults.ContentPadding)
    ){
        HeroAnimation()
        Text(
            text = "Police Complaints",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.displayLarge
        )
        // Flips the current flag instead of using the value passed in, so each tap on the anchor
        // alternates between open and closed.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                expanded = !expanded
            }
        ){
            // menuAnchor ties this field's position and width to the dropdown, so the menu opens
            // aligned beneath it.
            OutlinedTextField(
                shape = RoundedCornerShape(25.dp),
                value = selectedCrime,
                onValueChange = {
                    selectedCrime = it
                },
                readOnly = true,
                label = { Text(text = "… City of ?") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        expanded = expanded
                    )
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            // Sets the flag to false rather than toggling it, so a tap outside the menu or a back
            // press always closes it.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                }
            ){

            }
        }
        Spacer(
            modifier = Modifier
                .height(25.dp)
                .fillMaxWidth()
        )
        ButtonSlab(
            label = "Submit",
            onClick = { }
        )
        Spacer(
            modifier = Modifier
                .height(25.dp)
                .fillMaxWidth()
        )
        Text(
            text = "Nation Wide Helplines",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(
            modifier = Modifier
                .height(25.dp)
                .fillMaxWidth()
        )
        // requiredHeightIn forces a height of 80 to 90 dp even when the parent's constraints are
        // tighter; the three buttons below repeat this shape, and each is followed by a 10 dp
        // spacer.
        OutlinedButton (
            modifier = Modifier
                .requiredHeightIn(80.dp, 90.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(25.dp),
            onClick = { }) {
            Text(text = "")
        }
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
        )
        OutlinedButton (
            modifier = Modifier
                .requiredHeightIn(80.dp, 90.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(25.dp),
            onClick = { }) {
            Text(text = "")
        }
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
        )
        OutlinedButton (
            modifier = Modifier
                .requiredHeightIn(80.dp, 90.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(25.dp),
            onClick = { }) {
            Text(text = "")
        }
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
        )
        OutlinedButton (
            modifier = Modifier
                .requiredHeightIn(80.dp, 90.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(25.dp),
            onClick = { }) {
            Text(text = "")
        }
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
        )
    }
}

@Composable
fun HeroAnimation(modifier: Modifier = Modifier){
    // The composition loads asynchronously and is null until ready, so LottieAnimation draws
    // nothing on the first frames.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.police_hero))

    // IterateForever loops without end, and ContentScale.Inside only scales the animation down to
    // fit, never up. The caller's modifier is applied first, and the height is then clamped to 250
    // to 350 dp.
    LottieAnimation(
        composition = composition,
        iterations = LottieConstants.IterateForever,
        restartOnPlay = true,
        speed = 1f,
        applyOpacityToLayers = true,
        enableMergePaths = true,
        contentScale = ContentScale.Inside,
        modifier = modifier
            .background(Color.Transparent)
            .clip(RectangleShape)
            .fillMaxWidth()
            .requiredHeightIn(250.dp, 350.dp)
            .padding(5.dp)
    )
}

@Preview
@Composable
fun ScreenPreview(){
    SupernovaTheme {
        // The full-size Surface with the theme background gives the transparent Card a visible
        // backdrop in the preview.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ){
            PoliceScreen()
        }
    }
}
