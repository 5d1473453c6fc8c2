package e.a.statistic;

import anetwork.channel.statist.StatisticData;

/**
 * 统计回调接口
 */
public interface StatisticListener {
    /**
     * 统计回调
     *
     * @param url  key under which the data is recorded
     * @param data network statistic data
     * @see StatisticData
     */
    public void onStatistic(String url, StatisticData data);
}
