// Stand-in for the AWS SDK's region lookup (the SDK is not in this repository).
package com.amazonaws.regions;

public class RegionUtils {
    /** The region of that name, or null when there is none. */
    public static Region getRegion(String name) {
        for (Regions region : Regions.values()) {
            if (region.getName().equals(name)) {
                return Region.getRegion(region);
            }
        }
        return null;
    }
}
