/*
 * A ListAdapter of benefit strings, fed through submitList. DiffUtil compares the strings by
 * value, for identity and for contents alike. Every row gets the same leading icon, chosen once
 * from the freemium flag given at construction.
 */
package io.velbetia.gamechanger.videos2.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.databinding.Videos2MembershipItemBinding;

/**
 * A membership's benefits, one row each, marked as free or subscriber benefits.
 */
public class Videos2MembershipAdapter extends ListAdapter<String, Videos2MembershipAdapter.BenefitViewHolder> {

    private final Context context;
    private final boolean freemium;

    public Videos2MembershipAdapter(Context context, boolean freemium) {
        // Because identity is string equality, an edited string is treated as one row removed and
        // another inserted, never as a changed row.
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.context = context;
        this.freemium = freemium;
    }

    @NonNull
    @Override
    public BenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new BenefitViewHolder(Videos2MembershipItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
        holder.binding.benefit.setText(getItem(position));
        // Sets only a start icon; the zeros leave top, end and bottom empty. The icon is fixed for
        // each adapter, so showing the other plan's icon needs a new adapter.
        holder.binding.benefit.setCompoundDrawablesWithIntrinsicBounds(
                freemium ? R.drawable.membership_benefit_free : R.drawable.membership_benefit, 0, 0, 0);
    }

    static class BenefitViewHolder extends RecyclerView.ViewHolder {
        final Videos2MembershipItemBinding binding;

        BenefitViewHolder(Videos2MembershipItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
