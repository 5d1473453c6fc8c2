/*
 * Future over a RequestSession that supports only cancellation; get, get with a timeout and isDone
 * throw a RuntimeException instead of returning.
 */
package e.a.request;

import network.client.NetworkResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future implementation for response.
 */
class ResponseFuture implements Future {

    private RequestSession entity;
    
    private boolean cancelled;

    public ResponseFuture(RequestSession session) {
        entity = session;
    }

    public NetworkResult awaitResult() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public NetworkResult awaitResultWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // cancelRequest runs only on the first cancel; later calls skip it, and every call returns
        // true whatever mayInterruptIfRunning is.
        if (!cancelled) {
        	entity.cancelRequest();
            cancelled = true;
        }
        return true;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // Delegates to awaitResult, which always throws an unchecked RuntimeException, so callers
        // catching only ExecutionException or InterruptedException will not catch it.
        return awaitResult();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResultWithTimeout(timeout, unit);
    }

}
