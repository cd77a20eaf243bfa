package com.evvelio.supernova.account

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.evvelio.supernova.Host

/**
 * Input as a user gives it, over every window on screen (the activity's and its dialogs'):
 * reading texts, clicking, typing into text fields and opening the app's editable previews.
 */
object Form {
    /** Every semantics node of every window, in tree order, the newest window last. */
    fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        fun find(view: View) {
            if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        windows.toList().forEach(::find)
        return out
    }

    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)
    private fun SemanticsNode.isField() = config.getOrNull(SemanticsActions.SetText) != null
    private fun SemanticsNode.onClick() = config.getOrNull(SemanticsActions.OnClick)

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Clicks the n-th clickable element holding [text], then lets the app settle. */
    fun click(text: String, n: Int = 0) {
        val clickables = nodes().filter { text in it.texts() }.mapNotNull {
            var p: SemanticsNode? = it
            while (p != null && p.onClick() == null) p = p.parent
            p
        }
        clickables[n].onClick()!!.action!!.invoke()
        Host.settle(millis = 1000)
    }

    /** Clicks the first clickable element that follows the text [label] on screen. */
    fun clickAfter(label: String) {
        val nodes = nodes()
        nodes.drop(nodes.indexOfFirst { label in it.texts() } + 1).first { it.onClick() != null }.onClick()!!.action!!.invoke()
        Host.settle(millis = 1000)
    }

    /** Types [text] into the n-th text field on screen. */
    fun type(n: Int, text: String) {
        nodes().filter { it.isField() }[n].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Host.settle(millis = 500)
    }

    /**
     * Opens the editable preview that follows the text [label] (skipping [skip] clickable
     * elements between them) by tapping it, then types [text] into the field it turns into.
     */
    fun edit(label: String, text: String, skip: Int = 0) {
        val nodes = nodes()
        val at = nodes.indexOfFirst { label in it.texts() }
        val preview = nodes.drop(at + 1).filter { it.onClick() != null }[skip]
        val before = nodes.filter { it.isField() }.map { it.id }.toSet()
        preview.onClick()!!.action!!.invoke()
        Host.settle(millis = 500)
        nodes().first { it.isField() && it.id !in before }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Host.settle(millis = 500)
    }
}
