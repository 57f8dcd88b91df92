/*
 * Wraps a failure raised while computing a request signature, keeping it as the cause.
 */
package com.parse.internal.signpost.exception;

import oauth.signpost.exception.OAuthException;

public class OAuthMessageSignerException extends OAuthException {

  public OAuthMessageSignerException(Exception cause) {
    super(cause);
  }
}
