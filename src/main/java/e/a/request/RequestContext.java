/*
 * Holds one request's state: the j request, its url, the listener and a StatisticData with the
 * host set, plus a canceled flag and the future and cancelable handles.
 */
package e.a.request;

import anetwork.channel.entity.j;
import anetwork.channel.statist.StatisticData;

import e.a.callback.ResponseListener;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper for an entity and a listener.
 *
 */
class RequestContext {

    public volatile StatisticData statistic;

    public volatile AtomicBoolean canceled;

    public volatile RequestTask cancelable;

    public final  j request;

    public final String url;

    public volatile Future future;

    public ResponseListener listener;

    public RequestContext(j request, ResponseListener listener) {
        statistic = new StatisticData();
        canceled = new AtomicBoolean();
        cancelable = null;
        future = null;
        this.request = request;
        url = request.j();
        this.listener = listener;
        statistic.host = request.f().b();
    }

    public void cancelFuture() {
        // Read once into a local so the check and the cancel use the same value; clearing it
        // afterwards makes a repeat call do nothing.
        Future current = future;
        if (current != null) {
            current.cancel(true);
            future = null;
        }
    }

    public void cancelCancelable() {
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }
}
