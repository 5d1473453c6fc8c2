/*
 * Serves network requests through three overridden entry points that share one construction path,
 * after the constructor has run NetworkSdkSetting.init with the context. l0 and y0 each wrap the
 * incoming ParcelableRequest together with environment in a j, pair it with a listener in a
 * RequestSession, start that session and wrap the started result in an aidl.o.b. y0 also builds an
 * aidl.o.a, hands it that wrapped result and returns it. n0 is built on y0: it drains the returned
 * o.a into a NetworkResponse before returning.
 */
package e.a.request;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.h_2;
import anetwork.channel.aidl.k;
import anetwork.channel.aidl.n;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

/**
 * Unified network delegate
 */
public abstract class BaseNetworkDelegate extends n.a {
    /**
     * Passed into every j this class builds; it is protected, so a subclass can set another value
     * before requests are sent.
     */
    protected int environment = 1;

    public BaseNetworkDelegate(Context context) {
        NetworkSdkSetting.init(context);
    }

    /**
     * Shared by l0 and y0: the listener is wrapped with the request in an entity.i, and the
     * session is started here, so each call begins a request.
     */
    private h_2 createRequestFuture(anetwork.channel.entity.j request,
                                  k listener) throws RemoteException {
        RequestSession entity = new RequestSession(request, new anetwork.channel.entity.i(listener, request));
        return new anetwork.channel.aidl.o.b(entity.start());
    }

    private NetworkResponse buildSyncResponse(ParcelableRequest syncRequest) {
        NetworkResponse syncResponse = new NetworkResponse();
        try {
            // Goes through y0 on this same object, so the status code and the m0 value are copied
            // from the o.a it returns.
            anetwork.channel.aidl.o.a asyncResponse = (anetwork.channel.aidl.o.a) y0(syncRequest);
            syncResponse.g(asyncResponse.getStatusCode());
            syncResponse.d(asyncResponse.m0());
            anetwork.channel.aidl.j bytesInput = asyncResponse.q0();
            if (bytesInput != null) {
                // The starting capacity comes from q0().length(); a negative length would make the
                // constructor throw IllegalArgumentException, which lands in the -201 branch.
                ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream(asyncResponse.q0().length());
                ByteArray array = anet.channel.bytes.a.a_2.a.a(2048);
                int pipeSize = 0;
                // Each value p returns is used as the count of bytes at the start of the 2048-byte
                // buffer, and -1 ends the loop, so a 5000-byte body takes at least three writes.
                do {
                    pipeSize = bytesInput.p(array.getBuffer());
                    if (pipeSize == -1) {
                        break;
                    }
                    bytesOutput.write(array.getBuffer(), 0, pipeSize);
                } while (true);
                syncResponse.c(bytesOutput.toByteArray());
                // Set only when a body stream is present, like the body itself.
                syncResponse.f(asyncResponse.E0());
            }
        } catch (RemoteException e) {
            // Remote failures get -103; when the exception has a message, it is appended after the
            // current a() value with a '|' separator.
            syncResponse.g(-103);
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                syncResponse.e(StringUtils.concatString(syncResponse.a(), "|", msg));
            }
        } catch (Exception e) {
            // Any other exception, including one thrown while reading the body, gives -201 and no
            // message.
            syncResponse.g(-201);
        }
        return syncResponse;
    }

    @Override
    public h_2 l0(ParcelableRequest request,
                          k callback) throws RemoteException {
        try {
            return createRequestFuture(new anetwork.channel.entity.j(request, environment), callback);
        } catch (Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.l(), e);
            // Any failure is logged and rethrown as a RemoteException carrying only the message,
            // so the cause is not passed on.
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public NetworkResponse n0(ParcelableRequest syncRequest) throws RemoteException {
        return buildSyncResponse(syncRequest);
    }

    @Override
    public anetwork.channel.aidl.a y0(ParcelableRequest asyncRequest) throws RemoteException {
        try {
            anetwork.channel.entity.j request = new anetwork.channel.entity.j(asyncRequest, environment);
            anetwork.channel.aidl.o.a asyncResponse = new anetwork.channel.aidl.o.a(request);
            // asyncResponse must exist before this call because the listener wraps it; the started
            // future is then handed back to it through F0.
            h_2 future = createRequestFuture(request, new anetwork.channel.aidl.o.e_2(asyncResponse, null, null));
            asyncResponse.F0(future);
            return asyncResponse;
        } catch (Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", asyncRequest.l(), e);
            throw new RemoteException(e.getMessage());
        }
    }
}
