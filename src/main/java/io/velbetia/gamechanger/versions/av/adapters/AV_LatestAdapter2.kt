/*
 * Turns a paged, mixed-type feed into rows of different kinds: news cards, promos, social-media
 * embeds, matches, streaming banners, carousels and a live-now block. getItemViewType maps each
 * item to a layout resource id by its runtime class and, for feed items, by its type string. That
 * id is both the view type and the key onCreateViewHolder uses to pick a holder. onBindViewHolder
 * hands the raw item to that holder's bind, which casts it to the type the mapping implies, so the
 * two methods must stay in step. Every holder sends user taps out through the shared ClickListener
 * given to the constructor, and some also use the outer fragment and context.
 */
package io.velbetia.gamechanger.versions.av.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.AggregatedFacebookPostBinding
import io.velbetia.gamechanger.databinding.AggregatedInstagramPostBinding
import io.velbetia.gamechanger.databinding.AggregatedMatchItemBinding
import io.velbetia.gamechanger.databinding.AggregatedTiktokBinding
import io.velbetia.gamechanger.databinding.AggregatedTwitterPostBinding
import io.velbetia.gamechanger.databinding.AvAggregatedNewsItemBinding
import io.velbetia.gamechanger.databinding.AvAggregatedPromoItemBinding
import io.velbetia.gamechanger.databinding.AvLatestAggregatedHeaderBinding
import io.velbetia.gamechanger.databinding.AvLatestFeaturedScrollerBinding
import io.velbetia.gamechanger.databinding.AvLatestLiveStreamingBinding
import io.velbetia.gamechanger.databinding.AvLatestMatchesScrollerBinding
import io.velbetia.gamechanger.databinding.AvLatestNewsHeroBinding
import io.velbetia.gamechanger.databinding.AvLatestStreamingLinkBinding
import io.velbetia.gamechanger.databinding.AvVideoItemLightBinding
import io.velbetia.gamechanger.databinding.Videos2AggregatedLiveNowBinding
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedFeedItemAttributes
import io.velbetia.gamechanger.models.aggregatedfeed.AggregatedResponseItem
import io.velbetia.gamechanger.models.aggregatedfeed.MatchData
import io.velbetia.gamechanger.models.match_centre.MatchesScrollerData
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.models.stream_play.StreamFixture
import io.velbetia.gamechanger.utils.CustomChromeClient
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.versions.av.fragments.AV_LatestMatchesFragment
import io.velbetia.gamechanger.videos2.Videos2Manager
import io.velbetia.gamechanger.videos2.models.Videos2Data
import io.velbetia.gamechanger.videos2.ui.adapters.Videos2EventNameAdapter
import org.json.JSONException

// used for latest news list

class AV_LatestAdapter2(val callback: ClickListener, val fragment: Fragment, val context: Context) : PagingDataAdapter<Any, ItemViewHolder>(DiffUtil()) {
  companion object {
    /**
     * Log tag for the String branch of getItemViewType.
     */
    const val TAG = "AV_LatestAdapter2"
    const val TYPE_AGGREGATED_HEADER = 0
  }

