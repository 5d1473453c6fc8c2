/*
 * Plain Serializable data holders for weather results: current conditions in Result, hourly
 * entries in HourResult, daily entries in DailyResult, and ForecastResult to carry all three
 * together. Same-named nested types such as Weather, Wind and Main are separate classes, and their
 * fields differ in type from one result to another. A private static map pairs six night icon
 * codes with their day codes.
 */
package com.elrebex.m_common.util;

import java.io.Serializable;
import java.util.HashMap;

public class WeatherUtil {
    /**
     * weather is an array and may hold several entries, or none.
     */
    public static class Result implements Serializable {
        public String cod;
        public Weather[] weather;
        public Coord coord;
        public Wind wind;
        public Main main;

        public static class Wind implements Serializable {
            public double speed;
            public double deg;
        }

        public static class Main implements Serializable {
            public double pressure;
            public double humidity;
            public double temp;
        }

        public static class Weather implements Serializable {
            public int id;
            public String main;
            public String description;
            public String icon;
        }

        public static class Coord implements Serializable {
            public double lon;
            public double lat;
        }
    }

    public static class HourResult implements Serializable {
        public String cod;
        public int cnt;

        /**
         * Inside HourResult and DailyResult, List names the nested class, not java.util.List, and
         * this field is a plain array of it.
         */
        public List[] list;

        public static class List implements Serializable {
            public String dt_txt;
            public Weather[] weather;
            public Wind wind;
            public Main main;
            public Clouds clouds;

            /**
             * Unlike Result.Wind, deg and speed are Strings here, so any arithmetic needs parsing
             * first.
             */
            public static class Wind implements Serializable {
                public String deg;
                public String speed;
            }

            public static class Clouds implements Serializable {
                public String all;
            }

            /**
             * id is a String here but an int in Result.Weather.
             */
            public static class Weather implements Serializable {
                public String id;
                public String main;
                public String description;
                public String icon;
            }

            public static class Main implements Serializable {
                public double grnd_level;
                public double pressure;
                public double sea_level;
                public double temp;
                public double temp_max;
                public double temp_min;
                public double humidity;
                public double temp_kf;
            }
        }
    }

    public static class ForecastResult implements Serializable {
        public HourResult mHourResult;
        public DailyResult mDailyResult;
        public Result mCurrentResult;

        /**
         * The three results are stored as given, and any of them may be null.
         */
        public ForecastResult(HourResult hourResult, DailyResult dailyResult, Result currentResult) {
            mDailyResult = dailyResult;
            mHourResult = hourResult;
            mCurrentResult = currentResult;
        }
    }

    public static class DailyResult implements Serializable {
        public String cod;

        public List[] list;

        /**
         * No field in DailyResult has this type.
         */
        public static class City implements Serializable {
            public int id;
            public String name;
        }

        /**
         * Most values are Strings; only temp and weather are structured.
         */
        public static class List implements Serializable {
            public String humidity;
            public String speed;
            public String deg;
            public Temp temp;
            public String clouds;
            public String pressure;
            public Weather[] weather;
            public String rain;

            public static class Temp implements Serializable {
                public double night;
                public double eve;
                public double max;
                public double morn;
                public double min;
                public double day;
            }

            public static class Weather implements Serializable {
                public String id;
                public String main;
                public String description;
                public String icon;
            }
        }
    }

    // Maps night icon codes to their day variants
    private static HashMap<String, String> nightToDayIcons = new HashMap<String, String>(){
        {
            // Codes not listed, including any day code, have no entry, so get returns null for
            // them.
            put("03n", "03d");
            put("04n", "04d");
            put("09n", "09d");
            put("11n", "11d");
            put("13n", "13d");
            put("50n", "50d");
        }
    };
}
