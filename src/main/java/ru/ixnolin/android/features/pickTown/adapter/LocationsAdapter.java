/*
 * Feeds a RecyclerView with a fixed geolocation row at position 0 followed by one row per saved
 * location, so a city's list index is always its adapter position minus one. The adapter keeps
 * three pieces of shared state: the location list, the last geolocation and its state. Setters
 * replace them and ask the view to rebind, and the holders, being inner classes, read the same
 * fields when bound or clicked. Clicks go to one optional listener: the header reports the state
 * at click time, and a city row reports its location.
 */
package ru.ixnolin.android.features.pickTown.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.ixnolin.android.model.UserLocation;

public class LocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so the list shows only the header until setLocations is called.
     */
    private List<UserLocation> locations = new ArrayList<>();
    private LocationSelectionListener listener;

    private UserLocation geolocation;

    /**
     * GPS_OFFLINE as the starting state makes the header show the off note until a state is set.
     */
    private GeolocationState geolocationState = GeolocationState.GPS_OFFLINE;

    @Override
    public int getItemCount() {
        // One extra item for the header, so with three locations the count is four, and an empty
        // list still shows the header.
        return locations.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // bind Geolocation item
            GeolocationViewHolder itemHolder = ((GeolocationViewHolder) holder);
            switch (geolocationState) {
                case LOCATION_COMPLETE:
                    if (geolocation != null) {
                        itemHolder.tv_gpsCity.setVisibility(View.VISIBLE);
                        itemHolder.tv_gpsCity.setText(geolocation.getName());
                        itemHolder.tv_gpsCountry.setVisibility(View.VISIBLE);
                        itemHolder.tv_gpsCountry.setText(geolocation.getCountry());
                        itemHolder.tv_gpsOffNote.setVisibility(View.GONE);
                        itemHolder.im_gpsStateIcon.setImageResource(R.drawable.ic_geo_on);
                        itemHolder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                case GPS_OFFLINE:
                case NOT_PERMISSION:
                    itemHolder.tv_gpsCity.setVisibility(View.GONE);
                    itemHolder.tv_gpsCountry.setVisibility(View.GONE);
                    itemHolder.tv_gpsOffNote.setVisibility(View.VISIBLE);
                    itemHolder.im_gpsStateIcon.setImageResource(R.drawable.ic_geo_off);
                    itemHolder.progressBar.setVisibility(View.GONE);
                    break;
                case WAIT_LOCATION:
                    itemHolder.tv_gpsCity.setVisibility(View.GONE);
                    itemHolder.tv_gpsCountry.setVisibility(View.GONE);
                    itemHolder.tv_gpsOffNote.setVisibility(View.GONE);
                    itemHolder.im_gpsStateIcon.setImageResource(R.drawable.ic_geo_on);
                    itemHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            CityViewHolder cityHolder = (CityViewHolder) holder;

            // bind City item
            UserLocation loc = locations.get(position - 1);

            // Cleared first so a recycled holder keeps no text from an earlier row when the name
            // or country is empty.
            cityHolder.tv_city.setText("");
            cityHolder.tv_country.setText("");

            if (!TextUtils.isEmpty(loc.getName())) {
                cityHolder.tv_city.setText(loc.getName());
            }

            if (!TextUtils.isEmpty(loc.getCountry())) {
                cityHolder.tv_country.setText(loc.getCountry());
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_auto_location,
                            parent,
                            false);
            return new GeolocationViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_location,
                            parent,
                            false);
            return new CityViewHolder(v);
        }
    }

    public void setLocations(List<UserLocation> locations) {
        this.locations.clear();
        if (locations != null) {
            this.locations = locations;
        }
        // The whole list rebinds, header included, since every position may have moved.
        notifyDataSetChanged();
    }

    public void setListener(LocationSelectionListener listener) {
        this.listener = listener;
    }

    public void setGeolocation(UserLocation geolocation) {
        this.geolocation = geolocation;
        // Only the header depends on geolocation data, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void setGeolocationState(GeolocationState geolocationState) {
        this.geolocationState = geolocationState;
        notifyItemChanged(0);
    }

    public interface LocationSelectionListener {
        void onGeolocationClicked(GeolocationState state);
        void onLocationClicked(UserLocation location);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 any city row; onCreateViewHolder and onBindViewHolder
        // branch on the same values.
        return position == 0 ? 1 : 2;
    }

    public class GeolocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gpsCity)
        TextView tv_gpsCity;
        @BindView(R.id.gpsCountry)
        TextView tv_gpsCountry;
        @BindView(R.id.gpsStateIcon)
        ImageView im_gpsStateIcon;
        @BindView(R.id.gpsOffNote)
        TextView tv_gpsOffNote;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;

        public GeolocationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // geolocationState is read at click time, so the listener gets the current
                    // state, not the one at binding.
                    if (listener != null) listener.onGeolocationClicked(geolocationState);
                }
            });
        }

    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.city)
        TextView tv_city;
        @BindView(R.id.country)
        TextView tv_country;

        public CityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position, minus one for the header, to
                    // pick the clicked location.
                    if (listener != null)
                        listener.onLocationClicked(locations.get(getAdapterPosition() - 1));
                }
            });
        }
    }

    /**
     * States the header row can show: WAIT_LOCATION shows the progress bar, LOCATION_COMPLETE the
     * found city, and GPS_OFFLINE and NOT_PERMISSION the off note.
     */
    public enum GeolocationState {
        WAIT_LOCATION,
        LOCATION_COMPLETE,
        GPS_OFFLINE,
        NOT_PERMISSION
    }
}
