/*
 * Shows values as outlined buttons with a main click and a side action, and can swap such a button
 * for a text field while editing. ActionableButton is the shared core: CopyableLink,
 * ScannableLink, CopyableText, EditableText and EditablePassword each pass it a preview string and
 * two lambdas, which it launches in a coroutine scope tied to the composition. The editable
 * variants keep a remembered editing flag. A click on the button sets it and shows an
 * OutlinedTextField, and the keyboard Done action clears it; the text itself stays with the caller
 * through text and setText. EditablePassword also registers an autofill node whose fills go to
 * setText, while the LeftIconButton overloads and LinkButtonContent lay out an icon, a 25 dp gap
 * and content in a row.
 */
package com.evvelio.supernova.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlinx.coroutines.launch

/**
 * Draws a button whose whole surface runs onClick, with a trailing TextButton that runs onAction.
 * When isError is set, an IconButton replaces that trailing button, so onAction cannot be reached.
 */
@Composable
fun ActionableButton(
    onClick: () -> Unit,
    onAction: () -> Unit,
    previewText: String = "Open",
    actionText: String = "Copy",
    isError: Boolean = false

){
    val coroutineScope = rememberCoroutineScope()
    // Wraps an action so that it runs inside the composition's coroutine scope
    val click: (() -> Unit) -> (() -> Unit) = {
            {
                coroutineScope.launch {
                    it()
                }
            }
        }

    // Error colors only change the enabled content color and make the container transparent;
    // without an error, the stock outlined colors are used.
    val colors = if(isError) ButtonDefaults.outlinedButtonColors(
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.errorContainer,
        disabledContainerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f),
        disabledContentColor = MaterialTheme.colorScheme.primary
    ) else ButtonDefaults.outlinedButtonColors()

    OutlinedButton(
        onClick = click{onClick()},
        colors = colors
    ) {
        // Inside the button's row, weight 2f against the action button's 1f gives the preview two
        // thirds of the width left over. For example, 300 dp left over splits into 200 dp for the
        // preview and 100 dp for the action. Long text is cut off with an ellipsis after two
        // lines.
        Text(
            text = previewText,
            modifier = Modifier.weight(2f),
            color = if(isError)MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        if(isError){
            // This IconButton has no weight, so in the error case the preview takes all the width
            // it leaves.
            IconButton(onClick = { showSnackbar("Error in this field") }) {
            }
        }else
            TextButton(onClick = click { onAction() },
                modifier = Modifier.weight(1f)) {
                Text(actionText)
            }
    }
}
/**
 * The url is parsed once per composition and shared by both handlers. The main click opens it with
 * ACTION_VIEW, and the side action copies it as a raw URI clip labelled "Link". The default
 * preview text embeds the url in a fixed sentence.
 */
@Composable
fun CopyableLink(url:String,
                 previewText: String = "Open $url in browser."){
    val uri = Uri.parse(url)
    val context = LocalContext.current
    // The clipboard service is looked up on every composition; the cast throws if the service is
    // not a ClipboardManager.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    ActionableButton(onClick = { ContextCompat.startActivity(
        context, Intent(Intent.ACTION_VIEW, uri), null)
    }, onAction = {
        clipboard.setPrimaryClip(ClipData.newRawUri("Link", uri))
        showSnackbar("Link copied!")
    }, previewText = previewText,
        actionText = "Copy link")
}
/**
 * Both the main click and the Scan button build the same route from Screen.ScanURL.passURL(url)
 * and pass it to navigateTo.
 */
@Composable
fun ScannableLink(url: String, nav: NavHostController) {
    ActionableButton(
        onClick = {
            nav.navigateTo(Screen.ScanURL.passURL(url))
        },
        onAction = {
            nav.navigateTo(Screen.ScanURL.passURL(url))
        },
        previewText = "Scan Website.",
        actionText = "Scan"
    )
}
/**
 * Both handlers copy the same plain-text clip and report it with the same snackbar message, so
 * tapping anywhere on the button copies the text.
 */
@Composable
fun CopyableText(text:String){
    val context = LocalContext.current
    val clipboard= context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    ActionableButton(onClick = {
        clipboard.setPrimaryClip(ClipData.newPlainText("Text", text))
        showSnackbar("Copied!")
    }, onAction = {
        clipboard.setPrimaryClip(ClipData.newPlainText("Text", text))
        showSnackbar("Copied!")
    }, previewText = text,
        actionText = "Copy")
}
/**
 * The text is hoisted: this composable only reads text and reports edits through setText, so the
 * caller must store the new value or typing has no effect. The slot parameters default to empty
 * lambdas rather than null.
 */
