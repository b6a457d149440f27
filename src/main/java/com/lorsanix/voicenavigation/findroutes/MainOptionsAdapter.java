/*
 * Lists menu options in a RecyclerView, each row showing a title and an icon resource loaded with
 * Glide. Titles and icons are parallel lists read at the same position. A tap on a row reports
 * that position through the IntCallback set with setListener.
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

public class MainOptionsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The row count comes from titles, so icons needs at least as many entries or bindOption
     * throws for the extra rows.
     */
    List<String> titles;
    List<Integer> icons;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    IntCallback listener;
    public MainOptionsAdapter(Context context, List<String> titles, List<Integer> icons) {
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
        bindOption((MainOptionViewHolder) holder, position);
    }
    public void bindOption(MainOptionViewHolder holder, int position) {
        holder.titleView.setText(titles.get(position));
        // icons holds resource ids, which Glide loads asynchronously into the row's ImageView.
        com.bumptech.glide.Glide.with(context).load(icons.get(position)).into(holder.iconView);
    }
    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
    /**
     * Replaces both lists together and rebinds every row; the two lists are paired by index, so
     * they must be given in matching order.
     */
    public void setOptions(List<String> titles, List<Integer> iconIds) {
        this.titles = titles;
        this.icons = iconIds;
        notifyDataSetChanged();
    }
    public MainOptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_main, parent, false);
        return new MainOptionViewHolder(view);
    }
    class MainOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;
        public MainOptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvOption);
            iconView = itemView.findViewById(R.id.ivOption);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (listener != null)
            { listener.onValue(getAdapterPosition()); }
        }
    }
}
