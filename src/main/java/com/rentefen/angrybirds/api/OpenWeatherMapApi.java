/*
 * Retrofit interface that issues a GET to /weather with lat and lon query parameters and parses
 * the response into WeatherConditions.
 */
package com.rentefen.angrybirds.api;

import com.rentefen.angrybirds.api.dto.WeatherConditions;

import retrofit.http.GET;
import retrofit.http.Query;

public interface OpenWeatherMapApi {
    @GET("/weather")
    WeatherConditions getWeatherCondition(@Query("lat") double latitude, @Query("lon") double longitude);
}
