/*
 * Renders navigation options as RecyclerView rows from the list_item_navigation layout, each with
 * a title and a Glide-loaded icon. It behaves like MainOptionsAdapter: titles and icons are paired
 * by index and the row count follows titles. A tap on a row passes its adapter position to the
 * IntCallback given to setListener.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NavigationOptionsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Its size is the item count, so icons must have an entry for every index of this list.
     */
    List<String> titles;
    List<Integer> icons;
    /**
     * Optional; when it is null, onClick does nothing.
     */
    IntCallback listener;
    public NavigationOptionsAdapter(Context context, List<String> titles, List<Integer> icons) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        setOptions(titles, icons);
    }
    @Override
    public int getItemCount() {
        return titles.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((NavigationOptionViewHolder) holder, position);
    }
    public void bindOption(NavigationOptionViewHolder holder, int position) {
        holder.titleView.setText(titles.get(position));
        com.bumptech.glide.Glide.with(context).load(icons.get(position)).into(holder.iconView);
    }
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
    public void setOptions(List<String> titles, List<Integer> iconIds) {
        this.titles = titles;
        this.icons = iconIds;
        // Reports a full data change, so every visible row is rebound with its new title and icon.
        notifyDataSetChanged();
    }
    public NavigationOptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_navigation, parent, false);
        return new NavigationOptionViewHolder(view);
    }
    class NavigationOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;
        public NavigationOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvOption);
            iconView = itemView.findViewById(R.id.ivOption);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed; the value
            // is passed on unchanged.
            if (listener != null)
            { listener.onValue(getAdapterPosition()); }
        }
    }
}
