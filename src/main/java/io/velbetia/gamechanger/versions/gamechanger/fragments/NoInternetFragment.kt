package io.velbetia.gamechanger.versions.gamechanger.fragments

import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.R

/** The detail screen MainActivity shows when a screen needs the network and there is none. */
class NoInternetFragment : Fragment(R.layout.fragment_no_internet)