  /**
   * View types here are layout ids, so every case must match a value getItemViewType can return.
   * Each binding is inflated without attaching to the parent, because RecyclerView attaches the
   * row itself.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      R.layout.aggregated_tiktok -> {
        TikTokViewHolder(AggregatedTiktokBinding.inflate(inflater, parent, false))
      }
      R.layout.aggregated_instagram_post -> {
        InstagramViewHolder(AggregatedInstagramPostBinding.inflate(inflater, parent, false))
      }
      R.layout.aggregated_facebook_post -> {
        FacebookViewHolder(AggregatedFacebookPostBinding.inflate(inflater, parent, false))
      }
      R.layout.aggregated_twitter_post -> {
        TwitterViewHolder(AggregatedTwitterPostBinding.inflate(inflater, parent, false))
      }
      R.layout.aggregated_match_item -> {
        MatchViewHolder(AggregatedMatchItemBinding.inflate(inflater, parent, false))
      }
      R.layout.av_video_item_light -> {
        StreamlineVidViewHolder(AvVideoItemLightBinding.inflate(inflater, parent, false))
      }
      // These items all use the news card binding, so they show the title, date, category and
      // image from their feed attributes.
      R.layout.av_aggregated_news_item, R.layout.aggregated_instagram, R.layout.aggregated_twitter, -1 -> {
        NewsViewHolder(AvAggregatedNewsItemBinding.inflate(inflater, parent, false))
      }
      R.layout.av_aggregated_promo_item -> {
        PromoViewHolder(AvAggregatedPromoItemBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_featured_scroller -> {
        FeaturedScrollerViewHolder(AvLatestFeaturedScrollerBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_live_streaming -> {
        LiveStreamingViewHolder(AvLatestLiveStreamingBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_matches_scroller -> {
        MatchesScrollerViewHolder(AvLatestMatchesScrollerBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_streaming_link -> {
        StreamingLinkViewHolder(AvLatestStreamingLinkBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_news_hero -> {
        NewsHeroViewHolder(AvLatestNewsHeroBinding.inflate(inflater, parent, false))
      }
      R.layout.av_latest_aggregated_header -> {
        AggregatedHeaderViewHolder(AvLatestAggregatedHeaderBinding.inflate(inflater, parent, false))
      }
      R.layout.videos2_aggregated_live_now -> {
        Videos2LiveEventViewHolder(Videos2AggregatedLiveNowBinding.inflate(inflater, parent, false))
      }
      else -> {
        // Reached only for a layout id that has no case above. The Instagram and Twitter
        // template items and -1 (a feed item of no known kind) take the news item above.
        throw AssertionError("unhandled viewType: $viewType")
      }
    }
  }

  /**
   * PagingDataAdapter.getItem returns null for a placeholder position, and then bind is skipped
   * and the holder keeps its previous content. Any other item goes to the holder as is.
   */
  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    getItem(position)?.let {
      holder.bind(it)
    }
  }

  /**
   * Example: an AggregatedResponseItem of type "aggregated-feed-socialMediaEmbed" with
   * socialMediaType "tiktok" gives R.layout.aggregated_tiktok. The same type with any other
   * platform name gives -1 and is drawn as a news card. A null placeholder matches neither typed
   * branch, and the last else returns -1.
   */
  override fun getItemViewType(position: Int): Int {
    val item = getItem(position)

    when (item) {
      is String -> {
        Log.d(TAG, "getItemViewType String: $item")
        return if (item.contains("TIKTOK")) {
          R.layout.aggregated_tiktok
        } else if (item.contains("INSTAGRAM")) {
          R.layout.aggregated_instagram_post
        } else if (item.contains("FACEBOOK")) {
          R.layout.aggregated_facebook_post
        } else {
          R.layout.aggregated_twitter_post
        }
      }
      is AggregatedResponseItem -> {
        // Feed items are told apart only by their exact type string; both stream video types share
        // one card, and an unknown type gives -1.
        return when (item.type) {
          "aggregated-feed-streamVid", "aggregated-feed-streamlineVid" -> {
              R.layout.av_video_item_light
          }
          "aggregated-feed-promo" -> {
            R.layout.av_aggregated_promo_item
          }
          "aggregated-feed-news" -> {
            R.layout.av_aggregated_news_item
          }
          "aggregated-feed-socialMediaEmbed" -> {
            // The safe calls make a null attributes or content yield null here, which falls to -1
            // like an unknown platform.
            when (item.attributes?.content?.socialMediaType) {
              "twitter" -> {
                R.layout.aggregated_twitter_post
              }
              "tiktok" -> {
                R.layout.aggregated_tiktok
              }
              "instagram" -> {
                R.layout.aggregated_instagram_post
              }
              "facebook" -> {
                R.layout.aggregated_facebook_post
              }
              else -> -1
            }
          }
          "aggregated-feed-instagramTemp" -> {
            R.layout.aggregated_instagram
          }
          "aggregated-feed-twitterTemp" -> {
            R.layout.aggregated_twitter
          }
          "aggregated-feed-match" -> {
            R.layout.aggregated_match_item
          }
          else -> -1
        }
      }
      else -> {
        // Objects that are not feed items: lists (see getListType), a StreamFixture banner,
        // MatchesScrollerData, a News hero and an Int header marker.
        return when (item) {
          is List<*> -> {
            getListType(item)
          }
          is StreamFixture -> {
            R.layout.av_latest_live_streaming
          }
          is MatchesScrollerData -> {
            R.layout.av_latest_matches_scroller
          }
          is News -> {
            R.layout.av_latest_news_hero
          }
          is  Int -> {
            R.layout.av_latest_aggregated_header
          }
          else -> {
            -1
          }
        }
      }
    }
  }

  /**
   * A list is classified only by its first element. A Videos2Data first element makes the live-now
   * block; anything else, including an empty list or a null first element, makes the featured news
   * scroller.
   */
  private fun getListType(item: List<*>): Int {
    val firstItem = item.firstOrNull()
    return if (firstItem is Videos2Data) {
      R.layout.videos2_aggregated_live_now
    } else {
      R.layout.av_latest_featured_scroller
    }
  }

  /**
   * Ignores its item and only wires the view-all control to onNewsViewAll.
   */
  inner class AggregatedHeaderViewHolder(val binding: AvLatestAggregatedHeaderBinding) : ItemViewHolder(binding.root) {
    override fun bind(any: Any) {
      binding.aggHeaderViewAll.setOnClickListener {
        callback.onNewsViewAll()
      }
    }
  }

  /**
   * Shows a horizontal, snapping carousel of News. It acts as the featured adapter's ClickListener
   * so carousel taps reach the outer callback.
   */
  inner class FeaturedScrollerViewHolder(val binding: AvLatestFeaturedScrollerBinding) : ItemViewHolder(binding.root), AV_LatestFeaturedAdapter.ClickListener {
    val mContext: Context = binding.root.context

    override fun bind(newsList: Any) {
      val list = newsList as MutableList<News>
      // Each bind builds a new adapter and fills it item by item through addFeaturedItem, so the
      // carousel holds only this row's list.
      val adapter = AV_LatestFeaturedAdapter(mContext, this)
      val snapHelper: SnapHelper = LinearSnapHelper()
      // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
      // already has an OnFlingListener, and an earlier bind of this recycled holder leaves one.
      // Clearing it first lets the helper attach again.
      binding.featuredRecycler.onFlingListener = null
      snapHelper.attachToRecyclerView(binding.featuredRecycler)
      binding.featuredRecycler.adapter = adapter
      binding.featuredRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
      for (item in list) {
        adapter.addFeaturedItem(item)
      }
    }

    override fun onFeaturedItemClicked(image: View, item: News) {
      callback.onNewsItemClicked(image, item)
    }
  }

  /**
   * Banner for a live StreamFixture. Its button label depends on which media kinds the fixture
   * carries.
   */
  inner class LiveStreamingViewHolder(val binding: AvLatestLiveStreamingBinding) : ItemViewHolder(binding.root) {
    val mContext: Context = binding.root.context

    override fun bind(sf: Any) {
      val streamFixture = sf as StreamFixture

      // getIdentifier returns 0 when no drawable named tv_logo exists in this package, so the logo
      // is set only in builds that ship one.
      val tvLogoResourceId = mContext.resources.getIdentifier("tv_logo", "drawable", mContext.packageName)
      // Set the TV logo if the drawable resource exists
      if (tvLogoResourceId > 0) {
        binding.latestLiveStreamTvLogo.setImageResource(tvLogoResourceId)
      }

      binding.latestLiveStreamText.text = "Live: " + streamFixture.name

      // Initialize flags to determine the presence of video and audio
      var containsVideo = false
      var containsAudio = false

      // Iterate over all media data to check for audio and video types
      for (mediaData in streamFixture.mediaData) {
        // mediaType is compared exactly, so a value such as "Video" sets neither flag.
        if (mediaData.mediaType == "video") {
          containsVideo = true
        }
        if (mediaData.mediaType == "audio") {
          containsAudio = true
        }
      }

      // Set the action text based on the detected media types
      val actionText = when {
        // Example: media types ["audio", "video"] give "Watch/Listen", ["audio"] gives "Listen",
        // and an empty mediaData list gives "Live".
        containsVideo && containsAudio -> "Watch/Listen"
        containsVideo -> "Watch"
        containsAudio -> "Listen"
        else -> "Live"
      }

      binding.latestLiveStreamButton.text = actionText

      binding.latestLiveStreamButton.setOnClickListener {
        callback.onLiveStream()
      }
    }
  }

  /**
   * Hosts a ViewPager2 whose one page is an AV_LatestMatchesFragment, so the matches shown come
   * from that fragment.
   */
  inner class MatchesScrollerViewHolder(val binding: AvLatestMatchesScrollerBinding) : ItemViewHolder(binding.root) {
    val mContext: Context = binding.root.context

    override fun bind(matchesScrollerData: Any) {
      val matchesData = matchesScrollerData as MatchesScrollerData
      // FragmentStateAdapter needs a Fragment for its FragmentManager and lifecycle, which is why
      // the outer adapter takes `fragment`. A new pager adapter is set on each bind.
      binding.pager.adapter = FragAdapter(fragment)
    }

    /**
     * Exactly one page, created fresh by AV_LatestMatchesFragment.FragmentInstance.
     */
    inner class FragAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
      override fun getItemCount(): Int {
        return 1
      }

      override fun createFragment(position: Int): Fragment {
        return AV_LatestMatchesFragment.FragmentInstance()
      }
    }
  }

  /**
   * Ignores its item. The whole row opens the live stream, with the same optional tv_logo lookup
   * as the live banner.
   */
  inner class StreamingLinkViewHolder(val binding: AvLatestStreamingLinkBinding) : ItemViewHolder(binding.root) {
    val mContext: Context = binding.root.context

      override fun bind(any: Any) {
        val tvLogoResourceId = mContext.resources.getIdentifier("tv_logo", "drawable", mContext.packageName)

        // Set the TV logo if the drawable resource exists
        if (tvLogoResourceId > 0) {
          binding.latestStreamTvLogo.setImageResource(tvLogoResourceId)
        }
        binding.root.setOnClickListener {
          callback.onLiveStream()
        }
    }
  }

  /**
   * Large card for a single News story, drawn with the V2 date format.
   */
  inner class NewsHeroViewHolder(val binding: AvLatestNewsHeroBinding) : ItemViewHolder(binding.root) {
    private val mContext: Context = binding.root.context

    override fun bind(newsItem: Any) {
      // The breaking story, a News, as getItemViewType maps it here.
      val newsData = newsItem as News
      binding.newsHeroTitle.text = newsData.postTitle
      binding.newsHeroDate.text = DateUtil.formatNewsDateV2(newsData.publishedDateTime)
      binding.newsHeroCategory.text = newsData.newsCategory
      // The image URL is the image_handler_url string, then a 640x360 size segment, then the key.
      // No request is made when the key is null.
      if (newsData.imageData.key != null) {
        Glide.with(mContext)
            .load(mContext.getString(R.string.image_handler_url) + "640x360/" + newsData.imageData.key)
            .centerCrop()
            .into(binding.newsHeroImage)
      }

      // The callback gets a new News that carries only postSlug, plus the image view, not the
      // title or image data of this story.
      binding.root.setOnClickListener {
        val news = News()
        news.postSlug = newsData.postSlug
        callback.onNewsItemClicked(binding.newsHeroImage, news)
      }
    }
  }


  /**
   * Card for an "aggregated-feed-news" item, and also for -1 and template items. When attributes
   * is null, nothing in the row is rebound.
   */
  inner class NewsViewHolder(var binding: AvAggregatedNewsItemBinding) : ItemViewHolder(binding.root) {
    private val mContext: Context = binding.root.context

    override fun bind(item: Any) {
      val newsData: AggregatedFeedItemAttributes? = (item as AggregatedResponseItem).attributes
      // Category comes from postCategoryName here, while the hero card uses newsCategory.
      if (newsData != null) {
        binding.newsItemTitle.text = newsData.postTitle
        binding.newsItemDate.text = DateUtil.formatNewsDate(newsData.publishedDateTime)
        binding.newsItemCategory.text = newsData.postCategoryName
        if (newsData.imageData != null && newsData.imageData.key != null) {
          Glide.with(mContext)
              .load(mContext.getString(R.string.image_handler_url) + "640x360/" + newsData.imageData.key)
              .centerCrop()
              .into(binding.newsItemImage)
        }
        binding.root.setOnClickListener {
          val news = News()
          news.postSlug = newsData.postSlug
          callback.onNewsItemClicked(binding.newsItemImage, news)
        }

        // Only the exact value "Highlight" gets the primary background and white text. Both
        // branches set every colour, so a recycled holder never keeps the other style.
        if (newsData.cardStyle == "Highlight")  {
          binding.aggNewsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
          binding.newsItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white))
          binding.newsItemDate.setTextColor(ContextCompat.getColor(mContext, R.color.white))
          binding.newsItemCategory.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
          // Resource id 0 clears the background set by an earlier Highlight bind.
          binding.aggNewsContainer.setBackgroundResource(0)
          binding.newsItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.av_agg_text))
          binding.newsItemDate.setTextColor(ContextCompat.getColor(mContext, R.color.av_news_item_date))
          binding.newsItemCategory.setTextColor(ContextCompat.getColor(mContext, R.color.av_news_item_date))
        }
      }
    }
  }

  /**
   * Promo tile: one image, and the whole row forwards the full feed item to onPromoItemClicked.
   */
  inner class PromoViewHolder(val binding: AvAggregatedPromoItemBinding) : ItemViewHolder(binding.root) {
    private val mContext: Context = binding.root.context

    override fun bind(item: Any) {
      val promoItem = item as AggregatedResponseItem
      // attributes must be non-null, because the !! throws otherwise. Unlike news cards, the promo
      // URL has no size segment, only image_handler_url plus the key.
      if (promoItem.attributes!!.imageData?.key != null) {
        Glide.with(mContext)
            .load(mContext.getString(R.string.image_handler_url) + promoItem.attributes!!.imageData.key)
            .centerCrop()
            .into(binding.promoImage)
      }

      binding.root.setOnClickListener {
        callback.onPromoItemClicked(promoItem)
      }
    }
  }


  /**
   * Callbacks the host supplies for taps and links from every row type. Navigation and opening
   * links are left to the implementer.
   */
  interface ClickListener {
    fun onNewsItemClicked(image: View, item: News)
    fun onNewsViewAll()
    fun onVideoItemClicked(video: String)
    fun onLiveStream()
    fun onStreamlineItemClicked(video: String?)
    fun onPromoItemClicked(item: AggregatedResponseItem)
    fun onMatchItemClicked(matchData: MatchData)
    fun onMatchReportClicked(matchReport: News)
    fun onSocialClicked(url: String)
    fun CalendarEventLiveNow()
  }

  /**
   * Live-now block built from a list of Videos2Data: it shows either the provider logo or the
   * title, then the names of the events live at bind time.
   */
  inner class Videos2LiveEventViewHolder(val binding: Videos2AggregatedLiveNowBinding) : ItemViewHolder(binding.root) {
    private val mContext = binding.root.context

    override fun bind(item: Any) {
      // show logo or text depending on options
      val videoDataList: MutableList<Videos2Data> = item as MutableList<Videos2Data>

      // Both boolean resources are build-time options. The logo replaces the title only when the
      // provider config and its dark key are non-null, and the dark or light key is then chosen by
      // videos2_use_logo_dark.
      if (mContext.getResources().getBoolean(R.bool.videos2_live_now_show_logo)) {
        val provider = Videos2Manager.getInstance(mContext).videosProvider.config

        if (provider != null && provider.logoDarkKey != null) {
          var imageHandlerKey: String

          if (mContext.getResources().getBoolean(R.bool.videos2_use_logo_dark)) {
            imageHandlerKey = provider.logoDarkKey
          } else {
            imageHandlerKey = provider.logoLightKey
          }

          Glide.with(mContext)
            .load(mContext.getString(R.string.image_handler_url) + "640x360/" + imageHandlerKey)
            .fitCenter()
            .into(binding.logo)

          binding.logo.visibility = View.VISIBLE
          binding.title.visibility = View.GONE
        }
      }

      // Liveness is checked once per bind through isLiveNow, so an event that starts or ends later
      // shows only after the row is bound again.
      val liveEventList: MutableList<Videos2Data> = mutableListOf<Videos2Data>()
      for (data in videoDataList) {
        if (data.isLiveNow(mContext)) {
          liveEventList.add(data)
        }
      }
      // With no live events the row is collapsed both by visibility and by 0x0 layout params. The
      // else branch restores MATCH_PARENT by WRAP_CONTENT because a recycled holder may still
      // carry the zeroed params.
      if (liveEventList.isEmpty()) {
        binding.root.setVisibility(View.GONE)

        // Hide layout by setting its size to zero
        val layoutParams = RecyclerView.LayoutParams(0, 0)
        binding.root.layoutParams = layoutParams
      } else {
        binding.root.setVisibility(View.VISIBLE)

        // Show layout with MATCH_PARENT width and WRAP_CONTENT height
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.root.layoutParams = layoutParams
      }

      val eventsAdapter = Videos2EventNameAdapter(mContext, liveEventList)
      binding.events.layoutManager = LinearLayoutManager(mContext)
      binding.events.adapter = eventsAdapter
      // Freezes layout and scrolling of the inner list once its adapter is set; taps on the block
      // go to the root listener below.
      binding.events.suppressLayout(true)

      binding.root.setOnClickListener {
        callback.CalendarEventLiveNow()
      }
    }
  }

  /**
   * Card for stream and streamline video items. Its views are looked up by id on itemView, not
   * read from the binding.
   */
  inner class StreamlineVidViewHolder(var binding: AvVideoItemLightBinding) :
    ItemViewHolder(binding.root) {
    private val title: AppCompatTextView = itemView.findViewById(R.id.video_item_title)
    private val date: AppCompatTextView = itemView.findViewById(R.id.video_item_date)
    private val icon: AppCompatImageView = itemView.findViewById(R.id.video_item_icon)
    private val duration: AppCompatTextView = itemView.findViewById(R.id.video_item_duration)
    private val image: AppCompatImageView = itemView.findViewById(R.id.video_item_image)

    /**
     * Feed attributes of the item bound most recently.
     */
    private var aggregatedFeedItem: AggregatedFeedItemAttributes? = null

    override fun bind(item: Any) {
      aggregatedFeedItem =  (item as AggregatedResponseItem).attributes
      try {
        title.text = aggregatedFeedItem?.content?.title // Content Title
        val streamID = aggregatedFeedItem?.content?.streamID
        date.text = DateUtil.formatNewsDateV2(aggregatedFeedItem?.publishDateTime)
        // attributes must be non-null, since this !! throws otherwise and the catch takes only
        // JSONException. The date comes from publishDateTime, not the publishedDateTime the news
        // cards read.
        if (aggregatedFeedItem!!.imageData != null && aggregatedFeedItem!!.imageData.key != null) {
          Glide.with(binding.root.context)
            .load(binding.root.context.getString(R.string.image_handler_url) + "640x360/" + aggregatedFeedItem!!.imageData.key)
            .into(image)
        }

        // streamID may be null and is passed as is; onStreamlineItemClicked takes a String?.
        binding.root.setOnClickListener { callback.onStreamlineItemClicked(streamID) }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }

  }

  /**
   * Renders a TikTok embed's HTML in a WebView with JavaScript, DOM storage and databases on. The
   * first WebViewClient is replaced a few lines later by one that sends links out through the
   * callback.
   */
  inner class TikTokViewHolder(private val binding: AggregatedTiktokBinding) : ItemViewHolder(binding.root) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(item: Any) {
      val tiktok = item as AggregatedResponseItem
      binding.webView.webChromeClient = WebChromeClient()
      binding.webView.webViewClient = WebViewClient()
      binding.webView.settings.javaScriptEnabled = true
      binding.webView.settings.domStorageEnabled = true
      binding.webView.settings.databaseEnabled = true
      binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
      // CookieManager is a process-wide singleton, so this setting reaches every WebView in the
      // app, not just this row.
      CookieManager.getInstance().setAcceptCookie(true)
      // Returning true stops the WebView from loading the target and hands its URL to
      // onSocialClicked, so the embed itself never navigates away.
      binding.webView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
          callback.onSocialClicked(request.url.toString())
          return true
        }
      }
      val html = tiktok.attributes?.content?.html
      // html must be non-null, because the !! throws otherwise.
      binding.webView.loadDataWithBaseURL("null", html!!, "text/html", "utf-8", null)
    }

  }

  /**
   * Same WebView setup and link routing as the TikTok holder, but the page loads with a localhost
   * base URL.
   */
  inner class InstagramViewHolder(private val binding: AggregatedInstagramPostBinding) : ItemViewHolder(binding.root) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(item: Any) {
      val instagram = item as AggregatedResponseItem
      binding.webView.webChromeClient = WebChromeClient()
      binding.webView.webViewClient = WebViewClient()
      binding.webView.settings.javaScriptEnabled = true
      binding.webView.settings.domStorageEnabled = true
      binding.webView.settings.databaseEnabled = true
      binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
      CookieManager.getInstance().setAcceptCookie(true)
      binding.webView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
          callback.onSocialClicked(request.url.toString())
          return true
        }
      }
      val html = instagram.attributes?.content?.html
      // html must be non-null here too, since the !! throws on a null embed.
      binding.webView.loadDataWithBaseURL("http://localhost/", html!!, "text/html", "utf-8", null)
    }
  }

  /**
   * Facebook embed whose iframe is resized to the row width before loading. The CustomChromeClient
   * cast requires the adapter's context to be a MainActivity, or a ClassCastException follows.
   */
  inner class FacebookViewHolder(private val binding: AggregatedFacebookPostBinding) : ItemViewHolder(binding.root) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(item: Any) {
      val facebook = item as AggregatedResponseItem
      binding.webView.webChromeClient = CustomChromeClient(context as MainActivity)
      binding.webView.webViewClient = WebViewClient()
      binding.webView.settings.javaScriptEnabled = true
      binding.webView.settings.domStorageEnabled = true
      binding.webView.settings.databaseEnabled = true
      binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
      CookieManager.getInstance().setAcceptCookie(true)
      binding.webView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
          callback.onSocialClicked(request.url.toString())
          return true
        }
      }

      // Posting defers the work until after layout, when binding.root.width is measured. Before
      // layout the width is 0, which would give a zero-size iframe.
      binding.root.post {
        var html = facebook.attributes?.content?.html

        // Null when the html is null or has no src carrying numeric width and height, and then the
        // else branch wraps the html without sizing.
        val aspectRatio = extractAspectRatio(html)

        if (aspectRatio != null) {
          // Size the embedded iframe to the row width, keeping the source aspect ratio
          val displayDensity = context.resources.displayMetrics.density
          // Example: a 1080-pixel row at density 2.625 is about 411.4 dp wide; with an aspect
          // ratio of 0.56 the height is about 230.4 dp.
          val widthInDp = binding.root.width / displayDensity
          val heightInDp = widthInDp * aspectRatio

          // A null html is written into the body as the text "null", because Kotlin string
          // concatenation prints null that way.
          html = "<head>" +
              "<link rel=\"stylesheet\" href=\"file:///android_asset/news_article.css\" />" +
              "<style> iframe {\n" +
              "                        width: $widthInDp" + "px !important;\n" +
              "                        height: $heightInDp" + "px !important;\n" +
              "                    } </style>" + "</head>" +
              "<body>" + html + "</body>"
        } else {
          html = "<head>" +
              "<link rel=\"stylesheet\" href=\"file:///android_asset/news_article.css\" />" +
              "</head>" +
                  "<body>" + html + "</body>"
        }

        binding.webView.loadDataWithBaseURL("null", html, "text/html", "utf-8", null)

      }
    }

    /**
     * Returns height divided by width from the first src whose query has both numbers. Example:
     * width=500 and height=280 give 280 / 500 = 0.56.
     */
    fun extractAspectRatio(iframeCode: String?): Double? {
      // The lazy .+? stops at the first closing quote, so each match covers one src attribute.
      val srcPattern = """src\s*=\s*"(.+?)"""".toRegex()
      val urlMatches = iframeCode?.let { srcPattern.findAll(it) }
      urlMatches?.forEach { matchResult ->
        if (matchResult.value.contains("width") && matchResult.value.contains("height")) {
          val uri = Uri.parse(matchResult.value)
          val width = uri.getQueryParameter("width")?.toDoubleOrNull()
          val height = uri.getQueryParameter("height")?.toDoubleOrNull()
          if (height != null && width != null) {
            return height / width
          }
        }
      }
      return null // Return null if no width/height found
    }
  }

  /**
   * Twitter embed with the same WebView setup and link routing as Facebook. It also needs the
   * context to be a MainActivity for CustomChromeClient.
   */
  inner class TwitterViewHolder(private val binding: AggregatedTwitterPostBinding) : ItemViewHolder(binding.root) {
    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(item: Any) {
      val twitter = item as AggregatedResponseItem
      binding.webView.webChromeClient = CustomChromeClient(context as MainActivity)
      binding.webView.webViewClient = WebViewClient()
      binding.webView.settings.javaScriptEnabled = true
      binding.webView.settings.domStorageEnabled = true
      binding.webView.settings.databaseEnabled = true
      binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
      CookieManager.getInstance().setAcceptCookie(true)
      binding.webView.webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
          callback.onSocialClicked(request.url.toString())
          return true
        }
      }
      val html = twitter.attributes?.content?.html
      // html must be non-null; the page loads with a twitter.com base URL.
      binding.webView.loadDataWithBaseURL("https://twitter.com", html!!, "text/html", "utf-8", null)
    }
  }

  /**
   * Match card: team 0 is home and team 1 is away, so teamData needs at least two entries or the
   * indexing throws.
   */
  inner class MatchViewHolder(val binding: AggregatedMatchItemBinding) : ItemViewHolder(binding.root) {
    val gson: Gson = Gson()
    val mContext: Context = binding.root.context
    override fun bind(item: Any) {
      val matchItem = item as AggregatedResponseItem
      val attributes = matchItem.attributes
      val matchData = matchItem.attributes!!.matchData

      if (attributes != null) {

        val homeShortTeamName = if (matchData.teamData[0].shortTeamName != null)
          matchData.teamData[0].shortTeamName
        else
          ""

        // Scores are shown as the raw strings from teamData.
        binding.aggMatchHomeScore.text = matchData.teamData[0].score
        binding.aggMatchAwayScore.text = matchData.teamData[1].score

        // Crest URLs are image_handler_url plus the crest value with no size segment, and each
        // loads only when non-null.
        if (matchData.teamData[0].teamCrest != null) {
          Glide.with(mContext)
              .load(mContext.getString(R.string.image_handler_url) + matchData.teamData[0].teamCrest)
              .fitCenter()
              .into(binding.aggMatchHomeCrest)
        }

        if (matchData.teamData[1].teamCrest != null) {
          Glide.with(mContext)
              .load(mContext.getString(R.string.image_handler_url) + matchData.teamData[1].teamCrest)
              .fitCenter()
              .into(binding.aggMatchAwayCrest)
        }

        // The button passes the whole MatchData to the callback, not just an id.
        binding.aggMatchButton.setOnClickListener {
          callback.onMatchItemClicked(matchData)
        }
      }
    }
  }


}
