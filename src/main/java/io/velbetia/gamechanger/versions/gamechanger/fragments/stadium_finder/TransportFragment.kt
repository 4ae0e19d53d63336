/*
 * Shows the transport options stored in app settings in a spinner, and lists the published items
 * of whichever option is picked. onCreateView inflates the binding, then onViewCreated reads the
 * stadium finder data once and fills the spinner with each data item's title. Each selection
 * builds a new recycler adapter holding only that option's published items.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.databinding.FragmentTransportBinding
import io.velbetia.gamechanger.models.stadium_finder.SpinnerAdapter
import io.velbetia.gamechanger.utils.StorageUtil

class TransportFragment: Fragment() {

    private lateinit var binding: FragmentTransportBinding
    private lateinit var stadiumFinder: StadiumFinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTransportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The settings are read here rather than in onCreateView, once the view exists, and the
        // result is kept for the selection listener.
        stadiumFinder = StorageUtil.getInstance(context).appSettings.stadiumFinder
        // Titles are added in the same order as dataItems, so a spinner position indexes both
        // lists alike.
        var transportMethods: ArrayList<String> = arrayListOf()
        stadiumFinder.transportData.dataItems.forEach {
            transportMethods.add(it.title)
        }
        binding.spinner.adapter = SpinnerAdapter(requireActivity(), android.R.layout.simple_list_item_1, transportMethods)
        binding.spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                binding.selectedMethod.text = transportMethods[pos]
                // A fresh adapter is attached on every selection, so the previous option's list is
                // dropped rather than diffed.
                val adapter = StadiumMethodsRecyclerAdapter()
                binding.recycler.adapter = adapter
                var items = if (pos == 0) {
                    stadiumFinder.transportData.dataItems[pos].items.toMutableList()
                }
                else {
                    stadiumFinder.transportData.dataItems[pos].items.toMutableList()
                }
                // take out any that have been unpublished...
                var publishedItems = arrayListOf<Item>()
                // Keeps the original order; for example, three items flagged published true,
                // false, true leave the first and third.
                items.forEach {
                    if (it.published)
                        publishedItems.add(it)
                }
                adapter.submitList(publishedItems)
            }

            // With no selection, the label and list keep whatever they last showed.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
