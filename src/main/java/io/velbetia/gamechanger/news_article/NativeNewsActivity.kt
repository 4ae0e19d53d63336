package io.velbetia.gamechanger.news_article

import android.os.Bundle
import io.velbetia.gamechanger.databinding.ActivityNativeNewsBinding
import io.velbetia.gamechanger.models.news.News
import io.velbetia.gamechanger.versions.gamechanger.activities.BaseActivity

/**
 * Shows the article given as the NEWS_ITEM extra.
 */
class NativeNewsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityNativeNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val news = intent.getSerializableExtra("NEWS_ITEM") as News?
        binding.newsTitle.text = news?.postTitle
    }
}
