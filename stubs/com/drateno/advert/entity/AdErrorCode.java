// Stand-in for the Yodo1 ad SDK's error codes (the SDK can't be had here).
package com.drateno.advert.entity;

public enum AdErrorCode {
    NO_AD_READY
}
