package e.a.request;

import anet.channel.request.Cancelable;

/**
 * Request task
 */
public interface RequestTask extends Cancelable, Runnable {
}
