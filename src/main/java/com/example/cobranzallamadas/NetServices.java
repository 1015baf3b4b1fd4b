/*
 * Performs one POST request off the main thread to a base URL plus the path passed to execute, and
 * hands the outcome to an OnTaskListener. doInBackground reads the whole body into response and
 * checks that it parses as a JSON array. On failure, manageError records an HTTP code and message.
 * onPostExecute then calls one of the listener's two callbacks on the main thread.
 */
package com.example.cobranzallamadas;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class NetServices extends AsyncTask<String, Void, Boolean> {

    private OnTaskListener listener;
    JSONArray jsonArray;
    HttpURLConnection urlConnection;
    StringBuffer response;
    private int code = 0;
    private String message;
    private String error;

    public NetServices(OnTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // The base comes from the netservices.url system property, with a built-in default.
            // strings[0] is appended unchanged, so callers must encode their own query values.
            URL url = new URL(System.getProperty("netservices.url", "https://service.example/").concat(strings[0]));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // For error HTTP statuses getInputStream throws IOException, which sends control to
            // manageError, where the error body can still be read.
            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            response = new StringBuffer();
            String inputLine;
            while ((inputLine = reader.readLine()) != null)
                response.append(inputLine + "\n");
            reader.close();
            // This parse only validates: a body that is not a JSON array raises JSONException, and
            // the task reports an error instead.
            jsonArray = new JSONArray(response.toString());
        } catch (MalformedURLException e) {
            manageError(urlConnection);
        } catch (IOException | JSONException e) {
            manageError(urlConnection);
            return false;
        } finally {
            // The catch blocks run before this block, so manageError reads the error stream while
            // the connection is still open.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return true;
    }

    private void manageError(HttpURLConnection urlConnection) {
        if (urlConnection != null) {
            try {
                if (urlConnection.getErrorStream() != null) {
                    InputStream errorStream = urlConnection.getErrorStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    String inputLine;
                    while ((inputLine = br.readLine()) != null)
                        sb.append(inputLine + "\n");
                    this.message = sb.toString();
                } else
                    this.message = urlConnection.getResponseMessage();
                code = urlConnection.getResponseCode();
                error = this.message;
                Log.e("HNT", "Error: " + error  + ", code: " + code);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("HNT", "Error");
            }
        } else {
            //Urlconnection is null, internet connection issue
            code = 105;
            message = "Error: No intertet connection";
            Log.e("HNT", "code: " + code + ", " + message);
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // Success also needs a response buffer, which exists only once the input stream was
        // opened.
        if (isSuccess && this.response != null)
            this.listener.OnTaskCompleted(this.response.toString());
        else
            this.listener.OnTaskError(this.code, this.message);
    }
}
