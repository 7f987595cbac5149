// Stand-in for the Twitter Kit's OAuth token type (only named as the session's token type).
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
}
