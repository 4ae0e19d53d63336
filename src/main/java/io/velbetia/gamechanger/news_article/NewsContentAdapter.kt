/*
 * Turns an article's content rows into RecyclerView items. A row's type string picks its view type
 * by its index in WIDGETS. That same index picks the layout from LAYOUTS and the holder in
 * onCreateViewHolder. An unknown type gives -1 and a plain text row, whose HTML is rendered into a
 * TextView when bound.
 */
package io.velbetia.gamechanger.news_article

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.NewsContent
import io.velbetia.gamechanger.news_article.news_widgets.AllFixturesViewHolder
import io.velbetia.gamechanger.news_article.news_widgets.CTAWidget
import io.velbetia.gamechanger.news_article.news_widgets.CarouselViewHolder
import io.velbetia.gamechanger.news_article.news_widgets.ClubTvViewHolder

/**
 * An article's content rows: text rows, and the widgets by their type (fixtures, cta, carousel,
 * clubTV), each bound by its view holder.
 */
class NewsContentAdapter(private val activity: Activity, private val rows: List<NewsContent>, private val callback: ClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the widgets ask the article screen for. */
    interface ClickListener {
        fun onFixtureClicked(fixture: Fixture)
        fun onVideoClicked(videoID: String)
    }

    override fun getItemCount() = rows.size

    /** The widget's index in WIDGETS; -1 for a text row. */
    override fun getItemViewType(position: Int) = WIDGETS.indexOf(rows[position].type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // LAYOUTS, WIDGETS and the when below must stay in the same order. For example, "cta" is
        // index 1, which gives news_widget_cta and CTAWidget. The text row's -1 falls outside
        // LAYOUTS, so getOrElse supplies news_text_row.
        val view = LayoutInflater.from(activity).inflate(LAYOUTS.getOrElse(viewType) { R.layout.news_text_row }, parent, false)
        return when (viewType) {
            0 -> AllFixturesViewHolder(activity, view, callback)
            1 -> CTAWidget(activity, view)
            2 -> CarouselViewHolder(activity, view)
            3 -> ClubTvViewHolder(activity, view, callback)
            else -> object : RecyclerView.ViewHolder(view) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Binding goes by the holder's class. The else case casts itemView to TextView, so
        // news_text_row's root has to be one, and a row without text shows empty.
        when (holder) {
            is AllFixturesViewHolder -> holder.bind(row)
            is CTAWidget -> holder.bind(row)
            is CarouselViewHolder -> holder.bind(row)
            is ClubTvViewHolder -> holder.bind(row)
            else -> (holder.itemView as TextView).text = HtmlCompat.fromHtml(row.rowData?.text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
        }
    }

    companion object {
        private val WIDGETS = listOf("fixtures", "cta", "carousel", "clubTV")
        private val LAYOUTS = listOf(R.layout.news_widget_fixtures, R.layout.news_widget_cta, R.layout.news_widget_carousel, R.layout.news_widget_club_tv)
    }
}
