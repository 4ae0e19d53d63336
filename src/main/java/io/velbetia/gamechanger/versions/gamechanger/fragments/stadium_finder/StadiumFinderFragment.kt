/*
 * Shows the stadium finder screen by reading stadium settings from StorageUtil and filling in the
 * title, address and a header image loaded through Glide. It also hosts a ViewPager2 whose tabs
 * take their labels from a two-entry title list. The directions button opens a maps URI built from
 * the stored coordinates, while the back and account buttons hand off to the host activity. The
 * binding is inflated in onCreateView and must exist before onViewCreated reads any of its views.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator

import io.velbetia.gamechanger.MainActivity
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.FragmentStadiumFinderBinding
import io.velbetia.gamechanger.utils.StorageUtil

class StadiumFinderFragment : Fragment() {

    /**
     * The TabLayoutMediator callback indexes these labels by pager position, so position 0 is
     * TRANSPORT and position 1 is STADIUM MAP.
     */
    private lateinit var stadiumPagerItemTitles: List<String>
    private lateinit var binding: FragmentStadiumFinderBinding
    private lateinit var stadiumFinder: StadiumFinder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStadiumFinderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // The settings are read again each time the view is created, and this one object
            // supplies the header text, the image key and the map coordinates used later in the
            // click listener.
            stadiumFinder = StorageUtil.getInstance(context).appSettings.stadiumFinder
            binding.stadiumTitle.text = stadiumFinder.title
            binding.toolbarTitle.text = stadiumFinder.title
            binding.stadiumAddress.text = stadiumFinder.address
        // The image URL is the image_handler_url string resource with the image key appended
        // directly, and no separator is added here.
        Glide.with(requireContext())
            .asBitmap()
            .load(resources.getString(R.string.image_handler_url) + stadiumFinder.image.imageKey)
            .into(binding.homeImage)

            val pager = binding.pager
            pager.adapter =
                StadiumFinderPagerAdapter(
                    childFragmentManager,
                    lifecycle
                )
            // Keeps pages up to two positions away from the current one alive, so switching
            // between tabs does not rebuild their fragments.
            binding.pager.offscreenPageLimit = 2
            stadiumPagerItemTitles = mutableListOf("TRANSPORT", "STADIUM MAP")
            // The adapter is set before this call because attach() needs the pager to already have
            // an adapter.
            TabLayoutMediator(binding.tabLayout, pager) { tab, position ->
                tab.text = stadiumPagerItemTitles[position]
            }.attach()
            binding.tabLayout.setTabsFont()
            binding.getDirectionsBtn.apply {
                setOnClickListener {
                    val lat = stadiumFinder.map.lat
                    // For example, a lat of 51.5 and a long of -0.1 give maps?daddr=51.5,-0.1, and
                    // the ACTION_VIEW intent lets the system choose an app to open the URI.
                    val uri = Uri.parse("http://maps.google.com/maps?daddr=$lat,${stadiumFinder.map.long}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        setupAccountButton()
    }

    private fun setupAccountButton() {
            // The cast below assumes the fragment is hosted by MainActivity, and any other host
            // would throw ClassCastException on tap.
            binding.toolbarAccount.visibility = View.VISIBLE
            binding.toolbarAccount.setOnClickListener {
                val mainActivity  = requireActivity() as MainActivity
                mainActivity.goToAccountTab()
            }
    }
}
