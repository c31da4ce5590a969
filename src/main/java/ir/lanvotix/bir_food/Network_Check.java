/*
 * Runs one HTTP POST off the main thread and passes the outcome to a listener. The first argument
 * to execute is the URL. doInBackground posts the form field action=getRestaurants to it, then
 * hands the ResponseListener given at construction either the status code text or null on failure.
 */
package ir.lanvotix.bir_food;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Network_Check extends AsyncTask<String, Void, Void> {
    // Interface definition for callback
    public interface ResponseListener {
        /**
         * Called from doInBackground on the worker thread, not the UI thread, so implementations
         * must post any view changes back to the main thread.
         */
        void onResponseReceived(String response);
    }
    private ResponseListener responseListener;
    public Network_Check(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }
    ProgressDialog pd;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

    @Override
    protected Void doInBackground(String... params) {
        // Only params[0] is read; calling execute with no argument throws
        // ArrayIndexOutOfBoundsException inside the task.
        String response  = downloadURL(params[0]);
        // Notify the callback on response received
        responseListener.onResponseReceived(response);
        return null;
    }


    public static String downloadURL(String link) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("action", "getRestaurants"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(link);
            httpPost.setEntity((new UrlEncodedFormEntity(params, "UTF-8")));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // The response body is read to the end but its text is not kept; the caller gets the
            // status code instead, for example "200".
            EntityUtils.toString(httpEntity);
            // get response status 200 ok?
            String status_code =  String.valueOf(httpResponse.getStatusLine().getStatusCode());
            return status_code;
        } catch (Exception e) {
            // Any failure, such as a network or encoding error, is logged, and the method falls
            // through to return null, which the listener then receives.
            Log.i("error jsdl Message", "error in JSONDownloader in downloadURL() -> " + e.toString());
        }
        return null;

    }
}
