// Stand-in for the AWS SDK's list of regions (the SDK is not in this repository).
package com.amazonaws.regions;

/**
 * Only ten regions; fromName throws for any other name, even one the SDK lists.
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_1("us-west-1"),
    US_WEST_2("us-west-2"),
    EU_WEST_1("eu-west-1"),
    EU_CENTRAL_1("eu-central-1"),
    AP_NORTHEAST_1("ap-northeast-1"),
    AP_NORTHEAST_2("ap-northeast-2"),
    AP_SOUTHEAST_1("ap-southeast-1"),
    AP_SOUTHEAST_2("ap-southeast-2"),
    SA_EAST_1("sa-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Regions fromName(String name) {
        for (Regions region : values()) {
            if (region.name.equals(name)) {
                return region;
            }
        }
        throw new IllegalArgumentException("Unknown region name: " + name);
    }
}
