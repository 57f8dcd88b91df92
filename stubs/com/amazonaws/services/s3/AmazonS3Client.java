// Stand-in for the AWS SDK's AmazonS3Client: serves S3 from a local folder. The folder is the Java
// system property "s3.root" (default "stubs/s3", the cloud content the app starts with, relative to
// the working directory); bucket B, key K is the file s3.root/B/K, and lastModified is the file's
// modification time. A listing page holds at most 1000 keys; the next page continues after the
// last key (the continuation token). A missing bucket or key answers AmazonS3Exception with status
// 404, as S3 does.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsV2Request;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Each listing walks the whole bucket folder again into a key-sorted map, with '/' between folder
 * names, and then skips past the token and filters by prefix. The credentials provider and region
 * are only stored and never change which folder is read, unlike the SDK, which signs requests with
 * them and sends them to that region.
 */
public class AmazonS3Client implements AmazonS3 {

    public static final String ROOT_PROPERTY = "s3.root";
    public static final String DEFAULT_ROOT = "stubs/s3";
    private static final int MAX_KEYS = 1000;

    private final AWSCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    public Region getRegion() {
        return region;
    }

    @Override
    public ListObjectsV2Result listObjectsV2(ListObjectsV2Request request) {
        String bucketName = request.getBucketName();
        String prefix = request.getPrefix();
        File bucket = bucketFolder(bucketName);
        TreeMap<String, File> objects = new TreeMap<>();
        collect(bucket, "", objects);
        ListObjectsV2Result result = new ListObjectsV2Result();
        result.setBucketName(bucketName);
        result.setPrefix(prefix);
        String after = request.getContinuationToken();
        for (String key : after == null ? objects.keySet() : objects.tailMap(after, false).keySet()) {
            if (prefix != null && !key.startsWith(prefix)) {
                continue;
            }
            if (result.getKeyCount() == MAX_KEYS) {
                result.setTruncated(true);
                result.setNextContinuationToken(result.getObjectSummaries().get(MAX_KEYS - 1).getKey());
                break;
            }
            File file = objects.get(key);
            S3ObjectSummary summary = new S3ObjectSummary();
            summary.setBucketName(bucketName);
            summary.setKey(key);
            summary.setSize(file.length());
            summary.setLastModified(new Date(file.lastModified()));
            result.getObjectSummaries().add(summary);
        }
        return result;
    }

    @Override
    public S3Object getObject(String bucketName, String key) {
        File file = new File(bucketFolder(bucketName), key);
        if (!file.isFile()) {
            throw notFound("NoSuchKey", "The specified key does not exist. (Key: " + key + ")");
        }
        try {
            return new S3Object(bucketName, key, new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw notFound("NoSuchKey", "The specified key does not exist. (Key: " + key + ")");
        }
    }

    private static File bucketFolder(String bucketName) {
        File bucket = new File(System.getProperty(ROOT_PROPERTY, DEFAULT_ROOT), bucketName);
        if (!bucket.isDirectory()) {
            throw notFound("NoSuchBucket", "The specified bucket does not exist. (Bucket: " + bucketName + ")");
        }
        return bucket;
    }

    private static void collect(File folder, String keyPrefix, TreeMap<String, File> objects) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, keyPrefix + child.getName() + "/", objects);
            } else {
                objects.put(keyPrefix + child.getName(), child);
            }
        }
    }

    private static AmazonS3Exception notFound(String errorCode, String message) {
        AmazonS3Exception e = new AmazonS3Exception(message);
        e.setStatusCode(404);
        e.setErrorCode(errorCode);
        return e;
    }
}
