package io.velbetia.gamechanger.versions.lfc.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.velbetia.gamechanger.databinding.LfcProgrammeFragmentBinding;
import io.velbetia.gamechanger.helpers.StickyHeaderItemDecoration;
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme;
import io.velbetia.gamechanger.versions.lfc.LFC_TvTimeSlot;
import io.velbetia.gamechanger.versions.lfc.adapters.LFC_ProgrammeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the fragment that displays the tv programme for LFC. It's a list.
 */
public class LFC_ProgrammeListFragment extends Fragment {

    private static final String TAG = "LFC_ProgrammeListFragme";
    private final static String MORNING = "Morning";
    private final static String AFTERNOON = "Afternoon";
    private final static String EVENING = "Evening";
    private final static String NIGHT = "Night";

    private Context mContext;
    private View view;
    private LfcProgrammeFragmentBinding binding;
    private LFC_TvProgramme tvProgrammeNow;
    private List<LFC_TvProgramme> programmeList;

    /**
     * inflate the layout for this fragment
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LfcProgrammeFragmentBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        return view;
    }

    /**
     * View has been created
     * @param view View
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();

        // Retrieve the programme information from passed in parameters and display
        Bundle bundle = getArguments();
        if(bundle != null){
            // The list must be stored as a Serializable under "PROGRAMME_LIST". A missing key
            // gives null, which displayProgrammeList ignores, so nothing is drawn.
            programmeList = (List<LFC_TvProgramme>) bundle.getSerializable("PROGRAMME_LIST");
            displayProgrammeList(programmeList);
        }
    }

    /**
     * Display the TV programme list
     * @param tvProgrammes List<LFC_TvProgramme>
     */
    private void displayProgrammeList(List<LFC_TvProgramme> tvProgrammes){
        // A null list leaves the recycler with no layout manager or adapter.
        if(tvProgrammes != null){

            // For now make a list of hard coded timeslots - morning/afternoon/evening/night
            List<LFC_TvProgramme> morningSlot = new ArrayList<>();
            List<LFC_TvProgramme> afternoonSlot = new ArrayList<>();
            List<LFC_TvProgramme> eveningSlot = new ArrayList<>();
            List<LFC_TvProgramme> nightSlot = new ArrayList<>();
            List<LFC_TvTimeSlot> timeSlots = new ArrayList<>();

            // Add the invidual programmes to the time slot list
            for(LFC_TvProgramme tvProgramme : tvProgrammes){
                // getTimeSlot never returns null, which the String switch requires. Hours outside
                // 0 to 23 give "", which matches no case, so that programme is left out of every
                // slot.
                String slot = getTimeSlot(tvProgramme.getStartHour());
                switch(slot){
                    case MORNING:
                        morningSlot.add(tvProgramme);
                        break;
                    case AFTERNOON:
                        afternoonSlot.add(tvProgramme);
                        break;
                    case EVENING:
                        eveningSlot.add(tvProgramme);
                        break;
                    case NIGHT:
                        nightSlot.add(tvProgramme);
                        break;
                }
            }
            // Night is added first so the list follows the clock from midnight: 00:00 to 05:59,
            // then morning, afternoon and evening.
            timeSlots.add(new LFC_TvTimeSlot(NIGHT, nightSlot));
            timeSlots.add(new LFC_TvTimeSlot(MORNING, morningSlot));
            timeSlots.add(new LFC_TvTimeSlot(AFTERNOON, afternoonSlot));
            timeSlots.add(new LFC_TvTimeSlot(EVENING, eveningSlot));

            // Display the list in a recycler. This list will be divided up firstly into time slot headers
            // and under that the programmes eg
            // Afternoon
            // 13:00 Game coverage
            // 13:30 more stuff
            // Evening
            // 18:00 later stuff
            LinearLayoutManager recyclerManager = new LinearLayoutManager(mContext);
            binding.recycler.setLayoutManager(recyclerManager);
            LFC_ProgrammeListAdapter recyclerAdapter = new LFC_ProgrammeListAdapter(mContext);
            for(LFC_TvTimeSlot tvTimeSlot : timeSlots){
                // Empty slots are skipped so no header is shown without programmes under it.
                if(tvTimeSlot.getProgramme().size() > 0) {
                    recyclerAdapter.addHeader(tvTimeSlot.getTimeSlot());
                    for(LFC_TvProgramme programme : tvTimeSlot.getProgramme()) {
                        // For each item we add if it's current then move the list to it
                        // Also schedule sending the list back to be redisplayed when this one is ended
                        int position = recyclerAdapter.addItem(programme);
                        // The adapter's return value decides which item counts as current. Any
                        // positive position scrolls to that item and schedules a reload at its end
                        // time.
                        if(position > 0) {
                            tvProgrammeNow = programme;
                            // The offset is 50dp converted to pixels with the system density. For
                            // example, a density of 2.0 gives 100px, so the current item sits that
                            // far below the top edge.
                            recyclerManager.scrollToPositionWithOffset(position,
                                    (int) (50 * Resources.getSystem().getDisplayMetrics().density));
                            // Schedule reloading of this list when this item finishes
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the Timer's own thread, so the redisplay is
                                    // posted to the UI thread. Once the fragment is detached,
                                    // requireActivity throws IllegalStateException, and the reload
                                    // is dropped.
                                    try {
                                        requireActivity().runOnUiThread(() ->
                                                displayProgrammeList(tvProgrammes));
                                    }catch(IllegalStateException ise){
                                        // Don't care
                                    }
                                }
                            }, tvProgrammeNow.getEndTimeDate());
                        }
                    }
                }
            }
            // A reload replaces the sticky header an earlier display added.
            if (binding.recycler.getItemDecorationCount() > 0) binding.recycler.removeItemDecorationAt(0);
            binding.recycler.addItemDecoration(new StickyHeaderItemDecoration(recyclerAdapter));
            binding.recycler.setAdapter(recyclerAdapter);
        }
    }

    /**
     * For the given hour return the name of its time slot
     * @param hour hour of item
     * @return String time slot name or an empty string if the hour is out of range
     */
    public String getTimeSlot(int hour){
        // The day is split into six-hour bands. For example, 5 is Night, 6 is Morning, 17 is
        // Afternoon and 18 is Evening.
        switch(hour){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return NIGHT;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return MORNING;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return AFTERNOON;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return EVENING;
            default:
                return "";
        }
    }
}
