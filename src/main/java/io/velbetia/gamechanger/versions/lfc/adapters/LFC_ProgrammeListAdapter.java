/*
 * Keeps one flat list in the order added, where a String is a time-slot header and an
 * LFC_TvProgramme is a programme. The same String check drives view types, binding and the
 * sticky-header lookups, so header positions need no separate index. Programme rows are bound
 * through data binding with the programme variable, and headers by setting their TextView's text.
 * The add methods send no change notifications, so rows added after the adapter is attached appear
 * only after a notify call.
 */
package io.velbetia.gamechanger.versions.lfc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.databinding.LfcProgrammeItemBinding;
import io.velbetia.gamechanger.helpers.StickyHeaderItemDecoration;
import io.velbetia.gamechanger.versions.lfc.LFC_TvProgramme;

/**
 * The TV schedule: time-slot headers (Strings) each followed by their programmes, the headers
 * sticking to the top as the list scrolls.
 */
public class LFC_ProgrammeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderItemDecoration.StickyHeaderInterface {

    private final Context mContext;
    private final List<Object> mData = new ArrayList<>();

    public LFC_ProgrammeListAdapter(Context context) {
        mContext = context;
    }

    public void addHeader(String timeSlot) {
        mData.add(timeSlot);
    }

    /** Adds the programme; returns its position when it is on now, else -1. */
    public int addItem(LFC_TvProgramme programme) {
        // The returned position is the index just added, e.g. the fifth entry added returns 4.
        mData.add(programme);
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive, so at exactly 20:00 a programme ending then is not
        // on now, while one starting then is.
        boolean onNow = now >= programme.getStartTimeDate().getTime() && now < programme.getEndTimeDate().getTime();
        return onNow ? mData.size() - 1 : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so onCreateViewHolder can inflate the viewType directly
        // for headers.
        return isHeader(position) ? R.layout.lfc_programme_header : R.layout.lfc_programme_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == R.layout.lfc_programme_header) {
            // The header row is inflated without binding; bindHeaderData casts its root to
            // TextView, so the header layout's root must be one.
            return new RecyclerView.ViewHolder(inflater.inflate(viewType, parent, false)) {};
        }
        LfcProgrammeItemBinding binding = LfcProgrammeItemBinding.inflate(inflater, parent, false);
        return new RecyclerView.ViewHolder(binding.getRoot()) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            bindHeaderData(holder.itemView, position);
        } else {
            // getBinding finds the binding created at inflate time through its root view.
            LfcProgrammeItemBinding binding = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
            binding.setProgramme((LFC_TvProgramme) mData.get(position));
            // Runs the pending bindings now instead of on the next frame, so the row holds the new
            // programme before it is measured.
            binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back to the nearest header, e.g. item 5 under headers at 0 and 3 gives 3; position
        // 0 is returned even when it is not a header.
        int position = itemPosition;
        while (position > 0 && !isHeader(position)) position--;
        return position;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.lfc_programme_header;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((TextView) header).setText((String) mData.get(headerPosition));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Every String entry is a header, and every other entry is a programme.
        return mData.get(itemPosition) instanceof String;
    }
}
