/*
 * Renders one news article, possibly twice. onCreate shows the News it was handed at once. When
 * that News has no content, it fetches the full article by slug and shows the first result again.
 * Each render fills the title, date and image, then gives the content rows to NewsContentAdapter
 * with this activity as its ClickListener. Fixture taps then open the match centre, and video taps
 * go to the videos provider.
 */
package io.velbetia.gamechanger.news_article

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.ActivityNativeNewsBinding
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.match_centre.Fixture
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.utils.DateUtil
import io.velbetia.gamechanger.versions.gamechanger.activities.MatchCentreActivity
import io.velbetia.gamechanger.videos2.Videos2Manager

/**
 * Shows the news article it is given (extra NEWS_ITEM): title, date, image, then its content rows.
 * An article that comes without its content (feed rows, widgets, the postSlug deep link) is fetched
 * by slug first.
 */
class NativeNewsActivity : AppCompatActivity(), NewsContentAdapter.ClickListener {

    private lateinit var binding: ActivityNativeNewsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNativeNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no News extra there is nothing to show, so the elvis ends onCreate by finishing the
        // activity.
        val news = intent.getSerializableExtra("NEWS_ITEM") as News? ?: return finish()
        show(news)
        // Only an article without content is fetched; the first show has already put up its title,
        // date and image over an empty row list.
        if (news.content == null) fetch(news.postSlug)
    }

    private fun fetch(postSlug: String?) {
        val url = Uri.parse(getString(R.string.base_api_url) + getString(R.string.news_by_slug)).buildUpon()
            .appendQueryParameter("postSlug", postSlug).build().toString()
        // The reply's "body" is a JSON string holding a list of News, and only the first one
        // re-renders the screen. An empty list keeps the first render, and a network error is only
        // logged.
        VolleyRequest.getInstance(this).addToRequestQueue(JsonObjectRequest(Request.Method.GET, url, null, { response ->
            Gson().fromJson<List<News>>(response.getString("body"), object : TypeToken<List<News>>() {}.type).firstOrNull()?.let(::show)
        }, { error -> Log.d(TAG, "article $postSlug: $error") }))
    }

    private fun show(news: News) {
        binding.newsTitle.text = news.postTitle
        binding.newsDate.text = DateUtil.formatNewsDate(news.publishedDateTime)
        news.imageData?.key?.let { Glide.with(this).load(getString(R.string.image_handler_url) + it).centerCrop().into(binding.newsImage) }
        // A null content gives an empty adapter, and a later show replaces the adapter whole
        // rather than updating it.
        binding.newsContent.adapter = NewsContentAdapter(this, news.content.orEmpty(), this)
    }

    override fun onFixtureClicked(fixture: Fixture) {
        startActivity(Intent(this, MatchCentreActivity::class.java).putExtra("FIXTURE_DATA", fixture).putExtra("REQUIRES_FIXTURE_DATA", true))
    }

    override fun onVideoClicked(videoID: String) {
        Videos2Manager.getInstance(this).videosProvider.onVideoByID(this, videoID)
    }

    companion object {
        private const val TAG = "NativeNewsActivity"
    }
}
