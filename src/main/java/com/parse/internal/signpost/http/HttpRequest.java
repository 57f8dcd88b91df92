/*
 * Abstracts an outgoing HTTP request so a signer can read its method, URL, headers and body and
 * set headers without depending on the client library.
 */
package com.parse.internal.signpost.http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpRequest {

  public String getMethod();

  public String getRequestUrl();

  public void setHeader(String name, String value);

  public String getHeader(String name);

  public String getContentType();

  public InputStream getMessagePayload() throws IOException;

  public Object unwrap();
}
