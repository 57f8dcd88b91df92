// Stand-in for the AWS SDK's AWSCredentialsProvider: what an AWS client is given to sign requests.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
}
