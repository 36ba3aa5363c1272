/*
 * Sends one form-encoded POST per instance. The constructor saves the callback, id, url and form
 * pairs and at once starts ServiceCall, which posts on a background thread and collects the reply
 * body. onPostExecute then hands that body, with the caller's id, to WebInterface.callwebservice
 * on the main thread, so one callback can tell several calls apart by id.
 */
package com.project.housearrest.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.project.housearrest.intrface.WebInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * WEBSERVICE CALL FOR METHOD WHOSE REQUEST PARAM ARE SENT AS A FORM
 */
public class WebservicePost {
	private WebInterface webInterface;
	private String id, url;
	private List<NameValuePair> nameValuePairs;

	public WebservicePost(Context context, String url, WebInterface wb_infc, List<NameValuePair> nameValuePairs, String id) {
		this.webInterface = wb_infc;
		this.id = id;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
		// The fields must be set before this line, because doInBackground reads url and
		// nameValuePairs from them rather than from its params.
		new ServiceCall().execute(url);
	}

	/*
	 * FOR WEBSERVICE CALLING
	 */
	public class ServiceCall extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpresponse = httpclient.execute(httppost);
				InputStream is = httpresponse.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String bufferedStrChunk = null;

				// Line breaks are dropped, so a reply spread over several lines reaches the
				// callback as one string.
				while ((bufferedStrChunk = br.readLine()) != null) {
					sb.append(bufferedStrChunk);
				}

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

			// After a failed request this is whatever was read before the failure, often an empty
			// string, and it is still passed to the callback.
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			webInterface.callwebservice(result, id);
		}
	}
}
