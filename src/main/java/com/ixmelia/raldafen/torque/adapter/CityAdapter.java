/*
 * Lists found places in a dialog and turns a tap on one into the saved location. The adapter keeps
 * its own place list, which every override here reads, and setPlaceList swaps that list and
 * redraws. A tap saves the city name, a location-type marker and the coordinates to preferences,
 * hides the keyboard, broadcasts a location-type update and closes the dialog.
 */
package com.ixmelia.raldafen.torque.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raldafen.watch.lib.common.PreferencesUtil;
import com.ixmelia.raldafen.torque.R;
import com.ixmelia.raldafen.torque.json.Place;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter<Place> {

  /**
   * Every override here reads this field instead of the base adapter's storage, so replacing it in
   * setPlaceList changes what the list shows.
   */
  private List<Place> placeList;
  private Activity activity;
  private MaterialDialog dialog;

  public CityAdapter(Activity activity, MaterialDialog dialog, List<Place> placeList) {
    super(activity, R.layout.row_city_layout, placeList);
    this.placeList = placeList;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public int getCount() {
    return placeList.size();
  }

  @Override
  public Place getItem(int position) {
    return placeList.get(position);
  }

  @Override
  public long getItemId(int position) {
    Place place = placeList.get(position);
    // Ids come from the hash of the woeid string, so two places with the same woeid share an id.
    return place.woeid.hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as it is; only its text and click listener are replaced below.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.row_city_layout, parent, false);
    }

    final Place selectedCity = placeList.get(position);
    TextView cityText = (TextView) convertView.findViewById(R.id.cityName);
    cityText.setText(selectedCity.name + "," + selectedCity.country);
    // Selecting a city stores it as the chosen location and closes the dialog
    cityText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PreferencesUtil.savePrefs(getContext(), "torque_selected_city", selectedCity.name);
        PreferencesUtil.savePrefs(getContext(), "torque_location_type", "torque_selected_location");
        // Coordinates are stored as floats, so some of the double's precision is dropped.
        PreferencesUtil.savePrefs(getContext(), "torque_lat", (float) selectedCity.centroid.latitude);
        PreferencesUtil.savePrefs(getContext(), "torque_lng", (float) selectedCity.centroid.longitude);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.sendBroadcast(new Intent("com.ixmelia.raldafen.torque.fragment.MainFragment.UPDATE_LOCATION_TYPE"));
        dialog.dismiss();
      }
    });

    return convertView;
  }

  public void setPlaceList(List<Place> data) {
    // A null list becomes an empty one, so getCount returns 0 instead of failing.
    if (data == null) {
      placeList = new ArrayList<Place>();
    } else {
      placeList = data;
    }
    notifyDataSetChanged();
  }

}
