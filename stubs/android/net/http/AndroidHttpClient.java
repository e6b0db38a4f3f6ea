/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android no longer has. It hands on to
 * Apache's DefaultHttpClient (httpclient 4.0.3), routed through the JVM's proxy settings, so that
 * -Dhttp.proxyHost and -Dhttp.proxyPort can point requests at a server on this machine.
 */
package android.net.http;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
	private final DefaultHttpClient client = new DefaultHttpClient();

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient httpClient = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(httpClient.client.getParams(), userAgent);
		httpClient.client.setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return httpClient;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
