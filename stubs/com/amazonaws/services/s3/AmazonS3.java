// Stand-in for the AWS SDK's AmazonS3 interface: the S3 calls the app and TransferManager make.
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.S3Object;

public interface AmazonS3 {
    void setRegion(Region region);

    ListObjectsV2Result listObjectsV2(ListObjectsV2Request request);

    S3Object getObject(String bucketName, String key);
}
