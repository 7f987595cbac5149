// Stand-in for the Yodo1 ad SDK's rewarded video callback (the SDK can't be had here).
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface VideoCallback {
    void onVideoClosed(boolean reward);

    void onVideoShow();

    void onVideoShowFailed(AdErrorCode adErrorCode);

    void onVideoClicked();
}
