/*
 * Stand-in for VolleyPlus's SimpleMultiPartRequest (com.android.volley.request), which Maven
 * Central does not serve. A small replacement written from its callers in this app: a multipart
 * request whose response body is delivered as a String, decoded with the charset of the response
 * headers as Google Volley's StringRequest does.
 */
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class SimpleMultiPartRequest extends MultiPartRequest<String> {

    private final Response.Listener<String> listener;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
