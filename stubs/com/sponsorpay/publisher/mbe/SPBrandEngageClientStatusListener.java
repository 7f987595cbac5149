// Stand-in for the SponsorPay SDK's video offer status (the SDK can't be had here): how an offer's
// video activity ended, returned in its result as the extra ENGAGEMENT_STATUS.
package com.sponsorpay.publisher.mbe;

public interface SPBrandEngageClientStatusListener {
    enum SPBrandEngageClientStatus {
        CLOSE_FINISHED,
        CLOSE_ABORTED
    }
}
