/*
 * Shows saved favourite places in a RecyclerView, one row per Place with its name, address and a
 * "lat, lng" line. The adapter keeps the list it is given by reference and only reads it. Deletes
 * and row taps are not handled here. They are passed as row positions to the FavPlaceListener
 * given at construction, so the owner must update its own list and call setPlaces to refresh the
 * rows.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FavPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<Place> places;

    /**
     * May be null; each click handler checks it and does nothing when it is null.
     */
    FavPlaceListener listener;

    /**
     * Both callbacks receive getAdapterPosition(). RecyclerView reports this as NO_POSITION (-1)
     * while an item's position is pending, and the value is forwarded as-is.
     */
    public interface FavPlaceListener {
        void onDeleteClick(int position);
        void onItemClick(int position);
    }

    /**
     * Swaps in a new list and redraws every row; there is no diffing, so even a single change
     * rebinds the whole list.
     */
    public void setPlaces(List<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    /**
     * placesList must be non-null, because its size is read for the log before setPlaces stores
     * it.
     */
    public FavPlacesAdapter(Context context, List<Place> placesList, FavPlaceListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        Log.e("AdapterNearby","AdapterFavPlaces placesList.size() = " + placesList.size());
        setPlaces(placesList);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_fav_place, parent, false);
        return new FavPlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavPlaceViewHolder listHolder = (FavPlaceViewHolder) holder;
        Place place = places.get(position);
        listHolder.nameView.setText(place.getName());
        listHolder.addressView.setText(place.getAddress());
        // The strings are joined as stored, e.g. "31.52" and "74.35" give "31.52, 74.35"; a null
        // coordinate prints as "null".
        String finalLatLng = place.getLatitude() + ", " + place.getLongitude();
        listHolder.locationView.setText(finalLatLng);
    }

    class FavPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener { TextView nameView;
        TextView addressView;
        TextView locationView;
        ImageView deleteButton;
        public FavPlaceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            addressView = itemView.findViewById(R.id.tvAddress);
            locationView = itemView.findViewById(R.id.tvLocation);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            itemView.setOnClickListener(this);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("AdapterNearby","onClick: ivDelete");
                    if (listener != null) {
                        listener.onDeleteClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
            { listener.onItemClick(getAdapterPosition()); }
        }
    }
}
