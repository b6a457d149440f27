/*
 * Shows a mixed RecyclerView list of nearby-place rows and ad rows. items holds String titles and
 * NearbyAdItem objects; getItemViewType marks ads as type 1 and everything else as type 0, and
 * onCreateViewHolder and onBindViewHolder branch on that type. imageIds is read at the same
 * position as items, so it must hold an Integer image resource at every title position. When an ad
 * row is bound, each ad view is detached from any earlier parent, starts a fresh load and is added
 * to the row's frame. Title rows report taps through the IntCallback.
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

class NearbyPlacesAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Any entry that is not a NearbyAdItem is bound as a place row and cast to String, so any
     * other type fails with ClassCastException.
     */
    private List<Object> items;
    /**
     * Entries at ad positions are never read; only title positions need a value here.
     */
    private List<Object> imageIds;
    IntCallback listener;
    public NearbyPlacesAdsAdapter(Context context, List<Object> items, List<Object> imageIds) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.imageIds = imageIds;
        // items must be non-null, because its size is read for this log.
        Log.e("AdapterNearby","getItemCount = " + items.size());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // For example, items ["Cafe", ad, "Bank"] give types 0, 1, 0.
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
                        .inflate(R.layout.list_item_nearby_places, parent, false);
                return new NearbyPlaceViewHolder(view);

            // Every type other than 0 gets the ad container layout.
            default:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container_2, parent, false);
                return new NearbyAdViewHolder(view2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                NearbyPlaceViewHolder listHolder = (NearbyPlaceViewHolder) holder;
                String title = (String) items.get(position);
                listHolder.titleView.setText(title);

                // Unboxes the Object to int; a null or non-Integer entry throws here.
                int imageId = (int) imageIds.get(position);
                com.bumptech.glide.Glide.with(context).load(imageId).into(listHolder.imageView);

                break;
            case 1:
                final NearbyAdViewHolder adHolder = (NearbyAdViewHolder) holder;
                NearbyAdItem nearbyAd = (NearbyAdItem) items.get(position);
                ViewGroup adFrame = adHolder.adFrame;

                // A recycled ad holder may still hold the views of an ad item bound earlier, so
                // the frame is emptied first.
                if (adFrame.getChildCount() > 0) {
                    adFrame.removeAllViews();
                }

                // Show medium rect type ad
                final AdView mediumRectAd = nearbyAd.mediumRectAd;
                if (mediumRectAd != null) {
                    // A View can have only one parent, and Android throws if a view is added while
                    // still attached elsewhere, such as to another recycled frame.
                    if (mediumRectAd.getParent() != null) {
                        ((ViewGroup) mediumRectAd.getParent()).removeView(mediumRectAd);
                    }
                    mediumRectAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // position is captured when the listener is created and is used only
                            // in this log message.
                            Log.e("AdapterNearby", "onAdLoaded: adViewMediumRect----------------------------------- " + position);
                            mediumRectAd.setVisibility(View.VISIBLE);
                        }
                    });
                    // A new request is made on every bind, so scrolling an ad row back into view
                    // loads its ad again.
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
                // onError hides this view with GONE and onAdLoaded shows it; the Google ad views
                // above react only to a successful load.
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
    class NearbyPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView imageView;
        public NearbyPlaceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvOption);
            imageView = itemView.findViewById(R.id.ivOption);
            // Only place rows are clickable. The position counts ad rows too, so "Bank" in the
            // example above reports 2, and the listener must index the same mixed list.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (listener != null)
            { listener.onValue(getAdapterPosition()); }
        }
    }
    public class NearbyAdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adFrame;
        NearbyAdViewHolder(View view) {
            super(view);
            // The frameLayout view in the ad layout must be a RelativeLayout, or this cast throws.
            adFrame = (RelativeLayout) itemView.findViewById(R.id.frameLayout);
        }
    }
}
