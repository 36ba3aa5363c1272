/*
 * Fetches the body of a URL with an HTTP GET on a background thread and hands the text, with a
 * caller-supplied id, to WebInterface.callwebservice on the UI thread. Creating a WebServiceGet
 * starts the request at once. The inner ServiceCall task reads the URL from the outer field, not
 * from its execute argument.
 */
package com.project.housearrest.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.project.housearrest.intrface.WebInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * WEBSERVICE CALL FOR METHOD WHOSE REQUEST PARAM ARE NOT REQUIRED
 */
public class WebServiceGet {
	private WebInterface webInterface;
	private String id, url;

	public WebServiceGet(Context context, String url, WebInterface wb_infc, String id) {
		this.webInterface = wb_infc;
		this.id = id;
		this.url = url;
		// Starts the task only after url and id are stored, because doInBackground reads url and
		// onPostExecute reads id from these fields.
		new ServiceCall().execute(url);
	}
	
	/*
	 * FOR WEBSERVICE CALLING
	 */
	public class ServiceCall extends AsyncTask<String, String, String> {

		HttpResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb=new StringBuilder();
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost= new HttpGet(url);

			try {
				HttpResponse httpresponse=httpclient.execute(httppost);
				InputStream is = httpresponse.getEntity().getContent();  
				InputStreamReader isr = new InputStreamReader(is);  
				BufferedReader br = new BufferedReader(isr);
				sb = new StringBuilder();  
				String bufferedStrChunk = null;  

				while((bufferedStrChunk = br.readLine()) != null){  
					sb.append(bufferedStrChunk);  
				}  

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

			// Lines are joined with no line breaks. If the request fails before any reading, this
			// returns an empty string, and the callback still runs with it.
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			webInterface.callwebservice(result, id);
		}
	}
}
