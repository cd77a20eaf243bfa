/*
 * Keeps a Media3 player alive as long as its ViewModel: it is prepared on creation, given media by
 * URI, and released when the ViewModel is cleared.
 */
package com.evvelio.supernova.dto

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

open class StoryPlayerViewModel(val player: Player) : ViewModel() {

    init {
        player.prepare()
    }

    fun playVideo(uri: Uri) {
        // setMediaItem replaces the current playlist, and playback starts only if the player's
        // playWhenReady is set.
        player.setMediaItem(MediaItem.fromUri(uri))
    }

    fun playVideo(uri: String) {
        player.setMediaItem(MediaItem.fromUri(uri))
    }

    override fun onCleared() {
        super.onCleared()
        player.release()
    }
}
