// Stand-in for the AWS SDK's region of a client (the SDK is not in this repository).
package com.amazonaws.regions;

public class Region {
    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }

    public String getName() {
        return region.getName();
    }
}
