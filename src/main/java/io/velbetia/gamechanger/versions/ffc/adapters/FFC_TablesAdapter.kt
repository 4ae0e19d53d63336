/*
 * Drives a league-table RecyclerView. The add methods append rows to one list and record each new
 * index in one TreeSet per row kind. getItemViewType reads those sets back to choose the header,
 * column-title, compact team or full team layout. Column rows double as sticky headers through
 * StickyHeaderItemDecoration's interface. The companion holds the state the holders share:
 * showingForm, which the header switch flips and every team and column row reads, and the context
 * and team id that the nested team holders use to highlight one club.
 */
package io.velbetia.gamechanger.versions.ffc.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.helpers.StickyHeaderItemDecoration
import io.velbetia.gamechanger.models.TableData
import io.velbetia.gamechanger.models.TeamStanding

import java.util.TreeSet

/**
 * isFullScreen is fixed for the adapter and decides, at the moment rows are added, whether they
 * get the compact or full row kinds. mCallback may be null, in which case the header hides its
 * full-screen button.
 */
class FFC_TablesAdapter(
    val context: Context,
    val teamID: String,
    val mCallback: OnClickListener?,
    val isFullScreen: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Rows in display order: a TableData for each header, a bare Any() placeholder for each column
     * row, and a TeamStanding for each team. Nothing ever removes an entry, so every index
     * recorded in the sets below stays valid.
     */
    private val mData: MutableList<Any> = mutableListOf()
    /**
     * Each set holds the mData indices of one row kind. Every add puts a new index into exactly
     * one set, so a position's kind is found by membership alone.
     */
    private val TYPE_ITEM_SET = TreeSet<Int>()
    private val TYPE_COLUMN_SET = TreeSet<Int>()
    private val TYPE_COLUMN_FULL_SET = TreeSet<Int>()
    private val TYPE_HEADER_SET = TreeSet<Int>()
    private val TYPE_ITEM__FULL_SET = TreeSet<Int>()

    /**
     * Reads and writes the companion flag, so the choice between points and form is shared by
     * every adapter instance and every holder, not kept per table.
     */
    var showingForm: Boolean
        get() = Companion.showingForm
        set(value) {
            Companion.showingForm = value
        }

    /**
     * The application context and team id are copied into the companion so the nested item
     * holders, which have no outer reference, can read them; no activity is kept there. The most
     * recently constructed adapter overwrites both for every holder.
     */
    init {
        Companion.context = context.applicationContext
        Companion.teamID = teamID
    }

    /**
     * Called first, this row lands at index 0, which getHeaderLayout treats as lying above the
     * columns and gives the empty sticky header.
     */
    fun addHeader(tableData: TableData) {
        mData.add(tableData)
        TYPE_HEADER_SET.add(mData.size - 1)
        notifyDataSetChanged()
    }

    /**
     * The column-title row carries no data of its own, so a fresh Any() fills its slot. After a
     * header at index 0 this row lands at index 1, the value of columnsIndex that the
     * sticky-header methods expect.
     */
    fun addColumns() {
        mData.add(Any())
        if (isFullScreen) TYPE_COLUMN_FULL_SET.add(mData.size - 1)
        else TYPE_COLUMN_SET.add(mData.size - 1)

        notifyDataSetChanged()
    }

    /**
     * Standings are appended in the order given, so the list must already be in table order. A
     * single notifyDataSetChanged covers the whole batch, and an empty list still causes a full
     * rebind.
     */
    fun addData(items: List<TeamStanding>) {
        for (d in items) {
            mData.add(d)
            if (isFullScreen) TYPE_ITEM__FULL_SET.add(mData.size - 1)
            else TYPE_ITEM_SET.add(mData.size - 1)
        }
        notifyDataSetChanged()
    }

    /**
     * Each view type maps to one layout and holder. Any type not matched by the earlier tests
     * falls to the last branch, which is how TYPE_COLUMNS_FULL gets the full-width column layout
     * with a ColumnViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            val view = layoutInflater.inflate(R.layout.table_item, parent, false)
            if ("middlesbrough".contains("fulham")) {
                ItemFullViewHolder(view)
            } else {
                ItemViewHolder(view)
            }
        } else {
            if (viewType == TYPE_COLUMNS) {
                val view = layoutInflater.inflate(R.layout.table_columns, parent, false)
                ColumnViewHolder(view)
            } else {
                if (viewType == TYPE_HEADER) {
                    val view = layoutInflater.inflate(R.layout.table_header, parent, false)
                    HeaderViewHolder(view)
                } else {
                    if (viewType == TYPE_ITEM_FULL) {
                        val view = layoutInflater.inflate(R.layout.table_full_item, parent, false)
                        ItemFullViewHolder(view)
                    } else {
                        val view =
                            layoutInflater.inflate(R.layout.table_full_columns, parent, false)
                        ColumnViewHolder(view)
                    }
                }
            }
        }

    }

    /**
     * Each cast relies on the add method that recorded the index having stored the matching class
     * at that position. Both column kinds share ColumnViewHolder, which binds without any row
     * data.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == TYPE_ITEM) {
            if ("middlesbrough".contains("fulham")) {
                val holder = viewHolder as ItemFullViewHolder
                holder.bind((mData[position] as TeamStanding))
            } else {
                val holder = viewHolder as ItemViewHolder
                holder.bind((mData[position] as TeamStanding))
            }
        } else if (viewHolder.itemViewType == TYPE_COLUMNS || viewHolder.itemViewType == TYPE_COLUMNS_FULL) {
            val holder = viewHolder as ColumnViewHolder
            holder.bind()
        } else if (viewHolder.itemViewType == TYPE_HEADER) {
            val holder = viewHolder as HeaderViewHolder
            holder.bind((mData[position] as TableData))
        } else if (viewHolder.itemViewType == TYPE_ITEM_FULL) {
            val holder = viewHolder as ItemFullViewHolder
            holder.bind((mData[position] as TeamStanding))
        }
    }

    /**
     * Each index sits in only one set, so the order of the checks does not change the result. An
     * index found in no set yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (TYPE_ITEM_SET.contains(position)) TYPE_ITEM
        else if (TYPE_COLUMN_SET.contains(position)) TYPE_COLUMNS
        else if (TYPE_HEADER_SET.contains(position)) TYPE_HEADER
        else if (TYPE_ITEM__FULL_SET.contains(position)) TYPE_ITEM_FULL
        else if (TYPE_COLUMN_FULL_SET.contains(position)) TYPE_COLUMNS_FULL
        else -1
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * Walks back from the item to the nearest column row. With a header at 0, columns at 1 and
     * teams from 2 on, item 5 tries 5, 4, 3 and 2, then stops at 1. Item 0 is not a column row and
     * steps to -1, which is below columnsIndex, so it returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = itemPosition
        while (!this.isHeader(headerPosition)) {
            headerPosition -= 1
            if (headerPosition < columnsIndex) {
                headerPosition = 0
                break
            }
        }
        return headerPosition
    }

    /**
     * Only column rows count as sticky headers here. The TableData rows in TYPE_HEADER_SET do not,
     * so the column titles are what stay pinned while the list scrolls.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return TYPE_COLUMN_SET.contains(itemPosition) || TYPE_COLUMN_FULL_SET.contains(
            itemPosition
        )
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
    }

    /**
     * Positions at or after columnsIndex get a column-title layout, and the form variant takes
     * priority over full screen. That keeps the pinned titles in step with what ColumnViewHolder
     * shows. Position 0, which getHeaderPositionForItem returns for rows before the columns, gets
     * the empty header layout.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {

        return if (headerPosition >= columnsIndex) {
            if (showingForm) R.layout.table_columns_form
            else if (isFullScreen) R.layout.table_full_columns
            else R.layout.table_columns
        } else R.layout.table_empty_header
    }

    /**
     * Compact team row. The class is nested rather than inner, so context and teamID inside it
     * resolve to the companion's copies. Those copies were set by the most recently constructed
     * adapter.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        var container: LinearLayout
        /**
         * A Kotlin property named position would produce a getter with the same JVM signature as
         * ViewHolder's own getPosition(). Renaming the getter lets both exist.
         */
        @get:JvmName("getPosition_2")
        var position: TextView
        private var positionChange: AppCompatImageView
        var crest: ImageView
        var team: TextView
        private var games_played: TextView
        private var goal_difference: TextView
        var points: TextView
        private var pointsContainer: LinearLayout
        private var formContainer: LinearLayout
        private var layoutTypeface: Typeface?

        init {
            this.view = view
            container = itemView.findViewById(R.id.table_item_container)
            position = itemView.findViewById(R.id.table_item_position)
            positionChange = itemView.findViewById(R.id.table_item_position_change)
            crest = itemView.findViewById(R.id.table_item_crest)
            team = itemView.findViewById(R.id.table_item_team)
            // Captured before any bind, so the non-highlighted branch can restore the layout's
            // font on a recycled holder that last showed the highlighted team.
            layoutTypeface = team.typeface
            games_played = itemView.findViewById(R.id.table_item_games_played)
            goal_difference = itemView.findViewById(R.id.table_item_goal_difference)
            points = itemView.findViewById(R.id.table_item_points)
            pointsContainer = itemView.findViewById(R.id.table_points_container)
            formContainer = itemView.findViewById(R.id.table_form_container)
        }


        /**
         * Holders are recycled and keep whatever the last bind set, so most styling choices below
         * set a value in both of their cases.
         */
        fun bind(ts: TeamStanding) {
            position.text = ts.getPosition().toString()
            team.text = if (ts.getShortTeamName() != null) ts.getShortTeamName() else ts.getTeamName()
            games_played.text = ts.getPlayed().toString()
            points.text = ts.getPoints().toString()
            // Goal difference is derived here, not read from the standing. For example, 30 goals
            // for and 18 against gives 12, shown in the positive colour. A difference of 0 takes
            // the negative colour because the test is gd > 0.
            val gd: Int = ts.getGoalsFor() - ts.getGoalsAgainst()
            goal_difference.text = gd.toString()
            // A lower number means higher in the table. A team that started the day 5th and is now
            // 3rd has start greater than position and gets the up arrow; going from 3rd to 5th
            // gets the down arrow. An unchanged position, or zero games played, shows the
            // same-position icon, while a null played count is treated as played.
            if (context.resources.getBoolean(R.bool.position_change_table)) {
                if (ts.getStartDayPosition() != ts.getPosition()) {
                    if (ts.getPlayed() == null || ts.getPlayed() != 0) {
                        if (ts.getStartDayPosition() > ts.getPosition()) {
                            positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_up))
                        } else if (ts.getStartDayPosition() < ts.getPosition()) {
                            positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_down))
                        }
                    } else {
                        positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_same))
                    }
                } else {
                    positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_same))
                }
            } else {
                positionChange.visibility = View.GONE
            }
            // Rows with isLineAfterData get the zone border drawable, marking a boundary below
            // them. Every other row gets the grey bottom border.
            if (ts.isLineAfterData) {
                val drawable =
                    context.resources.getDrawable(R.drawable.border_bottom_table_zone)
                container.background = drawable
            } else {
                val drawable = context.resources.getDrawable(R.drawable.border_bottom_grey)
                container.background = drawable
            }
            // The row whose team id equals the companion teamID gets the highlight fonts, colours
            // and, optionally, the alternate crest.
            if (ts.getTeamID() == teamID) {
                if (context.resources.getBoolean(R.bool.match_list_use_alt_crest)) {
                    val resources = context.resources
                    // getIdentifier looks the drawable up by name at run time and returns 0 when
                    // the app has none. In that case the code falls back to the crest loaded from
                    // the image handler URL plus the team's crest path.
                    val resourceId = resources.getIdentifier(
                        "club_crest_vector_colour",
                        "drawable",
                        context.packageName
                    )
                    if (resourceId > 0) {
                        crest.setImageResource(resourceId)
                    } else {
                        Glide.with(context).load(
                            (context.getString(R.string.image_handler_url)
                                    + ts.getTeamCrest())
                        ).fitCenter().into(crest)
                    }
                } else {
                    Glide.with(context).load(
                        (context.getString(R.string.image_handler_url)
                                + ts.getTeamCrest())
                    ).fitCenter().into(crest)
                }
                // The highlight font is read from an asset path held in a string resource. It is
                // created again every time the highlighted row binds.
                val highlightFont = Typeface.createFromAsset(
                    context.assets, context.getString(
                        R.string.table_highlighted_font
                    )
                )
                position.setTypeface(highlightFont, Typeface.NORMAL)
                team.setTypeface(highlightFont, Typeface.NORMAL)
                games_played.setTypeface(highlightFont, Typeface.NORMAL)
                goal_difference.setTypeface(highlightFont, Typeface.NORMAL)
                points.setTypeface(highlightFont, Typeface.NORMAL)

                //highlight row
                view.setBackgroundColor(context.resources.getColor(R.color.table_club_highlighted))
                position.setTextColor(context.resources.getColor(R.color.table_item_text_color_highlighted))
                team.setTextColor(context.resources.getColor(R.color.table_item_text_color_highlighted))
                games_played.setTextColor(context.resources.getColor(R.color.table_item_text_color_highlighted))
                // The highlighted row uses its own pair of goal-difference colours, with the same
                // gd > 0 rule.
                var gdColor: Int
                gdColor = if (gd > 0) {
                    context.resources.getColor(R.color.goal_difference_positive_highlighted)
                } else {
                    context.resources.getColor(R.color.goal_difference_negative_highlighted)
                }
                goal_difference.setTextColor(gdColor)
                points.setTextColor(context.resources.getColor(R.color.table_item_text_color_highlighted))
            } else {
                Glide.with(context).load(
                    (context.getString(R.string.image_handler_url)
                            + ts.getTeamCrest())
                ).fitCenter().into(crest)
                // The layout's font again, in case this holder showed the user's team before.
                position.setTypeface(layoutTypeface, Typeface.NORMAL)
                team.setTypeface(layoutTypeface, Typeface.NORMAL)
                games_played.setTypeface(layoutTypeface, Typeface.NORMAL)
                goal_difference.setTypeface(layoutTypeface, Typeface.NORMAL)
                points.setTypeface(layoutTypeface, Typeface.NORMAL)
                view.setBackgroundColor(context.resources.getColor(R.color.white))
                position.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                team.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                games_played.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                if (gd > 0) {
                    goal_difference.setTextColor(context.resources.getColor(R.color.goal_difference_positive))
                } else {
                    goal_difference.setTextColor(context.resources.getColor(R.color.goal_difference_negative))
                }
                points.setTextColor(context.resources.getColor(R.color.table_item_text_color))
            }
            // Clears the dots from the previous bind; without this a recycled row would keep
            // adding form entries. One dot is inflated per entry in getForm(). An entry other than
            // "win", "draw" or "loss" keeps the layout's default image.
            formContainer.removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (i in ts.getForm().indices) {
                val formItem = inflater.inflate(R.layout.table_form_item, formContainer, false)
                val formView: AppCompatImageView = formItem.findViewById(R.id.table_form_view)
                when (ts.getForm().get(i)) {
                    "win" -> formView.setImageResource(R.drawable.background_stat_circle_win)
                    "draw" -> formView.setImageResource(R.drawable.background_stat_circle_draw)
                    "loss" -> formView.setImageResource(R.drawable.background_stat_circle_loss)
                }
                formContainer.addView(formItem)
            }
            // Points and form share the row's trailing area. The shared flag picks which container
            // shows, matching the column titles above.
            if (showingForm) {
                formContainer.visibility = View.VISIBLE
                pointsContainer.visibility = View.GONE
            } else {
                formContainer.visibility = View.GONE
                pointsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Full-screen team row with won, drawn, lost, goals-for and goals-against columns. Like the
     * compact row it is nested, so it reads context and teamID from the companion.
     */
    class ItemFullViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var view: View
        var mTypefaceReg: Typeface
        var mTypefaceBold: Typeface
        var container: LinearLayout
        @get:JvmName("getPosition_2")
        var position: AppCompatTextView
        var crest: ImageView
        var team: AppCompatTextView
        var games_played: AppCompatTextView
        var wins: AppCompatTextView
        var draws: AppCompatTextView
        var losses: AppCompatTextView
        var goals_for: AppCompatTextView
        var goals_against: AppCompatTextView
        var goal_difference: AppCompatTextView
        var points: AppCompatTextView
        var pointsContainer: LinearLayout
        var formContainer: LinearLayout
        var positionChange: AppCompatImageView

        init {
            this.view = view
            // Both typefaces are built from asset paths held in string resources, once per holder
            // rather than on each bind.
            mTypefaceReg =
                Typeface.createFromAsset(context.assets, context.getString(R.string.secondary_font))
            mTypefaceBold =
                Typeface.createFromAsset(context.assets, context.getString(R.string.primary_font))
            container = itemView.findViewById(R.id.table_item_container)
            position = itemView.findViewById(R.id.table_item_position)
            crest = itemView.findViewById(R.id.table_item_crest)
            team = itemView.findViewById(R.id.table_item_team)
            games_played = itemView.findViewById(R.id.table_item_games_played)
            wins = itemView.findViewById(R.id.table_item_wins)
            draws = itemView.findViewById(R.id.table_item_draws)
            losses = itemView.findViewById(R.id.table_item_losses)
            goals_for = itemView.findViewById(R.id.table_item_goals_for)
            goals_against = itemView.findViewById(R.id.table_item_goals_against)
            goal_difference = itemView.findViewById(R.id.table_item_goal_difference)
            points = itemView.findViewById(R.id.table_item_points)
            pointsContainer = itemView.findViewById(R.id.table_points_container)
            formContainer = itemView.findViewById(R.id.table_form_container)
            positionChange = itemView.findViewById(R.id.table_item_position_change)
        }


        fun bind(ts: TeamStanding) {
            position.text = ts.getPosition().toString()
            // With table_initials_only set, the name falls back from initials to short name to
            // full name. Otherwise the initials are skipped and the short name is preferred.
            if (context.resources.getBoolean(R.bool.table_initials_only)) {
                if (ts.getTeamNameInitials() != null) team.text = ts.getTeamNameInitials() else team.text =
                    if (ts.getShortTeamName() != null) ts.getShortTeamName() else ts.getTeamName()
            } else {
                team.text = if (ts.getShortTeamName() != null) ts.getShortTeamName() else ts.getTeamName()
            }
            games_played.text = ts.getPlayed().toString()
            wins.text = ts.getWon().toString()
            draws.text = ts.getDrawn().toString()
            losses.text = ts.getLost().toString()
            goals_for.text = ts.getGoalsFor().toString()
            goals_against.text = ts.getGoalsAgainst().toString()
            // Same rule as the compact row: up when the start-of-day position number is larger,
            // down when smaller, and the same icon when unchanged or when no games have been
            // played.
            if (context.resources.getBoolean(R.bool.position_change_table)) {
                if (ts.getStartDayPosition() != ts.getPosition()) {
                    if (ts.getPlayed() == null || ts.getPlayed() != 0) {
                        if (ts.getStartDayPosition() > ts.getPosition()) {
                            positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_up))
                        } else if (ts.getStartDayPosition() < ts.getPosition()) {
                            positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_down))
                        }
                    } else {
                        positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_same))
                    }
                } else {
                    positionChange.setImageDrawable(context.resources.getDrawable(R.drawable.ic_table_same))
                }
            } else {
                positionChange.visibility = View.GONE
            }
            val gd: Int = ts.getGoalsFor() - ts.getGoalsAgainst()
            goal_difference.text = gd.toString()
            points.text = ts.getPoints().toString()
            // This row always loads the crest from the image handler URL plus the crest path;
            // there is no alternate-crest lookup here.
            val manager = Glide.with(context)
            manager.load(context.getString(R.string.image_handler_url) + ts.getTeamCrest())
                .fitCenter().into(crest)
            if (ts.isLineAfterData) {
                val drawable =
                    context.resources.getDrawable(R.drawable.border_bottom_table_zone)
                container.background = drawable
            } else {
                val drawable = context.resources.getDrawable(R.drawable.border_bottom_grey)
                container.background = drawable
            }
            // In the highlighted row every figure turns white except goal difference, which takes
            // the highlighted positive or negative colour.
            if (teamID.equals(ts.getTeamID())) {
                view.setBackgroundColor(context.resources.getColor(R.color.table_club_highlighted))
                position.setTextColor(context.resources.getColor(R.color.white))
                team.setTextColor(context.resources.getColor(R.color.white))
                games_played.setTextColor(context.resources.getColor(R.color.white))
                wins.setTextColor(context.resources.getColor(R.color.white))
                draws.setTextColor(context.resources.getColor(R.color.white))
                losses.setTextColor(context.resources.getColor(R.color.white))
                goals_for.setTextColor(context.resources.getColor(R.color.white))
                goals_against.setTextColor(context.resources.getColor(R.color.white))
                points.setTextColor(context.resources.getColor(R.color.white))
                var gdColor: Int
                if (gd > 0) {
                    gdColor = context.resources.getColor(R.color.goal_difference_positive_highlighted)
                } else {
                    gdColor = context.resources.getColor(R.color.goal_difference_negative_highlighted)
                }
                goal_difference.setTextColor(gdColor)
            } else {
                // Resets the colours a recycled holder may carry from a highlighted bind. Goal
                // difference then takes the positive colour only when gd > 0.
                view.setBackgroundColor(context.resources.getColor(R.color.white))
                position.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                team.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                games_played.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                wins.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                draws.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                losses.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                goals_for.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                goals_against.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                goal_difference.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                points.setTextColor(context.resources.getColor(R.color.table_item_text_color))
                if (gd > 0) {
                    goal_difference.setTextColor(context.resources.getColor(R.color.goal_difference_positive))
                } else {
                    goal_difference.setTextColor(context.resources.getColor(R.color.goal_difference_negative))
                }
            }
            // Same dot rebuild as the compact row: cleared first, then one dot per form entry.
            formContainer.removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (i in ts.getForm().indices) {
                val formItem = inflater.inflate(R.layout.table_form_item, formContainer, false)
                val formView: AppCompatImageView = formItem.findViewById(R.id.table_form_view)
                when (ts.getForm().get(i)) {
                    "win" -> formView.setImageResource(R.drawable.background_stat_circle_win)
                    "draw" -> formView.setImageResource(R.drawable.background_stat_circle_draw)
                    "loss" -> formView.setImageResource(R.drawable.background_stat_circle_loss)
                }
                formContainer.addView(formItem)
            }
            if (showingForm) {
                formContainer.visibility = View.VISIBLE
                pointsContainer.visibility = View.GONE
            } else {
                formContainer.visibility = View.GONE
                pointsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An inner class, so showingForm here reads the adapter property, which is backed by the
     * companion flag. Compact and full column rows both use this holder.
     */
    inner class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        private var pointsContainer: LinearLayout
        private var formContainer: LinearLayout

        init {
            this.view = view
            pointsContainer = itemView.findViewById(R.id.table_points_container)
            formContainer = itemView.findViewById(R.id.table_form_container)
        }


        /**
         * Mirrors the team rows' points/form choice so the titles line up with the data below
         * them. The header switch's rebind reaches these rows too.
         */
        fun bind() {
            if (showingForm) {
                formContainer.visibility = View.VISIBLE
                pointsContainer.visibility = View.GONE
            } else {
                formContainer.visibility = View.GONE
                pointsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An inner class because it needs the adapter's mCallback and isFullScreen, and must call the
     * adapter's notifyDataSetChanged.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        var title: AppCompatTextView
        private var formSwitch: SwitchCompat
        var competitionLogo: AppCompatImageView
        private var fullScreenButton: AppCompatImageButton

        init {
            this.view = view
            title = itemView.findViewById(R.id.table_header_competition)
            formSwitch = itemView.findViewById(R.id.table_header_switch)
            competitionLogo = itemView.findViewById(R.id.table_header_logo)
            fullScreenButton = itemView.findViewById(R.id.table_fullscreen_button)
        }


        fun bind(tableData: TableData) {
            // With no callback the button is hidden; the click listener below checks for null as
            // well.
            if (mCallback == null) fullScreenButton.visibility = View.GONE
            // The icon shows the action the button will take: close while in full screen, expand
            // otherwise.
            if (isFullScreen) fullScreenButton.setImageResource(R.drawable.ic_close_36px)
            else fullScreenButton.setImageResource(R.drawable.ic_fullscreen_36px)
            // The logo is loaded from pillFullColour when icons exist. Otherwise it is hidden, so
            // a recycled header does not keep a previous competition's logo.
            if (tableData.competitionIcons != null) {
                competitionLogo.visibility = View.VISIBLE
                Glide.with(context).load(context.getString(R.string.image_handler_url) + tableData.competitionIcons!!.pillFullColour)
                    .fitCenter().into(competitionLogo)
            } else competitionLogo.visibility = View.GONE
            // The switch starts from the shared flag. The listener flips the flag and rebinds
            // every row, so item and column rows swap between points and form together.
            formSwitch.isChecked = showingForm
            formSwitch.setOnCheckedChangeListener { _, isChecked ->
                showingForm = isChecked
                notifyDataSetChanged()
            }
            // Each press asks the host to leave full screen if this adapter was built for full
            // screen, or to enter it otherwise.
            fullScreenButton.setOnClickListener {
                if (mCallback != null) {
                    if (isFullScreen) mCallback.CloseFullScreen()
                    else mCallback.GoFullScreen()
                }
            }
        }
    }

    /**
     * Implemented by the host; only the header's full-screen button calls these methods.
     */
    interface OnClickListener {
        fun CloseFullScreen()
        fun GoFullScreen()
    }

    /**
     * Holds the view-type ids, the context and team id read by the nested team holders, the form
     * flag and the expected column-row index.
     */
    companion object {
        private val TYPE_ITEM = 0
        private lateinit var context: Context
        private lateinit var teamID: String
        private val TYPE_COLUMNS = 1
        private val TYPE_HEADER = 2
        private val TYPE_COLUMNS_FULL = 3
        private val TYPE_ITEM_FULL = 4
        /**
         * Starts false, so tables show points until the header switch is turned on. The value
         * persists across adapters for the life of the process.
         */
        var showingForm = false
        /**
         * The index where the column row is expected, which holds when the header is added first
         * and the columns second.
         */
        private val columnsIndex = 1
    }
}
