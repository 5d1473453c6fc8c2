package e.a.callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry for callback
 */
public class CallbackRegistry {

    /**
     * Copy-on-write, so reads from any thread need no lock; the shown code never adds to it, so it
     * stays empty unless filled elsewhere.
     */
    private final static CopyOnWriteArrayList<RequestSender> callbacks
            = new CopyOnWriteArrayList<>();

    /**
     * Returns the callback at the given position.
     *
     * @param index position in the registry
     */
    public static RequestSender getCallback(int index) {
        // Throws IndexOutOfBoundsException if the index is not below getCallbackCount().
        return callbacks.get(index);
    }

    /**
     * Reports the number of callbacks
     *
     * @return the number
     */
    public static int getCallbackCount() {
        return callbacks.size();
    }
}
