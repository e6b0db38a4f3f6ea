/*
 * Runs a blocking HTTP GET on a background thread and reads the whole body as text into response.
 * Only the first URL passed to execute is used. On an IOException the stack trace is printed and
 * response stays null, and the client is closed in either case.
 */
package com.lanrelio.awengine;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class AsyncWebRequest extends AsyncTask<String, Void, String> {
	String response;
	protected String doInBackground(String... urls) {
		AndroidHttpClient _httpClient = AndroidHttpClient.newInstance("Android");
		HttpGet _httpGet = new HttpGet(urls[0]);
		char _buffer[] = new char[2048];
		response = null;
		try {
			HttpResponse _response = _httpClient.execute(_httpGet);
			InputStreamReader _isr = new InputStreamReader(_response.getEntity().getContent());
			StringBuilder _text = new StringBuilder();
			for (int _n; (_n = _isr.read(_buffer)) > 0;)
				_text.append(_buffer, 0, _n);
			response = _text.toString();
			_isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			_httpClient.close();
		}
		return null;
	}
}
