// Stand-in for the AWS SDK's ListObjectsV2Result: one page (at most 1000 keys) of a bucket listing,
// with the token that continues it when it is truncated.
package com.amazonaws.services.s3.model;

import java.util.ArrayList;
import java.util.List;

public class ListObjectsV2Result {
    private final List<S3ObjectSummary> objectSummaries = new ArrayList<>();
    private String bucketName;
    private String prefix;
    private boolean truncated;
    private String nextContinuationToken;

    public List<S3ObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }

    public int getKeyCount() {
        return objectSummaries.size();
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public String getNextContinuationToken() {
        return nextContinuationToken;
    }

    public void setNextContinuationToken(String nextContinuationToken) {
        this.nextContinuationToken = nextContinuationToken;
    }
}
