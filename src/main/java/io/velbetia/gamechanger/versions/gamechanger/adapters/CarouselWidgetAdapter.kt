/*
 * Backs an article's carousel widget. addNews appends News items one at a time and announces each
 * new card. Every card is bound by a CarouselItemViewHolder, which also receives the activity.
 */
package io.velbetia.gamechanger.versions.gamechanger.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.news_article.news_widgets.CarouselItemViewHolder

/**
 * The news cards of an article's carousel widget, added one at a time; a card opens its article.
 */
class CarouselWidgetAdapter(private val activity: Activity) : RecyclerView.Adapter<CarouselItemViewHolder>() {

    /**
     * The adapter owns this list; only addNews changes it, and items are only ever appended.
     */
    private val news = ArrayList<News>()

    fun addNews(item: News) {
        news.add(item)
        // The new item's index is the last one, so adding a third item announces position 2
        // without rebinding the other cards.
        notifyItemInserted(news.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CarouselItemViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.news_carousel_item, parent, false))

    override fun getItemCount() = news.size

    /**
     * Binding is delegated entirely to the holder, with the item at this position.
     */
    override fun onBindViewHolder(holder: CarouselItemViewHolder, position: Int) = holder.bind(news[position])
}
