/*
 * Shows one place in a street view fragment and, for a fixed set of known place names, lets the
 * arrows step through a resource list of "lat,lng" viewpoints. onCreate reads LAT, LNG and
 * PLACE_NAME, picks the list by exact name match, and adds the fragment at the given coordinates.
 * Arrow taps move currentIndex around the list with wrap-around, and showLocationAt pushes the
 * chosen point to the same fragment. The fragment reports user actions back through the
 * StreetViewListener methods, which open directions, a share chooser or the map screen.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Act_StreetView_LiverStreetView extends BaseAdActivity implements View.OnClickListener,
        StreetViewFragment.StreetViewListener {

    FragmentManager fragmentManager;
    LinearLayout layoutParent;
    /**
     * Each entry is expected to be "lat,lng"; names with no matching array get an empty list and
     * hidden arrows.
     */
    List<String> locations;
    /**
     * Filled only for the Okayama list, where it is read by the same index as locations; for every
     * other place it stays empty and the title name is reused.
     */
    List<String> placeNames;
    String latitude, longitude, placeName;
    Activity activity;
    TextView titleView;
    ImageView leftArrow, rightArrow;
    StreetViewFragment streetViewFragment;
    /**
     * Starts at 0 even though the first view uses the coordinates from the intent, so the first
     * right tap moves to index 1.
     */
    int currentIndex = 0;
    String currentPlaceName = "";
    public boolean loadStreetView = true;

    /**
     * A title is taken from placeNames only when that list is non-empty; otherwise
     * currentPlaceName keeps its earlier value. An entry that does not split into exactly two
     * parts is logged and skipped, and a number that does not parse is caught, so a bad entry
     * leaves the fragment where it was.
     */
    private void showLocationAt(int itemIndex) {
        if (placeNames != null && placeNames.size() > 0) {
            currentPlaceName = placeNames.get(itemIndex);
        }
        try {
            String[] splitString = locations.get(itemIndex).split(",");
            if (splitString.length == 2) {
                double lat = Double.parseDouble(splitString[0]);
                double lng = Double.parseDouble(splitString[1]);
                streetViewFragment.updateLocation(lat, lng, currentPlaceName);
            } else {
                Log.e("ActivityStreetView", "onItemClick: GOT EXCEPTION -----  splitString.length == " + splitString.length +
                        "  --------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ActivityStreetView", "onItemClick: GOT EXCEPTION -------------------------");
        }
    }

    private void showArrows() {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * No action is taken for these two fragment events on this screen.
     */
    @Override
    public void onSearch() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void openDirections(LatLng latLng, String placeName) {
        try {
            String format = "http://maps.google.com/maps?daddr=" + latLng.latitude + "," + latLng.longitude + "(" + Uri.encode(placeName) + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
            try {
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                intent.setPackage(null);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareLocation(LatLng latLng, String placeName) {
        try {
            String format = "Street View" + " (" + placeName + ")\n\n" + "https://www.google.com"
                    + "/maps/@?api=1&map_action=pano&viewpoint=" + latLng.latitude + "," + latLng.longitude;
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "Street View" + " (" + placeName + ")");
            shareIntent.putExtra("android.intent.extra.TEXT", format);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openMapView(LatLng latLng, String placeName) {
        try {
            Intent intent = new Intent(activity, Act_Map_MapNavigation.class);
            Bundle args = new Bundle();
            args.putString("LAT", "" + latLng.latitude);
            args.putString("LNG", "" + latLng.longitude);
            args.putString("PLACE_NAME", placeName);
            intent.putExtras(args);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_street_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivArrowRight: {
                // Wraps to the start: with 5 locations, index 4 becomes 0 and index 2 becomes 3.
                currentIndex = currentIndex + 1 != locations.size() ? ++currentIndex : 0;
                Log.e("ActivityStreetView", "onClick: locList.size() == " + locations.size());
                Log.e("ActivityStreetView", "onClick: itemIndex == " + currentIndex);
                showLocationAt(currentIndex);
                break;
            }
            case R.id.ivArrowLeft: {
                // Wraps to the end: with 5 locations, index 0 becomes 4.
                currentIndex = currentIndex > 0 ? --currentIndex : (locations.size() - 1);
                Log.e("ActivityStreetView", "onClick: locList.size() == " + locations.size());
                Log.e("ActivityStreetView", "onClick: itemIndex == " + currentIndex);
                showLocationAt(currentIndex);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        activity = this;
        locations = new ArrayList<>();
        placeNames = new ArrayList<>();
        layoutParent = findViewById(R.id.layoutParent);
        layoutParent.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        titleView = findViewById(R.id.tvTitle);
        leftArrow = findViewById(R.id.ivArrowLeft);
        rightArrow = findViewById(R.id.ivArrowRight);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            latitude = extras.getString("LAT");
            longitude = extras.getString("LNG");
            placeName = extras.getString("PLACE_NAME");
            // The fragment is created only when all three extras are present; otherwise the screen
            // stays without street view and the reason is only logged.
            if ((latitude != null) && (longitude != null) && (placeName != null)) {
                try {
                    // Parsing first means a non-numeric LAT or LNG falls to the catch, which shows
                    // a message and closes the screen before anything is shown.
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);
                    titleView.setText(placeName);
                    currentPlaceName = placeName;
                    // List selection depends on an exact, case-sensitive match of the place name.
                    if (placeName.contentEquals("Burj Khalifa")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.burj_khalifa));
                    } else if (placeName.contentEquals("Eiffel tower")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.eiffel_tower));
                    } else if (placeName.contentEquals("The River Seine, Paris")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.river_seine));
                    } else if (placeName.contentEquals("Niseko Tourism Zone")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.niseko_tourism_zone));
                    } else if (placeName.contentEquals("Thames River")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.thames_river));
                    } else if (placeName.contentEquals("Taj Mahal")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.taj_mahal));
                    } else if (placeName.contentEquals("Pyramid of Khufu")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.pyramid_of_khufu));
                    } else if (placeName.contentEquals("Valley of the Temples")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.valley_of_temples));
                    } else if (placeName.contentEquals("Okayama")) {
                        showArrows();
                        locations = Arrays.asList(getResources().getStringArray(R.array.okayama));
                        // For this place the first entry of the names list replaces the title name
                        // shown in the fragment.
                        placeNames = Arrays.asList(getResources().getStringArray(R.array.okayama_names_list));
                        if (placeNames.size() > 0) {
                            currentPlaceName = placeNames.get(0);
                        }
                    } else {
                        // An unmatched name gets a fresh empty list and hidden arrows, so onClick
                        // is never reached with an empty list.
                        locations = new ArrayList<>();
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.GONE);
                    }
                    //  create fragment!!
                    streetViewFragment = StreetViewFragment.newInstance(lat, lng, currentPlaceName, false, loadStreetView);
                    fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The tag lets the fragment be found later by that name.
                    fragmentTransaction.add(R.id.frameLayout, streetViewFragment, "fragStreetView");
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Oops! Something went wrong", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            } else {
                Log.e("ActivityStreetView", "onCreate: lat,lng,placeName == NULL");
            }
        } else {
            Log.e("ActivityStreetView", "onCreate: Bundle == NULL");
        }
    }
}
