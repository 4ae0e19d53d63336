/*
 * Holds one shared composable lambda that draws the toolbar back icon from a vector drawable,
 * labelled "Back" for accessibility services.
 */
package io.velbetia.gamechanger.videos2.stream_amg

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import io.velbetia.gamechanger.R

object ComposableSingletons {
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_toolbar_back_btn),
            contentDescription = "Back",
        )
    }
}
