// Stand-in for the AWS SDK's AmazonS3Exception: an error answer from S3 (404 for a missing bucket
// or key).
package com.amazonaws.services.s3.model;

import com.amazonaws.AmazonServiceException;

public class AmazonS3Exception extends AmazonServiceException {
    public AmazonS3Exception(String message) {
        super(message);
    }
}
