/*
 * A caller checks checkFingerprintAvailable, sets a listener and calls authenticate. Each
 * authenticate owns a fresh CancellationSignal kept in a field, which cancelAuthentication uses to
 * stop that session before dropping it.
 */
package com.elrebex.diary.h;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Unlocks with the device's fingerprint sensor: one authentication at a time, reported to the
 * listener as succeeded, failed (a finger that is not enrolled) or error (the sensor gave up).
 */
public class FingerprintHelper {
    private final FingerprintManagerCompat fingerprintManager;
    private FingerprintListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    /**
     * True when the device has a sensor and at least one enrolled finger.
     */
    public boolean checkFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void authenticate() {
        // Cancels any running session first so only one is active; the cancelled session can still
        // report an error through its own callback.
        cancelAuthentication();
        cancellationSignal = new CancellationSignal();
        // No crypto object, flags 0 and no handler are passed. The listener field is read when
        // each callback fires, so a listener set after this call still gets the results.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (listener != null) {
                    listener.onFingerprintSucceeded();
                }
            }

            // A rejected finger does not end the session, so this can fire several times before a
            // success or an error.
            @Override
            public void onAuthenticationFailed() {
                if (listener != null) {
                    listener.onFingerprintFailed();
                }
            }

            // The error id and text are dropped, so the listener can't tell one error cause from
            // another.
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (listener != null) {
                    listener.onFingerprintError();
                }
            }
        }, null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public interface FingerprintListener {
        void onFingerprintSucceeded();

        void onFingerprintFailed();

        void onFingerprintError();
    }
}
