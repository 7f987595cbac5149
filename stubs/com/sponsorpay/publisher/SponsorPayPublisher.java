// Stand-in for the SponsorPay SDK's publisher entry point (the SDK can't be had here): a request for
// a video offer waits until a test's own call answers it with an offer, no offer, or an error,
// which go to the request's listener. Nothing answers on its own.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {
    /** The action of the offer's video activity (which is not in this build). */
    public static final String ACTION_PLAY_OFFER = "com.sponsorpay.publisher.mbe.PLAY_OFFER";

    private static SPBrandEngageRequestListener pending;

    public static void getIntentForMBEActivity(Activity activity, SPBrandEngageRequestListener listener) {
        pending = listener;
    }

    /** A test's own call: the pending request gets an offer. Returns false when none was pending. */
    public static boolean supplyOffer() {
        SPBrandEngageRequestListener listener = take();
        if (listener != null) {
            listener.onSPBrandEngageOffersAvailable(new Intent(ACTION_PLAY_OFFER));
        }
        return listener != null;
    }

    /** A test's own call: the pending request finds no offer. Returns false when none was pending. */
    public static boolean noOffer() {
        SPBrandEngageRequestListener listener = take();
        if (listener != null) {
            listener.onSPBrandEngageOffersNotAvailable();
        }
        return listener != null;
    }

    /** A test's own call: the pending request fails. Returns false when none was pending. */
    public static boolean failRequest(String errorCode) {
        SPBrandEngageRequestListener listener = take();
        if (listener != null) {
            listener.onSPBrandEngageError(errorCode);
        }
        return listener != null;
    }

    private static SPBrandEngageRequestListener take() {
        SPBrandEngageRequestListener listener = pending;
        pending = null;
        return listener;
    }
}
