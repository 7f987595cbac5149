// Stand-in for the SponsorPay SDK's video offer request listener (the SDK can't be had here).
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
    void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);

    void onSPBrandEngageOffersNotAvailable();

    void onSPBrandEngageError(String errorMessage);
}
