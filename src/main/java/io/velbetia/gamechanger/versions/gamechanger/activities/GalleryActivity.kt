/*
 * Pages through a list of images with ViewPager2. The GALLERY extra is read once. Each page is a
 * GalleryFragment given its own ImageData, and the pager opens at STARTING_POSITION without a
 * scroll animation.
 */
package io.velbetia.gamechanger.versions.gamechanger.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import io.velbetia.gamechanger.databinding.ActivityGalleryBinding
import io.velbetia.gamechanger.models.news.ImageData
import io.velbetia.gamechanger.versions.gamechanger.fragments.GalleryFragment

/** The images of GALLERY, a page each, swiped through from STARTING_POSITION. */
class GalleryActivity : AppCompatActivity() {

    lateinit var binding: ActivityGalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast is unchecked: the extra must be a serializable list of ImageData, and a missing
        // extra fails at this line.
        @Suppress("UNCHECKED_CAST")
        val gallery = intent.getSerializableExtra("GALLERY") as List<ImageData>
        binding.galleryPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = gallery.size
            // FragmentStateAdapter creates pages lazily and may recreate them, so each page gets
            // its image through arguments.
            override fun createFragment(position: Int): Fragment = GalleryFragment().apply { arguments = bundleOf("IMAGE_DATA" to gallery[position]) }
        }
        // The position is set after the adapter, so the pages exist when it is applied; false
        // turns off the smooth scroll. STARTING_POSITION defaults to 0.
        binding.galleryPager.setCurrentItem(intent.getIntExtra("STARTING_POSITION", 0), false)
    }
}
