/*
 * Stores one zero-argument lambda for each of several composables in this package. Each lambda
 * only calls its matching function, so the same instance can be passed wherever a composable slot
 * is expected.
 */
package com.evvelio.supernova.components

import androidx.compose.runtime.Composable

object LinkButtonLambdas {
	val errorIcon: @Composable () -> Unit = { LinkErrorIcon() }
	val editLabel: @Composable () -> Unit = { EditLabel() }
	val enterTextHint: @Composable () -> Unit = { EnterTextHint() }
	val editIcon: @Composable () -> Unit = { EditIcon() }
	val empty: @Composable () -> Unit = { EmptyPlaceholder() }
	val editableTextSample: @Composable () -> Unit = { EditableTextSample() }
	val outlinedLeftIconButton: @Composable () -> Unit = { OutlinedLeftIconButton() }
}
