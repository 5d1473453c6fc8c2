/*
 * Records a short JSON-like summary of StatisticData for each non-blank key in a synchronized map
 * of at most 100 entries, dropping the eldest by insertion order. The single instance is created
 * by Holder on first request.
 */
package e.a.statistic;

import anet.channel.util.StringUtils;

import anetwork.channel.statist.StatisticData;

import java.util.Collections;
import java.util.Map;

/**
 * Collector for network statistic
 */
class StatisticCollector implements StatisticListener {

    private Map<String, String> cache = Collections.synchronizedMap(new EntryLimitedMap(StatisticCollector.this));

    public static StatisticCollector getInstance() {
        return StatisticCollector.Holder.INSTANCE;
    }

    /*
      * 在这里把statistic的数据放入到一个有容量上限的cache中。
      */
    @Override
    public void onStatistic(String key, StatisticData data) {
        // Blank keys are dropped before data is read.
        if (StringUtils.isBlank(key)) {
            return;
        }

        StringBuilder builder = new StringBuilder(48);
        // For oneWayTime_ANet 120 and totalSize 3456 this stores {"oneWayTime" : 120, "totalSize"
        // : 3456}; a repeated key overwrites the earlier string.
        builder.append("{").append("\"").append("oneWayTime").append("\"").append(" : ").append(data.oneWayTime_ANet).append(", ").append("\"").append("totalSize").append("\"").append(" : ").append(data.totalSize).append("}");
        cache.put(key, builder.toString());
    }

    private StatisticCollector() {
    }

    private static class Holder {

        public static StatisticCollector INSTANCE = new StatisticCollector();
    }

}
