// Stand-in for the AWS SDK's ListObjectsV2Request: a bucket listing under a prefix, continued after
// an earlier page by its continuation token.
package com.amazonaws.services.s3.model;

public class ListObjectsV2Request {
    private String bucketName;
    private String prefix;
    private String continuationToken;

    public ListObjectsV2Request withBucketName(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }

    public ListObjectsV2Request withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
