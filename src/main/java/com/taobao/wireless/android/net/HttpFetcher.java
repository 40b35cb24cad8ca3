/*
 * Sends HTTP GET and POST requests through one shared Apache HttpClient and returns the response
 * body as a stream. The single instance is built in the static initializer from
 * AppConfigure.context, so the application's onCreate must have run before this class is first
 * used. Each public method builds a request, adds default and caller headers in applyHeaders, gets
 * the client from getHttpClient and passes both to executeRequest. The client is cached in a field
 * and dropped after a failed request, so the next call builds a fresh one.
 */
package com.taobao.wireless.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.taobao.wireless.life.AppConfigure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpFetcher
  implements HttpRequester
{
  public static HttpFetcher instance;
  private HttpClient client;
  private Context context;
  private String userAgent = null;

  static
  {
    if (instance == null)
      instance = new HttpFetcher(AppConfigure.context);
  }

  private HttpFetcher(Context context)
  {
    init(context);
  }

  /**
   * Gives the body only for status 200, wrapped in a GZIPInputStream when Content-Encoding is
   * gzip. Any other status gives null after its body is consumed. ClientProtocolException is an
   * IOException subclass, so it must be caught before IOException; it and any other non-IO
   * exception also give null. A plain IOException is logged and rethrown. Every failure path
   * clears the client field. The caller owns the returned stream.
   */
  private InputStream executeRequest(HttpClient httpClient, HttpUriRequest httpUriRequest) throws IOException {
    InputStream in = null;
    try {
      HttpResponse httpResponse = httpClient.execute(httpUriRequest);

      if ((httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == 200)) {
        Header header = httpResponse.getFirstHeader("Content-Encoding");
        HttpEntity entity = httpResponse.getEntity();
        in = entity.getContent();
        if ((header != null) && ("gzip".equalsIgnoreCase(header.getValue())))
          in = new GZIPInputStream(in);
      } else if ((httpResponse != null) && (httpResponse.getEntity() != null)) {
        // the body is read to its end so that the connection goes back to the pool
        httpResponse.getEntity().consumeContent();
      }
    }
    catch (ClientProtocolException e) {
      Log.e("http", "ClientProtocolException ", e);
      this.client = null;
      in = null;
    } catch (IOException e) {
      Log.e("http", "IOException " + e);
      this.client = null;
      throw e;
    }
    catch (Exception e) {
      this.client = null;
      in = null;
    }
    return in;
  }

  /**
   * Builds the client only when the field is null and caches it. Connect and read timeouts are
   * each 10000 ms. ThreadSafeClientConnManager lets the one client serve requests from several
   * threads.
   */
  private HttpClient getHttpClient() {
    HttpClient httpClient = this.client;
    if (httpClient == null) {
      SchemeRegistry supportedSchemes = new SchemeRegistry();

      supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

      HttpParams httpParams = new BasicHttpParams();

      HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

      HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
      HttpConnectionParams.setSoTimeout(httpParams, 10000);
      HttpConnectionParams.setSocketBufferSize(httpParams, 32768);

      // With expect-continue on, a POST sends its headers first and waits for the server's 100
      // Continue before sending the body.
      HttpProtocolParams.setUseExpectContinue(httpParams, true);
      ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
      httpClient = new DefaultHttpClient(threadSafeClientConnManager, httpParams);
      this.client = httpClient;
    }

    // WAP access points need the carrier's proxy
    if (this.context != null) {
      ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        NetworkInfo nwInfo = cm.getActiveNetworkInfo();
        if ((nwInfo != null) && (nwInfo.isAvailable())) {
          String proxyStr = nwInfo.getExtraInfo();
          // For a mobile network the extra info is the access point name: cmwap and uniwap share
          // one proxy host, ctwap uses another, both on port 80. On any other network the proxy
          // properties are left as they were, including values set by an earlier call.
          if ((proxyStr != null) && (("cmwap".equals(proxyStr)) || ("uniwap".equals(proxyStr))))
          {
            // System properties are JVM-wide, so this affects every connection in the process, not
            // only this client.
            Properties sysProp = System.getProperties();
            sysProp.setProperty("http.proxyHost", "10.0.0.172");
            sysProp.setProperty("http.proxyPort", "80");
          } else if ((proxyStr != null) && ("ctwap".equals(proxyStr)))
          {
            Properties sysProp = System.getProperties();
            sysProp.setProperty("http.proxyHost", "10.0.0.200");
            sysProp.setProperty("http.proxyPort", "80");
          }
        }
      }
    }
    return httpClient;
  }

  /**
   * Defaults are set first and caller headers after, so a caller header with the same name
   * replaces Accept-Encoding or ua, because setHeader overwrites. Header keys and values must be
   * Strings or the casts throw ClassCastException.
   */
  private void applyHeaders(HttpUriRequest request, Map headers) {
    request.setHeader("Accept-Encoding", "gzip");
    request.setHeader("ua", this.userAgent);
    if (headers != null) {
      Set headerEntries = headers.entrySet();
      Iterator headersIter = headerEntries.iterator();
      while (headersIter.hasNext()) {
        Map.Entry header = (Map.Entry)headersIter.next();
        request.setHeader((String)header.getKey(), (String)header.getValue());
      }
    }
  }

  @Override
  public final InputStream get(String url) throws IOException {
    HttpGet httpGet = new HttpGet(url);
    applyHeaders(httpGet, null);
    return executeRequest(getHttpClient(), httpGet);
  }

  /**
   * content is sent unchanged with a form content type, so the caller must already have
   * URL-encoded it.
   */
  @Override
  public final InputStream post(String url, String content) throws IOException
  {
    HttpPost httpPost = new HttpPost(url);
    applyHeaders(httpPost, null);
    StringEntity stringEntity = new StringEntity(content, "UTF-8");
    stringEntity.setContentType("application/x-www-form-urlencoded");
    httpPost.setEntity(stringEntity);
    return executeRequest(getHttpClient(), httpPost);
  }

  /**
   * One File value anywhere in params makes the whole body multipart; otherwise all pairs go
   * form-encoded. With null params the POST is sent without a body.
   */
  @Override
  public final InputStream postWithParams(String url, Map params, Map headers) throws IOException
  {
    HttpPost httpPost = new HttpPost(url);
    applyHeaders(httpPost, headers);

    boolean isMultiBody = false;
    if (params != null) {
      MultipartEntity entity = new MultipartEntity();

      List nvps = new ArrayList();
      Iterator iterator = params.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String)iterator.next();
        Object value = params.get(key);
        // Once a File is seen, isMultiBody stays true and nvps stops growing, which only matters
        // if nvps were used. Example with sorted keys a=1, b=File, c=2: nvps holds only a, and the
        // multipart entity with parts a, b and c is sent.
        if ((value instanceof File)) {
          isMultiBody = true;
          entity.addPart(key, new FileBody((File)value));
        } else {
          // String parts of the multipart body are URL-encoded, so a value such as a b is sent as
          // a+b.
          entity.addPart(key, new StringBody(URLEncoder.encode(String.valueOf(value), "UTF-8")));
        }

        if (!isMultiBody) {
          nvps.add(new BasicNameValuePair(key, String.valueOf(value)));
        }
      }

      if (isMultiBody) {
        httpPost.setEntity(entity);
      } else {
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
      }
    }
    return executeRequest(getHttpClient(), httpPost);
  }

  /**
   * Example: MODEL M1, release 4.1 and SDK 16 give the ua header value M1;4.1;android_sdk_16.
   */
  public final void init(Context appContext) {
    this.context = appContext;
    String version = Build.VERSION.RELEASE;
    String sdk = Build.VERSION.SDK;
    String deviceName = Build.MODEL;
    this.userAgent = (deviceName + ";" + version + ";" + "android_sdk_" + sdk);
  }
}
