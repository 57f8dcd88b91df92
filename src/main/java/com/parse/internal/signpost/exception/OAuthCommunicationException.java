/*
 * Signals a failed exchange with an OAuth service provider, either wrapping the underlying
 * exception or carrying a message plus the raw response body.
 */
package com.parse.internal.signpost.exception;

import oauth.signpost.exception.OAuthException;

public class OAuthCommunicationException extends OAuthException {

  private String responseBody;

  public OAuthCommunicationException(Exception cause) {
    super("Communication with the service provider failed: " + cause.getLocalizedMessage(), cause);
  }

  public OAuthCommunicationException(String message, String responseBody) {
    super(message);
    this.responseBody = responseBody;
  }

}
