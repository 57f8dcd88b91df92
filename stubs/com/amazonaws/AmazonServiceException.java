// Stand-in for the AWS SDK's AmazonServiceException: an error answer from an AWS service, with its
// HTTP status code and error code.
package com.amazonaws;

public class AmazonServiceException extends RuntimeException {
    private int statusCode;
    private String errorCode;

    public AmazonServiceException(String errorMessage) {
        super(errorMessage);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
