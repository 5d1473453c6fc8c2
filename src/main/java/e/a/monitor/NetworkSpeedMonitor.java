package e.a.monitor;

import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.b;
import anet.channel.util.ALog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Monitor of the network speed
 */
public class NetworkSpeedMonitor {

    static AtomicBoolean started = new AtomicBoolean(false);

    /**
     * @return the current network speed, {@link NetworkSpeed#Fast} if it cannot be read
     */
    public static NetworkSpeed getNetworkSpeed() {
        // Fast is the fallback returned when reading the speed throws.
        NetworkSpeed speed = NetworkSpeed.Fast;
        try {
            // Any Throwable from reading or mapping the code is logged and swallowed, never passed
            // on.
            speed = NetworkSpeed.valueOfCode(b.a().b());
        } catch (final Throwable e) {
            ALog.e("anet.Monitor", "getNetworkSpeed failed", null, e);
        }
        return speed;
    }

    /**
     * Starts the monitor once.
     */
    public static synchronized void startMonitor() {
        // The atomic flag ensures d() runs at most once per process, even across repeated calls.
        if (started.compareAndSet(false, true)) {
            b.a().d();
        }
    }
}
