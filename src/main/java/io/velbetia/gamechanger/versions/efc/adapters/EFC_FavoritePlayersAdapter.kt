/*
 * Shows the chosen favourite players as circular pictures in a RecyclerView. Players are appended
 * one at a time through addPlayer, each addition rebinds every cell, and each cell loads its
 * picture from the image handler URL through Glide.
 */
package io.velbetia.gamechanger.versions.efc.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.Player

class EFC_FavoritePlayersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Entries are held as Any, but onBindViewHolder casts each one to Player, so only Players may
     * be added here.
     */
    private val mData: MutableList<Any> = ArrayList()

    fun addPlayer(player: Player) {
        mData.add(player)
        // A full data-set change rebinds every cell, not just the new last one.
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.efc_fav_player_selected_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
       return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is only one view type, so every holder created here is an ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder
        val item = mData[position]
        itemViewHolder.bind(item as Player)
    }

    class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val pic: CircleImageView

        init {
            pic = itemView.findViewById(R.id.fav_player_item_pic)
        }

        fun bind(player : Player){
            if(player.playerProfileData == null){
                // INVISIBLE keeps the cell's space, so a player without profile data leaves a
                // blank slot instead of closing up the row.
                view.visibility = View.INVISIBLE
                return
            }else{
                // A recycled cell may have been hidden by an earlier player, so visibility is set
                // back on every bind.
                view.visibility = View.VISIBLE
                if(player.playerProfileData.profileImageKey != null)
                {
                    // The image URL is the image_handler_url string with the profile image key
                    // appended. When the key is null, no load is issued and the cell's previous
                    // picture is cleared.
                    Glide.with(view.context)
                        .load(view.context.getString(R.string.image_handler_url) + player.playerProfileData.profileImageKey)
                        .fitCenter()
                        .into(pic)
                } else {
                    Glide.with(view.context).clear(pic)
                }
            }

        }
    }


}
