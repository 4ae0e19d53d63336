package io.velbetia.gamechanger.news_article

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.velbetia.gamechanger.models.news.News

/**
 * Shows the news article it is given (extra NEWS_ITEM).
 */
class NativeNewsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val news = intent.getSerializableExtra("NEWS_ITEM") as News?
        setContentView(TextView(this).apply {
            text = news?.postTitle
            setPadding(48, 48, 48, 48)
        })
    }
}
