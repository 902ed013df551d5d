/*
 * Fetches current conditions from the OpenWeatherMap REST API through a Retrofit proxy and reduces
 * them to a weather type of 1, 2 or 3. A static table scores known condition codes, and
 * getConsolidatedWeatherType adds those scores plus a weekday term, then buckets the total.
 * getConditions runs the HTTP call synchronously on the calling thread, because the API method
 * returns a value instead of taking a callback.
 */
package com.rentefen.angrybirds.data.services.impl;

import android.util.Log;

import com.google.common.collect.Maps;
import com.rentefen.angrybirds.api.OpenWeatherMapApi;
import com.rentefen.angrybirds.api.dto.WeatherConditions;
import com.rentefen.angrybirds.data.services.WeatherService;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;

public class DefaultWeatherService implements WeatherService {

    private static final String TAG = DefaultWeatherService.class.getSimpleName();
    /**
     * Shared by all instances, filled once by the static block and only read afterwards.
     */
    private static final Map<Integer, Integer> _conditions = Maps.newHashMap();

    private final OpenWeatherMapApi _api;

    // OpenWeatherMap condition codes are converted into a score per condition;
    // codes not listed here score 2
    static {
        _conditions.put(600, 0);
        _conditions.put(601, 0);
        _conditions.put(800, 0);
        _conditions.put(801, 0);
        _conditions.put(802, 0);
    }

    public DefaultWeatherService() {
        // The two single-thread executors serve HTTP and callbacks; the FULL log level sends
        // request and response details to logcat through the anonymous Log adapter.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setExecutors(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.d(TAG, msg);
                    }
                })
                .setEndpoint("http://api.openweathermap.org/data/2.5")
                .build();

        _api = restAdapter.create(OpenWeatherMapApi.class);
    }

    @Override
    public WeatherConditions getConditions(double latitude, double longitude) {
        // Blocks until the response arrives; network or parse failures surface as exceptions from
        // the proxy, so the caller must catch them.
        return _api.getWeatherCondition(latitude, longitude);
    }

    @Override
    public int getConsolidatedWeatherType(WeatherConditions conditions) {
        int cloudScore = 0;

        // Uses the current time in the device's default time zone.
        Calendar calendar = Calendar.getInstance();

        // A null conditions object or list throws NullPointerException; an empty list adds nothing
        // to the score.
        for(WeatherConditions.Conditions condition:conditions.getConditions()) {
            // Example: codes 800 and 500 give 0 + 2 = 2.
            cloudScore += _conditions.containsKey(condition.getId()) ? _conditions.get(condition.getId()) : 2;
        }

        // Tuesday and Wednesday add 1, Monday adds 2, other days add nothing. Example: a single
        // 801 on a Tuesday totals 1 and yields 2, while two unlisted codes on a Monday total 6 and
        // yield 3.
        switch(calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
                cloudScore += 1;
                break;
            case Calendar.MONDAY:
                cloudScore += 2;
                break;
        }

        // total score: 0 -> 1 (good), 1..2 -> 2 (meh), anything else -> 3 (angry)
        return cloudScore == 0 ? 1 : (cloudScore > 0 && cloudScore < 3 ? 2 : 3);

    }
}
