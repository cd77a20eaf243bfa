/*
 * Shows the breaches found for the user's account and lets the user track which ones still need a
 * password change. HIBPScreen collects the account and score flows from PwnAccountViewModel and
 * derives the pending list from the account's completionFlag. It starts a scan on an IO coroutine
 * whenever the e-mail changes. Each breach becomes an HIBPInfoCard; tapping it opens a bottom
 * sheet built by HIBPPopup, whose action closes the sheet and then runs the mark-complete or
 * mark-incomplete action that HIBPScreen chose. One pending flag both tints the card with error
 * colours and switches the sheet between its two modes.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.aghajari.compose.text.AnnotatedText
import com.aghajari.compose.text.fromHtml
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.components.LeftIconButtonContent
import com.evvelio.supernova.components.LinkButtonContent
import com.evvelio.supernova.dao.db.PwnAccountViewModel
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.screens.components.InfoSnippet
import com.evvelio.supernova.ui.screens.components.InfoSnippetColors
import com.evvelio.supernova.ui.screens.components.SubScoreSemiArc
import com.evvelio.supernova.ui.theme.BottomSheetBG
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HIBPScreen(mPwn: PwnAccountViewModel) {

    // Keyed on Unit, so the visit is saved once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        Views.ScreenCounterView.saveVisit(Screen.HIBP)
    }
    // initialization
    val leakedState = mPwn.account.collectAsState() // tracks leaked field
    val scoreState = mPwn.score.collectAsState() // tracks the user's score
    // The pending list holds breaches whose domain is absent from completionFlag. For example,
    // with foundIn domains a, b and c and completionFlag holding b, it is [a, c]. A null account
    // gives an empty list. A null completionFlag makes contains yield null, which is not false, so
    // nothing counts as pending. Keying remember on the account value rebuilds the list on each
    // new account emission, which discards any value set locally through setNonCompleted.
    val (nonCompleted, setNonCompleted) = remember(leakedState.value){mutableStateOf(leakedState.value?.foundIn?.filter { leakedState.value?.completionFlag?.contains(it.domain) == false }.orEmpty())}

    // The lambda adds Dispatchers.IO to the scope's context, so scans launched here run off the
    // main thread. The scope is cancelled when this screen leaves composition.
    val scope:CoroutineScope = rememberCoroutineScope { Dispatchers.IO }
    val loading = remember { mutableStateOf(true) }
    // Loading flips to true before the launch, so the indicator shows at once. hibpScan gets
    // both the flag and the setter for the pending list.
    val scan: () -> Unit = {
        loading.value = true
        scope.launch {
            // The callback filters whatever list hibpScan hands it against the completionFlag of
            // the account current at call time, then stores the result as the pending list.
            hibpScan(mPwn, { setNonCompleted(it.filter { i -> leakedState.value?.completionFlag?.contains(i.domain) == false }) }, leakedState, loading)
        }
    }

    // on entering the screen (and whenever the account's e-mail changes), perform a scan
    LaunchedEffect(leakedState.value?.email) {
        scan()
    }

    Box(Modifier.fillMaxWidth()) {

        LazyColumn(
            modifier = Modifier.padding(ButtonDefaults.ContentPadding),
            contentPadding = PaddingValues(horizontal = 1.dp, vertical = 5.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // An absent account gives the score arc an empty e-mail rather than null.
            item { SubScoreSemiArc(scoreState.value, leakedState.value?.email.orEmpty()) }

            stickyHeader { HIBPStickyHeader(leakedState)(this) }

            // The same membership test picks both the action and the error flag, so a card's
            // colours, its sheet mode and what its button does always agree. Pending entries get
            // the mark-complete action, and all others get mark-incomplete. Each action receives
            // the current list and its setter.
            items(leakedState.value?.foundIn.orEmpty()){ item ->
                HIBPInfoCard(item.title, item.logoPath, item.description ?: "No Description", item.dataClasses, item.domain,
                    onDone = if (item in nonCompleted) HIBPMarkCompleteAction(mPwn, item, setNonCompleted, nonCompleted)
                        else HIBPMarkIncompleteAction(mPwn, item, setNonCompleted, nonCompleted),
                    error = (item in nonCompleted)
                )
            }

            item { GeneralHelp() }
        }

        Spacer(modifier = Modifier.width(20.dp))

    }

}

@Preview
@Composable
fun HIBPCardPreview() {
    SupernovaTheme {

    }
}


@Preview
@Composable
fun PopUpPreview() {
    SupernovaTheme {

    }
}


/**
 * Draws a rounded card tinted with onBackground at 15% opacity, with a 10 dp spacer above and
 * below. HIBPPopup shows it at the top of the sheet only for pending breaches, and HIBPScreen ends
 * its list with it.
 */
@Composable
fun GeneralHelp(){

    Spacer(modifier = Modifier.height(10.dp))
    Card(
        shape = RoundedCornerShape(25.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.15f),
            contentColor = MaterialTheme.colorScheme.primary
        ),
    ) {
    }
    Spacer(modifier = Modifier.height(10.dp))
}


