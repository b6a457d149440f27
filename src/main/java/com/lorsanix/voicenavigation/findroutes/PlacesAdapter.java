/*
 * Renders a RecyclerView list that mixes place titles with ad rows. Each entry of items is either
 * a String, bound to a list_item_places row with a Glide-loaded background image, or a
 * NearbyAdItem, bound to an ad container row. getItemViewType returns 1 for ads and 0 otherwise,
 * and onCreateViewHolder and onBindViewHolder both switch on that value. imageIds is indexed by
 * the same positions as items. Taps on title rows send the adapter position to the IntCallback set
 * with setListener.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null; anything that is not a NearbyAdItem is treated as a title and cast to
     * String when bound.
     */
    private List<Object> items;
    /**
     * Parallel to items: position i must hold an Integer resource id whenever items.get(i) is a
     * title; ad positions can hold anything.
     */
    private List<Object> imageIds;
    IntCallback listener;
    public PlacesAdapter(Context context, List<Object> items, List<Object> imageIds) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.imageIds = imageIds;
        Log.e("AdapterNearby","AdapterPlaces = " + items.size());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // With items ["Museum", ad], position 0 is type 0 and position 1 is type 1.
        if (items.get(position) instanceof NearbyAdItem) {
            return 1;
        }
        return 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_places, parent, false);
                return new PlaceViewHolder(view);

            // viewType 1, and any other non-zero value, inflates the ad container.
            default:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container_2, parent, false);
                return new PlaceAdViewHolder(view2);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                PlaceViewHolder listHolder = (PlaceViewHolder) holder;
                String title = (String) items.get(position);
                // The int cast unboxes the Object and throws on null or on anything that is not an
                // Integer.
                int imageId = (int) imageIds.get(position);

                listHolder.titleView.setText(title);
                com.bumptech.glide.Glide.with(context).load(imageId).into(listHolder.imageView);
                break;
            case 1:
                final PlaceAdViewHolder adHolder = (PlaceAdViewHolder) holder;
                NearbyAdItem nearbyAd = (NearbyAdItem) items.get(position);
                ViewGroup adFrame = adHolder.adFrame;
                // Recycling can hand over a holder whose frame still holds another item's ads;
                // clearing the frame keeps them from stacking.
                if (adFrame.getChildCount() > 0) {
                    adFrame.removeAllViews();
                }

                // Show medium rect type ad
                final AdView mediumRectAd = nearbyAd.mediumRectAd;
                if (mediumRectAd != null) {
                    // An ad view may still sit in a frame from an earlier bind. Adding it again
                    // without detaching it would make addView throw, because a View cannot have
                    // two parents.
                    if (mediumRectAd.getParent() != null) {
                        ((ViewGroup) mediumRectAd.getParent()).removeView(mediumRectAd);
                    }
                    // The listener is replaced on every bind, so only the latest one hears the
                    // load; it makes the view visible once an ad arrives.
                    mediumRectAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("AdapterNearby", "onAdLoaded: adViewMediumRect----------------------------------- " + position);
                            mediumRectAd.setVisibility(View.VISIBLE);
                        }
                    });
                    // Each bind sends a new AdRequest, so rebinding the row reloads the ad.
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    mediumRectAd.loadAd(adRequest);
                    adFrame.addView(mediumRectAd);
                }

                // Show large banner type ad
                final AdView largeBannerAd = nearbyAd.largeBannerAd;
                if (largeBannerAd != null) {
                    if (largeBannerAd.getParent() != null) {
                        ((ViewGroup) largeBannerAd.getParent()).removeView(largeBannerAd);
                    }
                    largeBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("AdapterNearby", "onAdLoaded: adViewLargeBanner----------------------------------- " + position);
                            largeBannerAd.setVisibility(View.VISIBLE);
                        }
                    });
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    largeBannerAd.loadAd(adRequest);
                    adFrame.addView(largeBannerAd);
                }

                // Show facebook type ad
                final com.facebook.ads.AdView facebookAd = nearbyAd.facebookAd;
                // The Facebook view also gets an error handler that sets it to GONE, so a failed
                // load takes no space in the frame.
                if (facebookAd != null) {
                    if (facebookAd.getParent() != null) {
                        ((ViewGroup) facebookAd.getParent()).removeView(facebookAd);
                    }
                    facebookAd.setAdListener(new com.facebook.ads.AbstractAdListener() {
                        @Override
                        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                            Log.e("AdapterNearby", "onError: ------------FB MED RECT -----------------");
                            facebookAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            Log.e("AdapterNearby", "onAdLoaded: SHOW fbBannerAdLarge " +
                                    "----------------------------------- " + position);
                            facebookAd.setVisibility(View.VISIBLE);
                        }
                    });
                    facebookAd.loadAd();
                    adFrame.addView(facebookAd);
                }

                break;
            default:
                break;
        }
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }
    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        public PlaceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvOption);
            imageView = itemView.findViewById(R.id.ivBackground);
            // The reported position counts ad rows as well. For example, "Park" in ["Museum", ad,
            // "Park"] reports 2, so the listener must read the same mixed list.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (listener != null)
            { listener.onValue(getAdapterPosition()); }
        }
    }

    public class PlaceAdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adFrame;
        PlaceAdViewHolder(View view) {
            super(view);
            // R.id.frameLayout in banner_ad_container_2 must be a RelativeLayout, or this cast
            // throws ClassCastException.
            adFrame = (RelativeLayout) itemView.findViewById(R.id.frameLayout);
        }
    }
}
