package e.a.statistic;

/**
 * Registry for statistic listener
 */
public class StatisticHub {

    /**
     * Retrieves a listener to statistic data
     */
    public static StatisticListener getListener() {
        // Always hands out the one shared collector instance.
        return StatisticCollector.getInstance();
    }
}