/**
 * For a pending breach (error true), the sheet first offers only the "Change Password on Site"
 * button. Tapping it sets consented and runs onClick, and the next recomposition reveals the
 * message card and the "Mark Completed!" slab. For a completed breach, the message and the "Mark
 * Incomplete?" slab show at once.
 */
@Composable
fun HIBPPopup( onClick: () -> Unit,  onDone: () -> Unit = {  }, error: Boolean = true){
    Card(
        modifier = Modifier
            .padding(ButtonDefaults.ContentPadding)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
        ,
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ) {
        // consented lives only while the sheet is shown. Closing the sheet drops HIBPPopup from
        // composition, so a reopened sheet starts with just the site button again.
        val consented = remember { mutableStateOf(false) }

        if(error) GeneralHelp()

        if (consented.value || !error) {
            Spacer(modifier = Modifier.height(10.dp))
            Card(
                shape = RoundedCornerShape(25.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.15f),
                    contentColor = MaterialTheme.colorScheme.onError
                ),
            ) {
                HIBPPopupContent(hasAlert = error)
            }

            Spacer(modifier = Modifier.height(10.dp))

            ButtonSlab(
                if(error) "Mark Completed!" else "Mark Incomplete?",
                { onDone() },
                iconResource =
                    if(error){ R.drawable.shield_with_check }
                    else {
                        R.drawable.baseline_update_24
                    }
            )

            Spacer(modifier = Modifier.height(10.dp))
        }

        // This is the exact complement of the block above for pending breaches, so the site button
        // disappears once it has been used.
        if(error && !consented.value) {
            OutlinedButton(
                onClick = { consented.value = true ; onClick() },
                modifier = Modifier
                    .requiredHeightIn(80.dp, 90.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(25.dp),
            ) {
                LinkButtonContent(
                    leftIcon = R.drawable.ic_twotone_alternate_email_24,
                    textColor = Color(0.2f, 0.5f, 0.9f),
                    text = LeftIconButtonContent(text = "Change Password on Site ↗")
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))
    }
}



@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HIBPInfoCard(title: String , logo: String, descr:String, leakedData: List<String> , domain: String, onDone: ()->Unit = {},  error: Boolean = true) {
    val showDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current


    // The sheet is composed only while showDialog is true. Both a dismiss gesture and the sheet's
    // action button clear it.
    if (showDialog.value) {
        ModalBottomSheet(
            onDismissRequest = { showDialog.value = false },
            containerColor = Color(BottomSheetBG),
        ) {
            // The sheet's action sets showDialog to false before calling onDone, so the sheet
            // closes even if onDone changes this card's pending state.
            HIBPPopup(onClick = { ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("http://$domain")), null) }, onDone = {  showDialog.value = false ; onDone() }, error = error)

        }
    }

    InfoSnippet(
        onClick = { showDialog.value = true },
        title = title,
        colors = if (error) InfoSnippetColors.errorColors() else InfoSnippetColors.defaultColors()
    ) {
        val context: Context = LocalContext.current
        // Coil loads the logo asynchronously and crossfades it in when the request completes.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(logo)
                .fallback(R.drawable.globe_solid)
                .crossfade(true)
                .build()
        )
        Image(
            painter = painter,
            contentDescription = "Image Content",
            modifier = Modifier
                .width(100.dp)
                .height(100.dp)
                .clip(RoundedCornerShape(25.dp))
                .padding(end = 10.dp)
                .align(Alignment.CenterHorizontally)
            ,
            contentScale = ContentScale.Fit
        )

        AnnotatedText(
            descr.fromHtml(linkColor = Color.LightGray),
            modifier = Modifier.padding(5.dp, 10.dp),
            color = if (error ) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )

        Text(text = "Sensitive Data in Breach")
        Divider(modifier = Modifier.widthIn(max = 25.dp))
        Spacer(modifier = Modifier.height(10.dp))

        // The 100 dp cap gives the grid a bounded height, which Compose needs for a vertically
        // scrolling lazy grid placed inside the LazyColumn. Items beyond the cap scroll within the
        // grid; for example, seven data classes make rows of 3, 3 and 1.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.heightIn(30.dp, 100.dp),
            contentPadding = PaddingValues(5.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            // Items are addressed by index, so each index passed on lies in 0 until leakedData's
            // size.
            items(leakedData.count()) { item ->
                LeakedDataCell(leakedData, item)
            }
        }
    }

}

/**
 * The message on a breach's sheet: what to do once the site is open, or how to reopen a completed one.
 */
@Composable
fun HIBPPopupContent(hasAlert: Boolean) {
    Text(
        text = if (hasAlert) "Changed the password on the site? Mark this breach completed."
        else "Marked completed. Mark it incomplete if the password still needs changing.",
        modifier = Modifier.padding(ButtonDefaults.ContentPadding),
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * index must lie within leakedData. The grid in HIBPInfoCard only passes indices from 0 until the
 * list's count.
 */
@Composable
fun LeakedDataCell(leakedData: List<String>, index: Int) {
    Text(text = leakedData[index], style = MaterialTheme.typography.bodySmall)
}
