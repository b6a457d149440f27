/*
 * Shows one place on a Google map: a marker titled with the place name at the coordinates passed
 * to newInstance, with the camera animated to it. newInstance stores latitude, longitude and name
 * in the arguments, and onCreate reads them into fields. onCreateView asks the nested map fragment
 * for its map, and onMapReady uses those fields once the map arrives.
 */
package com.lorsanix.voicenavigation.findroutes;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap map;
    private MapFragmentListener listener;
    LatLng location;
    String placeName;
    public MapFragment() {
        Log.e("FragmentMap", "FragmentMap(): const");
    }

    public static MapFragment newInstance(double lat, double lng, String placeName) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putDouble("LAT", lat);
        args.putDouble("LNG", lng);
        args.putString("PLACE_NAME", placeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FragmentMap", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The map lives in a child fragment inside fragment_map. If it is not found, getMapAsync
        // is never called and no marker is shown.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FragmentMap", "onCreate: ");

        // Defaults for a fragment created without arguments: coordinates 0,0 and the label "No
        // Address". Missing keys fall back to the same values.
        placeName = "No Address";
        location = new LatLng(0,0);
        if(getArguments() != null){
            double lat = getArguments().getDouble("LAT", 0);
            double lng = getArguments().getDouble("LNG", 0);
            location = new LatLng(lat, lng);
            placeName = getArguments().getString("PLACE_NAME", "No Address");
        }
        if(location == null){
            location = new LatLng(0,0);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Zoom 6.0 gives a wide regional view centred on the place. location and placeName were
        // set in onCreate, which runs before the map is requested.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, 6.0f);
        map.animateCamera(cu);
        map.addMarker(new MarkerOptions().position(location).title(placeName));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface MapFragmentListener{

    }
}
