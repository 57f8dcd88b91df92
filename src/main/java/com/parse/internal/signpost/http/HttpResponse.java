/*
 * Abstracts an HTTP response into its status code, reason phrase and body stream.
 */
package com.parse.internal.signpost.http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse {

  public int getStatusCode() throws IOException;

  public String getReasonPhrase() throws Exception;

  public InputStream getContent() throws IOException;

}
