/*
 * Sends one form-encoded request to the server on a background thread and reports the reply to a
 * listener on the main thread. sendRequest builds the body and an optional progress dialog, then
 * execute runs doInBackground, which writes the body, reads the reply and sets _Failed.
 * onPostExecute then closes the dialog and calls onSuccess or onError depending on _Failed. The
 * listener must be set before the reply arrives, and since this is an AsyncTask each instance can
 * run only one request.
 */
package cvu.development.kiss.BLL.ServerCommunication;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Posts an action and its parameters to the server off the main thread and hands the answer to the listener
 */
public class HttpClass extends AsyncTask<String, Void, String> {

    private final Context _Context;
    private OnHttpCallEventsListener _Listener;
    private ProgressDialog _ProgressDialog;
    private boolean _Failed;

    public HttpClass(Context context) {
        _Context = context;
    }

    public void setOnHttpCallEventsListener(OnHttpCallEventsListener listener) {
        _Listener = listener;
    }

    public void sendRequest(String action, HashMap<String, String> parameters, String... progressText) {
        String body = "";
        for (String key : parameters.keySet()) {
            // Null values are sent as empty, and every pair ends with '&', so {email=a b} gives
            // "email=a%20b&".
            body += key + "=" + Uri.encode(parameters.get(key) == null ? "" : parameters.get(key)) + "&";
        }
        if (progressText.length > 0) {
            _ProgressDialog = ProgressDialog.show(_Context, null, progressText[0]);
        }
        execute(_Context.getString(R.string.server_url) + action, body);
    }

    @Override
    protected String doInBackground(String... request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request[0]).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(request[1].getBytes());
            // Any status other than 200 counts as a failure, and the error stream's text becomes
            // the error message.
            _Failed = connection.getResponseCode() != HttpURLConnection.HTTP_OK;
            return DataUtils.getInstance().getRawTextFromStream(
                    _Failed ? connection.getErrorStream() : connection.getInputStream());
        } catch (Exception e) {
            _Failed = true;
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (_ProgressDialog != null) {
            _ProgressDialog.dismiss();
        }
        if (_Failed) {
            _Listener.onError(result);
        } else {
            _Listener.onSuccess(result);
        }
    }
}
