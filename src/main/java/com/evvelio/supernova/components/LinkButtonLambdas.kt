package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

/**
 * Content lambdas are kept here, so each is created once and keeps the same reference across
 * recompositions. The last two wrap whole sample composables.
 */
object LinkButtonLambdas {
	val lambda1: @Composable () -> Unit = { LinkErrorIcon() }
	val lambda2: @Composable () -> Unit = { EditLabel() }
	val lambda3: @Composable () -> Unit = { EnterTextHint() }
	val lambda4: @Composable () -> Unit = { EditIcon() }
	val lambda5: @Composable () -> Unit = { EmptyPlaceholder() }
	val lambda6: @Composable () -> Unit = { EditLabel() }
	val lambda7: @Composable () -> Unit = { EnterTextHint() }
	val lambda8: @Composable () -> Unit = { EditIcon() }
	val lambda9: @Composable () -> Unit = { EmptyPlaceholder() }
	val lambda10: @Composable () -> Unit = { EditLabel() }
	val lambda11: @Composable () -> Unit = { EnterTextHint() }
	val lambda12: @Composable () -> Unit = { EditIcon() }
	val lambda13: @Composable () -> Unit = { EditableTextSample() }
	val lambda14: @Composable () -> Unit = { OutlinedLeftIconButton() }
}
