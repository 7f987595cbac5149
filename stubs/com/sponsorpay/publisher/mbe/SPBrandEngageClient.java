// Stand-in for the SponsorPay SDK's video offer client (the SDK can't be had here): keeps whether
// rewards are announced with a notification.
package com.sponsorpay.publisher.mbe;

public enum SPBrandEngageClient {
    INSTANCE;

    private boolean showRewardsNotification = true;

    public void setShowRewardsNotification(boolean showRewardsNotification) {
        this.showRewardsNotification = showRewardsNotification;
    }
}