@Composable
fun EditableText(text: String, setText: (String )-> Unit,
                 modifier: Modifier = Modifier,
                 label: (@Composable () -> Unit)? = {},
                 placeholder: (@Composable () -> Unit)? = {},
                 trailingIcon: (@Composable () -> Unit)? = {},
                 supportingText: (@Composable () -> Unit)? = {},
                 isError: Boolean = false,
                 keyboardOptions: KeyboardOptions = KeyboardOptions(autoCorrect = false,
                     keyboardType = KeyboardType.Text,
                     imeAction = ImeAction.Done)){
    val context = LocalContext.current
    // The editing flag is remembered per call site and starts false, so the value first shows as a
    // button.
    val editing = remember{
        mutableStateOf(false)
    }
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if(!editing.value){
        ActionableButton(onClick = {
            editing.value = true
        }, onAction = {
            clipboard.setPrimaryClip(ClipData.newPlainText("Text", text))
            showSnackbar("Copied!")
        }, previewText = text,
            actionText = "Copy",
            isError = isError)
    }else{
        // Done switches back to the button view; edits have already reached setText on each
        // keystroke.
        val keyboardActions = KeyboardActions(onDone = {
            editing.value = false
        })
        OutlinedTextField(value = text,
            onValueChange = setText, modifier = modifier
                .fillMaxWidth(),
            readOnly = false,
            label = label,
            placeholder = placeholder,
            trailingIcon = trailingIcon,
            supportingText = supportingText,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = 2,
            shape = RoundedCornerShape(25.dp))
    }
}
/**
 * Works like EditableText, but masks the preview and lets the system autofill service supply a
 * password through setText.
 */
@ExperimentalComposeUiApi
@Composable
fun EditablePassword(text: String, setText: (String )-> Unit,
                     modifier: Modifier = Modifier,
                     label: (@Composable () -> Unit)? = {},
                     placeholder: (@Composable () -> Unit)? = {},
                     trailingIcon: (@Composable () -> Unit)? = {},
                     supportingText: (@Composable () -> Unit)? = {},
                     isError: Boolean = false,
                     keyboardOptions: KeyboardOptions = KeyboardOptions(autoCorrect = false,
                         keyboardType = KeyboardType.Password,
                         imeAction = ImeAction.Done)){
    val editing = remember{
        mutableStateOf(false)
    }
    // The shown flag only affects the button view; the side action toggles it between the masked
    // and plain preview.
    val shown = remember{
        mutableStateOf(false)
    }
    val autofill =LocalAutofill.current
    val autofillTree = LocalAutofillTree.current
    val focusRequester = remember { FocusRequester() }
    // The node is remembered so that its id stays the same across recompositions; the removal on
    // dispose depends on that id matching the one added.
    val autofillNode = remember {
        AutofillNode(
            autofillTypes = listOf(AutofillType.Password),
            onFill = { setText(it) }
        )
    }
    // With the Unit key, the node is added once, when this enters the composition. Disposal removes
    // this node only from the shared tree.
    DisposableEffect(Unit) {
        autofillTree += autofillNode
        onDispose { autofillTree.children.remove(autofillNode.id) }
    }
    if(!editing.value)
        // When the value is hidden, each character shows as one asterisk, so a five-character
        // password previews as "*****" and still reveals its length.
        ActionableButton(
            onClick = {
                editing.value = true
            }, onAction = {
                shown.value = !shown.value
            },
            previewText = if(shown.value)text else "*".repeat(text.length),
            actionText = if(shown.value)"Hide" else "View",
            isError = isError
        )
    else{
        val keyboardActions = KeyboardActions(onDone = {
            editing.value = false
        })
        // The password field is limited to one line, unlike the two lines of EditableText.
        OutlinedTextField(value = text,
            onValueChange = setText, modifier = modifier
                .onGloballyPositioned {
                    // The node's bounds are refreshed on every placement, which tells the autofill
                    // service where the field sits in the window.
                    autofillNode.boundingBox = it.boundsInWindow()
                }

                .onFocusChanged {
                    if (it.isFocused) {
                        // Autofill is requested only when the field gains focus; LocalAutofill can
                        // be null, in which case the call is skipped.
                        autofill?.requestAutofillForNode(autofillNode)
                    }
                }
                .fillMaxWidth(),
            readOnly = false,
            label = label,
            placeholder = placeholder,
            trailingIcon = trailingIcon,
            supportingText = supportingText,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            maxLines = 1,
            shape = RoundedCornerShape(25.dp))
    }
}
/**
 * This single-argument overload keeps its own state, seeded from txt only on first composition.
 * The destructured setter writes straight into that state, so it needs no caller to hoist it.
 */
