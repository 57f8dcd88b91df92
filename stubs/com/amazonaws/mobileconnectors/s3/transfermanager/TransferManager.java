// Stand-in for the AWS SDK's TransferManager: downloads an S3 object (through the given AmazonS3)
// into a local file.
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the whole object into the file inside download itself, unlike the SDK's background
 * transfer; any failure appears only when waitForCompletion is called.
 */
public class TransferManager {
    private final AmazonS3 s3;

    public TransferManager(AmazonS3 s3) {
        this.s3 = s3;
    }

    public Download download(String bucket, String key, File file) {
        try {
            S3Object object = s3.getObject(bucket, key);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = object.getObjectContent(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new Download(null);
        } catch (IOException e) {
            return new Download(new RuntimeException("Unable to store S3 object " + key + " in " + file, e));
        } catch (RuntimeException e) {
            return new Download(e);
        }
    }
}
