package io.velbetia.gamechanger.versions.av.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Feed rows are the same row when they are equal. */
class DiffUtil : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
