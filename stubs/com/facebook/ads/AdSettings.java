// Stand-in for the Facebook Audience Network SDK's ad settings (the SDK can't be had here): keeps
// the data processing options it is given.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }
}
