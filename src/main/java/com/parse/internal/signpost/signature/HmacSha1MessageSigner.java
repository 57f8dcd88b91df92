/*
 * Computes an HMAC-SHA1 request signature. It builds a key from the consumer and token secrets,
 * generates the signature base string from the request and its parameters, and returns the MAC
 * over that string as trimmed Base64.
 */
package com.parse.internal.signpost.signature;

import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.OAuthMessageSigner;
import oauth.signpost.signature.SignatureBaseString;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1MessageSigner extends OAuthMessageSigner {

  @Override
  public String getSignatureMethod( ) {
    return "HMAC-SHA1";
  }

  @Override
  public String sign(HttpRequest request, HttpParameters requestParams) throws OAuthMessageSignerException {
    try {
      // Both secrets are percent-encoded before being joined with '&', so an '&' inside a secret
      // cannot shift the boundary between them.
      final String keyString = OAuth.percentEncode(getConsumerSecret()) + '&' + OAuth.percentEncode(getTokenSecret());
      final byte[] keyBytes = keyString.getBytes("UTF-8");

      SecretKey key = new SecretKeySpec(keyBytes, "HmacSHA1");

      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(key);

      // encode the request into sbs
      SignatureBaseString sbs = new SignatureBaseString(request, requestParams);
      String sbsString = sbs.generate();

      OAuth.debugOut("SBS", sbsString);

      byte[] text = sbsString.getBytes("UTF-8");
      return base64Encode(mac.doFinal(text)).trim();
    } catch (GeneralSecurityException e) {
      throw new OAuthMessageSignerException(e);
    } catch (UnsupportedEncodingException e) {
      throw new OAuthMessageSignerException(e);
    }
  }

}
