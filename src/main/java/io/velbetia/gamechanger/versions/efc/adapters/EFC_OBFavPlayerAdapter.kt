/*
 * Shows a fixed list of players with name and picture, and dims those that are not selected. The
 * selection flag lives on each Player, so a tap flips it on the shared object, rebinds the card
 * and reports the player through playerSelected. Selecting is refused with showWarningMessage once
 * maxSelected players in this list are already selected. Deselecting is always allowed.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.Player

/**
 * One position's players for picking favourites; a tap flips the player's selection (up to
 * maxSelected in this position) and reports it to the listener.
 */
class EFC_OBFavPlayerAdapter(
    val fragment: Fragment, val mContext: Context?, val players: List<Player>,
    val position: String, val maxSelected: Int, val listener: ClickListener
) : RecyclerView.Adapter<EFC_OBFavPlayerAdapter.Holder>() {

    interface ClickListener {
        fun playerSelected(p: Player?)
        fun playersConfirmed()
        fun showWarningMessage()
        fun displaySelectedPlayers()
        fun removePlayerFromList(p: Player?)
        fun addPlayerToList(p: Player?)
    }

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val pic: CircleImageView = view.findViewById(R.id.fav_player_item_pic)
        val name: TextView = view.findViewById(R.id.fav_player_item_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.efc_fav_player_selected_item, parent, false))

    override fun getItemCount() = players.size

    override fun onBindViewHolder(holder: Holder, i: Int) {
        val p = players[i]
        val ctx = holder.itemView.context
        holder.name.text = p.knownName ?: "${p.firstName} ${p.lastName}"
        // Full opacity marks a selected player and half opacity an unselected one.
        holder.itemView.alpha = if (p.isSelectedForPredication) 1f else 0.5f
        p.playerProfileData?.profileImageKey?.let {
            Glide.with(ctx).load(ctx.getString(R.string.image_handler_url) + it).fitCenter().into(holder.pic)
        }
        holder.itemView.setOnClickListener {
            // The count covers this adapter's list only. E.g. with maxSelected 3 and three
            // selected, tapping a fourth player warns, while tapping a selected one drops the
            // count to two.
            if (!p.isSelectedForPredication && players.count { it.isSelectedForPredication } >= maxSelected) {
                listener.showWarningMessage()
                return@setOnClickListener
            }
            p.isSelectedForPredication = !p.isSelectedForPredication
            // The position is read at tap time, since the position at bind time may have moved.
            notifyItemChanged(holder.bindingAdapterPosition)
            listener.playerSelected(p)
        }
    }
}
