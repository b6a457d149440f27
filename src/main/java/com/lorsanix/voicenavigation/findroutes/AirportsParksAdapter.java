/*
 * Renders a RecyclerView list in which plain text options are interleaved with ad slots. The item
 * list holds Strings for options and NearbyAdItem objects for ads, and getItemViewType maps these
 * to view types 0 and 1. onCreateViewHolder inflates the matching row layout. onBindViewHolder
 * either sets the option text or moves the item's prebuilt ad views into the row and starts
 * loading them. Taps on an option row are reported as the row's adapter position to the
 * IntCallback set through setListener.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class AirportsParksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; when it is null, taps on option rows are ignored.
     */
    IntCallback listener;
    private LayoutInflater inflater;
    /**
     * The caller's list itself is kept, not a copy, so changes the caller makes appear once the
     * adapter is notified. Every entry that is not a NearbyAdItem must be a String, since binding
     * casts it.
     */
    private List<Object> items;
    private Context context;

    public AirportsParksAdapter(Context context, List<Object> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setListener(IntCallback listener) {
        this.listener = listener;
    }

    /**
     * A NearbyAdItem maps to type 1 and everything else to type 0; onCreateViewHolder and
     * onBindViewHolder both switch on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NearbyAdItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        View view = null;
        switch (viewType)
        {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cultural_homes, parent, false);
                viewHolder = new OptionViewHolder(view);
                break;
            // Any type other than 0 falls through to the ad layout, so only type 0 gets an option
            // row.
            case 1:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container_2, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        switch (getItemViewType(position))
        {
            case 0:
                final OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
                // Type 0 items are cast to String, so any other non-ad object in the list throws
                // ClassCastException here.
                final String optionText = (String) items.get(position);
                optionViewHolder.optionText.setText(optionText);
                break;
            case 1:
            default:
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                NearbyAdItem nearbyAdItem = (NearbyAdItem) items.get(position);
                RelativeLayout adContainer = adViewHolder.adContainer;
                // A recycled ad row may still hold the ad views of the item it showed before, so
                // the container is emptied before this item's views are added.
                if (adContainer.getChildCount() > 0)
                {
                    adContainer.removeAllViews();
                }
                final AdView mediumRect = nearbyAdItem.mediumRectAd;
                if (mediumRect != null)
                {
                    // A view can have only one parent, and addView throws if it already has one,
                    // so the ad is first detached from whatever row last displayed it.
                    if (mediumRect.getParent() != null)
                        ((ViewGroup) mediumRect.getParent()).removeView(mediumRect);
                    mediumRect.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("Adptr_AirportsParks", "onAdLoaded: adViewMediumRect----------------------------------- " + position);
                            mediumRect.setVisibility(View.VISIBLE);
                        }
                    });
                    // A fresh request is issued on every bind, so scrolling an ad row back into
                    // view loads the ad again. The listener makes the view visible only once
                    // loading succeeds.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mediumRect.loadAd(adRequest);
                    adContainer.addView(mediumRect);
                }

                final AdView largeBanner = nearbyAdItem.largeBannerAd;
                if (largeBanner != null)
                {
                    if (largeBanner.getParent() != null)
                        ((ViewGroup) largeBanner.getParent()).removeView(largeBanner);
                    largeBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("Adptr_AirportsParks", "onAdLoaded: adViewLargeBanner----------------------------------- " + position);
                            largeBanner.setVisibility(View.VISIBLE);
                        }
                    });
                    AdRequest adRequest = new AdRequest.Builder().build();
                    largeBanner.loadAd(adRequest);
                    adContainer.addView(largeBanner);
                }
                final com.facebook.ads.AdView facebookAd = nearbyAdItem.facebookAd;
                if (facebookAd != null)
                {
                    if (facebookAd.getParent() != null)
                        ((ViewGroup) facebookAd.getParent()).removeView(facebookAd);

                    // The Facebook view is set to GONE on a load error so it takes no space in the
                    // row, and is made visible when an ad loads.
                    facebookAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {


                            Log.e("Adptr_AirportsParks", "onError: ------------FB MED RECT -----------------");
                            facebookAd.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.e("Adptr_AirportsParks", "onAdLoaded: SHOW fbBannerAdLarge ----------------------------------- " + position);
                            facebookAd.setVisibility(View.VISIBLE);
                        }
                    });
                    facebookAd.loadAd();
                    adContainer.addView(facebookAd);
                }
                break;
        }
    }

    /**
     * Holds the RelativeLayout from the ad row layout; onBindViewHolder places each item's ad
     * views into it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);

            adContainer = (RelativeLayout) itemView.findViewById(R.id.frameLayout);

        }

    }

    class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView optionText;

        public OptionViewHolder(View view) {
            super(view);
            optionText = (TextView) view.findViewById(R.id.tvOption);
            // The whole row is clickable, not just the text view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter and can be
            // RecyclerView.NO_POSITION while a change is pending.
            if (listener != null)
                listener.onValue(getAdapterPosition());
        }
    }

}
