// Stand-in for the AWS SDK's transfer-manager Download: a download of one S3 object to a file;
// waitForCompletion rethrows its failure (e.g. AmazonS3Exception 404).
package com.amazonaws.mobileconnectors.s3.transfermanager;

public class Download {
    private final RuntimeException failure;

    Download(RuntimeException failure) {
        this.failure = failure;
    }

    public void waitForCompletion() throws InterruptedException {
        if (failure != null) {
            throw failure;
        }
    }

    public boolean isDone() {
        return true;
    }
}
