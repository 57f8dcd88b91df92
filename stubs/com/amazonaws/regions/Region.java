// Stand-in for the AWS SDK's Region: one AWS region, as set on a client.
package com.amazonaws.regions;

public final class Region {
    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }

    public String getName() {
        return regions.getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
