/*
 * Shows the current day's weather in a presenter-driven fragment. The presenter calls showWeather
 * with meteo data and the chosen location, and the fragment fills a horizontal list from the first
 * forecast entry. It then copies current conditions, astronomy data and wind, pressure and
 * humidity into the bound views. horizontalAdapter is created in onViewCreated, so showWeather
 * relies on being called after that. The fragment also switches between an install button for
 * instant-app runs and a purchase banner, reading purchase state and price from the hosting
 * MainActivity.
 */
package ru.ixnolin.android.features.DayWeather;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.instantapps.InstantApps;

import ru.ixnolin.android.features.DayWeather.adapter.DayWeatherHorizontalAdapter;
import ru.ixnolin.android.features.base.BaseMvpFragment;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.meteoData.WeatherInfo;
import ru.ixnolin.android.model.meteoData.forecast.Forecast;
import ru.ixnolin.android.utils.AnalyticsHelper;
import ru.ixnolin.android.utils.WeatherUtils;

public class DayWeatherFragment extends BaseMvpFragment<DayWeatherView, DayWeatherPresenter> implements DayWeatherView {
    @BindView(R.id.dayWeather_userLocation)
    TextView tv_userLocation;
    @BindView(R.id.dayWeatherGrid)
    RecyclerView rv_dayWeatherGrid;
    @BindView(R.id.dayWeather_degree)
    TextView tv_degree;
    @BindView(R.id.weatherDescription)
    TextView tv_weatherDescription;
    @BindView(R.id.weatherIconContainer)
    LinearLayout weatherIconContainer;
    @BindView(R.id.moonIcon)
    ImageView im_moonIcon;

    @BindView(R.id.wind)
    TextView tv_wind;

    @BindView(R.id.windIcon)
    ImageView windIcon;

    @BindView(R.id.pressure)
    TextView tv_pressure;
    @BindView(R.id.humidity)
    TextView tv_humidity;
    @BindView(R.id.sunrise)
    TextView tv_sunrise;
    @BindView(R.id.moonPhase)
    TextView tv_moonPhase;
    @BindView(R.id.proVersionPrice)
    TextView tv_proVersionPrice;
    @BindView(R.id.adInfoContainer)
    View adInfoContainer;
    @BindView(R.id.installFullApp)
    View installFullApp;

    /**
     * Stays null until onViewCreated, so any showWeather call before then would fail.
     */
    private DayWeatherHorizontalAdapter horizontalAdapter;

