package e.a.callback;

import java.util.concurrent.Future;

/**
 * Request sender
 */
public interface RequestSender {
    /**
     * Listener passed to {@link #sendRequest(Listener)}.
     *
     */
    public interface Listener {

    }

    /**
     * Sends a request.
     *
     * @param listener the listener
     * @return a future instance
     */
    public Future sendRequest(Listener listener);
}
