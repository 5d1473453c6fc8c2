package e.a.statistic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap which only stores limited number of entries
 *
 */
class EntryLimitedMap extends LinkedHashMap<String, String> {

    /**
     * The outer collector is accepted but not stored.
     */
    EntryLimitedMap(StatisticCollector outer) {

    }

    /**
     * 重载removeEldestEntry策略，每次添加key判断一次，如果cache中有entry超过100个就把最早的那个删除
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        // Runs after each put; once a 101st key is inserted the oldest entry is dropped, keeping
        // at most 100.
        return size() > 100;
    }

}
