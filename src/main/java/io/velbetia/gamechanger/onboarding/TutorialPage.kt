/*
 * Data for one tutorial page: icon and animation resource names, title and description;
 * Serializable for Bundles.
 */
package io.velbetia.gamechanger.onboarding

import com.google.gson.annotations.Expose
import java.io.Serializable

data class TutorialPage(
        @Expose var icon: String,
        @Expose var title: String,
        @Expose var description: String,
        @Expose var lottie: String) : Serializable
