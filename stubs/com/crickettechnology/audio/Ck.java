// Stand-in for Cricket Audio's engine (the sound engine and the audio device are not in this
// repository): keeps the context that banks given by a relative path are read from.
package com.crickettechnology.audio;

import android.content.Context;

public class Ck {
    static Context context;

    public static void init(Context context, Config config) {
        Ck.context = context;
    }

    public static void shutdown() {
        context = null;
    }
}
