/*
 * Runnable that, when run, passes the cancelable of its owner's session context to
 * anet.channel.a.c.b.
 */
package e.a.request;

/**
 * 异步callback request runnable
 */
class RequestRunnable implements Runnable {

    final RequestWrapper owner;

    RequestRunnable(RequestWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        anet.channel.a.c.b(owner.session.context.cancelable);
    }
}