    /**
     * showWeather only calls this after checking that the forecast list is non-empty, so index 0
     * below exists. The current-conditions block may be null: most fields then fall back to a
     * dash, but the wind views keep their previous text and rotation.
     */
    private void updateViews(MeteoData meteoData, UserLocation userLocation){
        // The name is set only for a location with a hash id; otherwise the label keeps its
        // previous text.
        if(userLocation != null && userLocation.getHashId() != null)
            tv_userLocation.setText(userLocation.getName());

        Forecast forecast = meteoData.getForecast().get(0);


        // The phase is cast to int for the label, and -1 hides the icon. Above 24 the label shows
        // 20, so phase 27 displays "20" while phase 12 displays "12"; the icon lookup still gets
        // the uncast value.
        int moonPhase = (int)forecast.getAstronomy().getMoon().getPhase();
        if(moonPhase!=-1){
            if(moonPhase>24)
                moonPhase = 20;
            im_moonIcon.setVisibility(View.VISIBLE);
            im_moonIcon.setImageResource(WeatherUtils.getMoonIcon(forecast.getAstronomy().getMoon().getPhase()));
            tv_moonPhase.setText(String.valueOf(moonPhase));
        }else im_moonIcon.setVisibility(View.GONE);


        WeatherInfo weatherInfo = meteoData.getNow();
        if(weatherInfo!=null && weatherInfo.getTemp()!=null){
            // Conversion uses the context; a missing reading gives "-°".
            int temperature = WeatherUtils.getTemperature(weatherInfo.getTemp(), getContext());
            tv_degree.setText(String.format("%s°", String.valueOf(temperature)));
        }else tv_degree.setText(String.format("%s°", "-"));

       if(weatherInfo!=null && weatherInfo.getWind()!=null){
           // The int cast truncates the speed, so direction NW at 5.8 m/s gives "NW, 5 " followed
           // by the localized unit abbreviation.
           String windText = weatherInfo.getWind().getDirection().getAbbr()+ ", "+(int)weatherInfo.getWind().getSpeed().getM_s()
                   +" "+WeatherUtils.getWindAbbr(getResources());
           tv_wind.setText(windText);
           // The arrow icon is rotated by the wind direction in degrees.
           windIcon.setRotation(weatherInfo.getWind().getDirection().getDegree());
       }

        // There is no null check here: a null weatherInfo or pressure throws inside the try, and
        // the catch shows "-".
        try{
            String pressureText = ((int)weatherInfo.getPressure().getMmhg())+" "+WeatherUtils.getPressureAbbr(getResources());
            tv_pressure.setText(pressureText);
        }catch (Exception e){
            tv_pressure.setText("-");
        }

       if(weatherInfo!=null && weatherInfo.getHumidity()!=null){
           // Truncated by the cast, so 63.7 shows as "63 %".
           String humidityText = ((int)weatherInfo.getHumidity().getRel())+" %";
           tv_humidity.setText(humidityText);
       }else tv_humidity.setText("-");


        // Rising and setting times are joined with ".." and formatted per the 12/24-hour
        // preference held by the presenter.
        tv_sunrise.setText(WeatherUtils.formatTime(forecast.getAstronomy().getSun().getRisingUtc(), presenter.getUserPreference().is24HourFormat())+".."
        +WeatherUtils.formatTime(forecast.getAstronomy().getSun().getSettingUtc(), presenter.getUserPreference().is24HourFormat()));

        //Weather description
       if(weatherInfo!=null && weatherInfo.getConditions()!=null && weatherInfo.getConditions().getText()!=null ){
           tv_weatherDescription.setText(weatherInfo.getConditions().getText());
       }else tv_weatherDescription.setText("-");

        // Each call adds icon views, so old ones are removed first or repeated updates would stack
        // them.
        weatherIconContainer.removeAllViews();
        if(weatherInfo!=null && weatherInfo.getConditions()!=null)
            for(Long icon : weatherInfo.getConditions().getIcons()) {
                ImageView imageView = new ImageView(getActivity());
                // Each icon code becomes a string for the resource lookup. Images get 4dp left
                // padding and a fixed 64dp height, with the width following the aspect ratio.
                imageView.setImageResource(WeatherUtils.getWeatherIcon(""+icon));
                imageView.setPadding(WeatherUtils.dpToPx(4),0,0,0);
                imageView.setAdjustViewBounds(true);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WeatherUtils.dpToPx(64));
                imageView.setLayoutParams(layoutParams);
                weatherIconContainer.addView(imageView);
            }
    }

    @Override
    public void showWeather(MeteoData meteoData, UserLocation userLocation) {
        if(meteoData==null
                || meteoData.getForecast()==null
                || meteoData.getForecast().isEmpty())
        {
            horizontalAdapter.setEmptyItems();
        }
        else{
            horizontalAdapter.setItems(meteoData.getForecast().get(0).getWeather());
            updateViews(meteoData, userLocation);
        }
    }

    @OnClick
    protected void adInfoContainerClicked(){
        // The cast assumes the host is a MainActivity. Nothing happens when the fragment is
        // detached; otherwise the analytics event is logged before the purchase flow starts.
        MainActivity activity = (MainActivity) getActivity();
        if(activity!=null){
            AnalyticsHelper.logEvent(activity, "Forecast_Buy");
            activity.startPurchase();
        }
    }

    @OnClick
    void installFullAppClicked(){
        /* Creates a new Intent to upgrade this Instant App. */
        Bundle referrer = new Bundle();
        referrer.putBoolean("installFromInstant", true); // Custom field.
        // The clear-task flags make the installed app open MainActivity in a fresh task, with the
        // referrer bundle as extras.
        Intent intent =
                new Intent(getContext(), MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtras(referrer);

        try {
            // If no activity can show the prompt, the exception is swallowed and the tap does
            // nothing.
            InstantApps.showInstallPrompt(getActivity(), intent, 12, "");
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * An instant-app run shows only the install button. Otherwise the install button is hidden and
     * the purchase banner appears unless ads were bought, and the price is filled in only when
     * MainActivity returns a non-empty one.
     */
    public void updateInstallVisibility() {
        if(InstantApps.getPackageManagerCompat(getContext()).isInstantApp()){
            installFullApp.setVisibility(View.VISIBLE);
            adInfoContainer.setVisibility(View.GONE);
        }else{
            installFullApp.setVisibility(View.GONE);
            if(!((MainActivity) getActivity()).isAdPurchased()){
                adInfoContainer.setVisibility(View.VISIBLE);
                String price = ((MainActivity) getActivity()).getPrice();
                if(!TextUtils.isEmpty(price)){
                    tv_proVersionPrice.setText(price);
                }
            }
            else adInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding's lookups are all required, so every id it uses must exist in this layout.
        return inflater.inflate(R.layout.fragment_day_weather_2, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter re-reads stored data here, so returning to the fragment redraws the
        // weather.
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rv_dayWeatherGrid.setLayoutManager(layoutManager);

        // specify an adapter
        horizontalAdapter = new DayWeatherHorizontalAdapter();
        rv_dayWeatherGrid.setAdapter(horizontalAdapter);

        // Visibility is set once per view creation; a later purchase only shows up after another
        // call to this public method.
        updateInstallVisibility();
    }

    @Override
    public DayWeatherPresenter createPresenter() {
        // The presenter uses this fragment as lifecycle owner for its LiveData observers and as
        // the context source for the database.
        return new DayWeatherPresenter(this);
    }
}
