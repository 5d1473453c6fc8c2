package e.a.delegate;

import android.content.Context;

import e.a.request.BaseNetworkDelegate;

/**
 * Network delegate with the behaviour of {@link BaseNetworkDelegate}.
 */
public class DefaultNetworkDelegate extends BaseNetworkDelegate {

    /**
     * Builds the base delegate, which runs the network SDK initialisation with this context.
     */
    public DefaultNetworkDelegate(final Context context) {
        super(context);
    }
}
