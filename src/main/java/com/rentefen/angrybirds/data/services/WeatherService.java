/*
 * Contract for fetching conditions at a coordinate pair and reducing them to one integer weather
 * type.
 */
package com.rentefen.angrybirds.data.services;

import com.rentefen.angrybirds.api.dto.WeatherConditions;

public interface WeatherService {
    public WeatherConditions getConditions(double latitude, double longitude);
    public int getConsolidatedWeatherType(WeatherConditions conditions);
}
