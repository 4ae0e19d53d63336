/*
 * Shows news items as a snapping horizontal carousel inside one list row, with a row of progress
 * bars beneath it, one per item, that advance the carousel on their own. bind builds the adapter,
 * layout manager and bars and hooks up the scroll listener. The listener tracks the first fully
 * visible item and restarts the countdown for it. Each countdown fills that item's bar, then
 * scrolls to the next item, wrapping to the first after the last. The listener and the timer share
 * the position, the bar map and the running timer, and item clicks go to mCallback.
 */
package io.velbetia.gamechanger.versions.gamechanger.news_tv

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.NewsHorizontalBinding
import io.velbetia.gamechanger.models.news.News

class HorizontalViewHolder(private val binding: NewsHorizontalBinding, private val mContext: Context, private val mCallback: NewsAdapter.NewsTabListener)
    : RecyclerView.ViewHolder(binding.root), NewsHorizontalAdapter.HorizTabListener {

    private val TAG = this::class.simpleName
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Keyed by item position; keys are nullable so lookups can use currentIndicatorPosition
     * directly, which is null when linearLayoutManager is not yet set.
     */
    private val indicatorMap = mutableMapOf<Int?, LinearProgressIndicator>()
    private var currentIndicatorPosition: Int? = 0
    var progressContainer: LinearLayout? = null
    /**
     * The single running timer; a scroll cancels it before starting a replacement, so two timers
     * do not fill bars at once.
     */
    private var currentCountdown: CountDownTimer? = null

    init {
        progressContainer = itemView.findViewById(R.id.progress_container)
    }

    // On scroll listener
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            Log.d(TAG, "onScrolled: ${linearLayoutManager?.findFirstCompletelyVisibleItemPosition()}")
            // No item is fully visible, as mid-swipe between cards: the bar pauses at its current
            // value until a later scroll event lands on a whole item.
            if (linearLayoutManager?.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                currentCountdown?.cancel()
                return
            } else if (linearLayoutManager?.findFirstCompletelyVisibleItemPosition() != currentIndicatorPosition) {
                val indicator = indicatorMap[currentIndicatorPosition]
                if (indicator != null) {
                    indicator.progress = 0
                }
            }
            currentIndicatorPosition = linearLayoutManager?.findFirstCompletelyVisibleItemPosition()
            currentCountdown?.cancel()
            startIndicatorCountdown()
        }
    }

    // Sets up the snapping horizontal list for the given items
    fun bind(items: List<News>) {
        // LinearSnapHelper throws if the list already has a fling listener, which a recycled
        // holder's list does from its previous bind.
        binding.newsHorizontalRecycler.onFlingListener = null
        LinearSnapHelper().attachToRecyclerView(binding.newsHorizontalRecycler)

        binding.newsHorizontalRecycler.adapter = NewsHorizontalAdapter(mContext, items, this)
        linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.newsHorizontalRecycler.layoutManager = linearLayoutManager
        // One indicator per item, keyed by its position; a rebind replaces them.
        progressContainer?.removeAllViews()
        indicatorMap.clear()
        items.indices.forEach { position ->
            val indicator = LinearProgressIndicator(mContext)
            progressContainer?.addView(indicator, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // Margins are raw pixels; the params from addView are LinearLayout params, which carry
            // margins, so the check in setMargins passes.
            setMargins(indicator, 4, 0, 4, 0)
            indicatorMap[position] = indicator
        }
        // Removed first so that a rebind does not add it twice; the first layout calls it too.
        binding.newsHorizontalRecycler.removeOnScrollListener(scrollListener)
        binding.newsHorizontalRecycler.addOnScrollListener(scrollListener)
    }

    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }
    fun startIndicatorCountdown() {
        Log.d(TAG, "startIndicatorCountdown: $currentIndicatorPosition")
        val progress = indicatorMap[currentIndicatorPosition]?.progress ?: 0
        // The duration matches what is left to fill at one step per 50 ms against the bar's
        // maximum of 100: a bar at 40 gets 3000 ms, an empty bar 5000 ms.
        val countDownDuration = ((100 - progress) * 50).toLong()
        currentCountdown = object : CountDownTimer(countDownDuration, 50) {
            override fun onTick(millisUntilFinished: Long) {
                indicatorMap[currentIndicatorPosition]?.incrementProgressBy(1)
            }
            override fun onFinish() {
                indicatorMap[currentIndicatorPosition]?.progress = 0
                // With three items, finishing at position 2 wraps to 0; finishing at 0 or 1 moves
                // one item on.
                val lastIndex = indicatorMap.size - 1
                if (currentIndicatorPosition == lastIndex) {
                    currentIndicatorPosition = 0
                    binding.newsHorizontalRecycler.smoothScrollToPosition(0)
                } else {
                    currentIndicatorPosition?.let {
                        currentIndicatorPosition = currentIndicatorPosition!! + 1
                        binding.newsHorizontalRecycler.smoothScrollToPosition(it + 1)
                    }
                }
                // Chains the next countdown, so the cycle repeats until a scroll cancels it or the
                // row leaves the screen.
                if (binding.root.isAttachedToWindow) startIndicatorCountdown()
            }
        }.start()
    }

    // On horizontal item click
    override fun onHorizontalItemClicked(v: View, item: News) {
        mCallback.onNewsItemClicked(v, item)
    }

}