@Composable
@Preview
fun EditableText(txt: String){
    val context = LocalContext.current
    val (text, setText) = remember{
        mutableStateOf(txt)
    }
    val editing = remember{
        mutableStateOf(false)
    }
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if(!editing.value){
        ActionableButton(
            onClick = { editing.value = true }, //Edit
            onAction = {  //Copy
                clipboard.setPrimaryClip(ClipData.newPlainText("Text", text))
                showSnackbar("Copied!")
            },
            previewText = text,//Preview
            actionText = "Copy"
        )
    }
    else{
        val keyboardActions = KeyboardActions(onDone = {
            editing.value = false
        })
        OutlinedTextField(value = text, onValueChange = setText,
            modifier = Modifier.fillMaxWidth(),
            readOnly = false,
            label = {},
            placeholder = {},
            trailingIcon = {},
            keyboardOptions = KeyboardOptions(autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done),
            keyboardActions = keyboardActions,
            maxLines = 2,
            shape = RoundedCornerShape(25.dp))
    }
}

/**
 * Renders only the theme wrapper, with no content inside.
 */
@Composable
@Preview
fun ButtonsPreview(){
    SupernovaTheme {
    }
}
@Composable
@Preview
fun LeftIconButtonPreview(){
    // Like ButtonsPreview, this wraps nothing inside the theme.
    SupernovaTheme {
    }

}

/**
 * onClick and content are crossinline because they are called from inside lambdas handed to
 * OutlinedButton. The button must be between 80 and 90 dp high and fills the available width.
 */
@Composable
inline fun LeftIconButton(
    icon: Int = R.drawable.call_outlined,
    iconBackground: Color = Color(0xFA3CC20D),
    crossinline onClick: () -> Unit = {},
    crossinline content: @Composable RowScope.() -> Unit,
){
    OutlinedButton(onClick = { onClick() },
        modifier = Modifier
            .requiredHeightIn(min = 80.dp, max = 90.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(25.dp),
        ) {
        // Clip comes before background, so the fill is drawn as a circle, and the padding then
        // insets the icon inside it. Weight 1f against the default text weight of 4f in the next
        // overload gives the icon one fifth of the width left after the spacer.
        Icon(painter = painterResource(id = icon),
                contentDescription = "Left Icon",
                modifier = Modifier
                    .clip(CircleShape)
                    .background(iconBackground)
                    .padding(5.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .height(25.dp)
                )
        Spacer(modifier = Modifier.width(25.dp))
        content()
    }
}
@Composable
inline fun LeftIconButton(
    text: String,
    icon: Int = R.drawable.call_outlined,
    iconBackground: Color = Color(0xFA3CC20D),
    crossinline onClick: () -> Unit = {},
    crossinline content: @Composable RowScope.() -> Unit = {
        Text(
            text = text,
            modifier = Modifier
                .weight(4f)
                .align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center
        )
    }
){
    // Forwards everything to the drawable-based overload; the only addition is a default content,
    // a centered Text in the primary color with weight 4f.
    LeftIconButton(
        icon = icon,
        iconBackground = iconBackground,
        onClick = onClick,
        content = content
    )
}
/**
 * Takes a composable icon slot instead of a drawable id, so no circle, background or weight is
 * applied to the icon; its size and alignment come entirely from the slot.
 */
@Composable
inline fun LeftIconButton(
    text: String,
    crossinline icon: @Composable RowScope.() -> Unit,
    crossinline onClick: () -> Unit = {},
    crossinline content: @Composable RowScope.() -> Unit = {
        Text(
            text = text,
            modifier = Modifier
                .weight(4f)
                .align(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center
        )
    }
){
    OutlinedButton(onClick = { onClick() },
        modifier = Modifier
            .requiredHeightIn(min = 80.dp, max = 90.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(25.dp),
    ) {
        icon()
        Spacer(modifier = Modifier.width(25.dp))
        content()
    }
}

/**
 * A text button that reads as a link.
 */
@Composable
fun LinkButton(text: String, onClick: () -> Unit) = TextButton(onClick = onClick) {
    // Tertiary color and underline make the text look like a hyperlink, while TextButton still
    // handles the click.
    Text(text, color = MaterialTheme.colorScheme.tertiary, textDecoration = TextDecoration.Underline)
}

/**
 * Button content: the left icon, a 25 dp gap, then the text, both in textColor.
 */
@Composable
fun RowScope.LinkButtonContent(leftIcon: Int, textColor: Color, text: @Composable RowScope.() -> Unit) {
    // The tint is set directly here, because LocalContentColor is only provided to the text slot
    // below.
    Icon(painter = painterResource(id = leftIcon), contentDescription = "Left Icon", tint = textColor,
        modifier = Modifier.height(25.dp).align(Alignment.CenterVertically))
    Spacer(modifier = Modifier.width(25.dp))
    // Providing LocalContentColor lets Text or Icon calls in the slot that set no color of their
    // own pick up textColor.
    CompositionLocalProvider(LocalContentColor provides textColor) { text() }
}
