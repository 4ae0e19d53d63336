/*
 * Builds a TextureView for Compose that fills its parent and is kept across recompositions by
 * remember. An effect keyed on that view waits for its surface texture, invalidates the view once
 * the texture exists, and then releases the Surface wrapper it created.
 */
package io.velbetia.gamechanger.videos2.stream_amg

import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.yield

    @Composable
    internal fun rememberTextureView(): TextureView {
        val context = LocalContext.current
        val textureView = remember {
            TextureView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        LaunchedEffect(textureView) {
            val surface = textureView.awaitSurfaceTexture()
            if (surface != null)
                textureView.invalidate()
            surface.release()
        }
        return textureView
    }

    // Waits until the view has a surface texture, then wraps it in a Surface
    private suspend fun TextureView.awaitSurfaceTexture(): Surface {
        // yield suspends on each pass so other work on the same dispatcher can run, giving the
        // view time to attach and create its texture.
        while (surfaceTexture == null) { yield() }
        return Surface(surfaceTexture)
    }
