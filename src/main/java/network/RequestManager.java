package network;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.infrasofttech.rajguru.R;

import org.json.JSONObject;

/**
 * Sends the app's requests to the bank server: each is a POST of its JSON body to the server URL
 * setting followed by the service tag. The call sent last is kept, so that a screen's listener can
 * tell which reply it got; the screens read its name under several field names.
 */
public class RequestManager {

    public static RequestManager instance;
    public static Call currentRequest;
    public Call activeRequest, lastRequest;
    public String serviceName;
    public final RequestQueue queue;
    public final String serverUrl;

    /**
     * The service tag of a call.
     */
    public static class Call {
        public final String action, tag, serviceName, requestType;

        Call(String name) {
            action = tag = serviceName = requestType = name;
        }

        public String getServiceName() {
            return serviceName;
        }
    }

    private RequestManager(Context context) {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        serverUrl = context.getString(R.string.server_url);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void sendRequest(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener,
                            Context context, View view) {
        currentRequest = activeRequest = lastRequest = new Call(tag);
        serviceName = tag;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, serverUrl + tag, body, listener, errorListener);
        // A payment or a PIN check must not be sent twice, so a timed-out call is not retried.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        queue.add(request);
    }

    public void execute(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Context context, View view) { sendRequest(tag, body, listener, errorListener, context, view); }
    public void addRequest(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Context context, View view) { sendRequest(tag, body, listener, errorListener, context, view); }
    public void send(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Context context, View view) { sendRequest(tag, body, listener, errorListener, context, view); }
    public void addToQueue(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Context context, View view) { sendRequest(tag, body, listener, errorListener, context, view); }
    public void postRequest(String tag, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, Context context, View view) { sendRequest(tag, body, listener, errorListener, context, view); }

    public Call getCurrentRequest() {
        return currentRequest;
    }
}
