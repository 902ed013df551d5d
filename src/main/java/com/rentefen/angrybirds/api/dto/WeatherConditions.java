/*
 * Gson-mapped holder for a weather response: the top-level weather array becomes a list of
 * entries, each carrying a numeric condition id and a main label.
 */
package com.rentefen.angrybirds.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherConditions {
    /**
     * Bound to the JSON key weather; Gson leaves it null when the key is absent, and getConditions
     * then returns null.
     */
    @SerializedName("weather")
    public List<Conditions> _conditions;

    public List<Conditions> getConditions() { return _conditions; }
    public void setConditions(List<Conditions> conditions) { _conditions = conditions; }

    @Override
    public String toString() {
        return "WeatherConditions{" +
        "_weather=" + _conditions +
        '}';
    }

    public static class Conditions {
        /**
         * This numeric code is the value DefaultWeatherService looks up in its score table.
         */
        @SerializedName("id")
        public int _id;
        @SerializedName("main")
        public String _main;

        public int getId() { return _id; }
        public void setId(int id) { _id = id; }

        public String getMain() { return _main; }
        public void setMain(String main) { _main = main; }

        @Override
        public String toString() {
            return "Weather{" +
            "_id=" + _id +
            ", _main='" + _main + '\'' +
            '}';
        }
    }
}
