/*
 * Stand-in for VolleyPlus's MultiPartRequest (com.android.volley.request), which Maven Central
 * does not serve; Google Volley 1.2.1, which this app uses, has no multipart request. A small
 * replacement written from its callers in this app: text fields and files are collected with
 * addStringParam and addFile, and getBody() writes them as a multipart/form-data body, the files
 * read from disk.
 */
package com.android.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class MultiPartRequest<T> extends Request<T> {

    private static final String CRLF = "\r\n";

    private final String boundary = "----VolleyMultipart" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> stringParams = new LinkedHashMap<>();
    private final Map<String, String> fileParams = new LinkedHashMap<>();

    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** Adds a text field. */
    public void addStringParam(String name, String value) {
        stringParams.put(name, value);
    }

    /** Adds the file at filePath as a file field. */
    public void addFile(String name, String filePath) {
        fileParams.put(name, filePath);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Charset charset = Charset.forName(getParamsEncoding());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : stringParams.entrySet()) {
                write(body, "--" + boundary + CRLF, charset);
                write(body, "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + CRLF, charset);
                write(body, CRLF, charset);
                write(body, (field.getValue() == null ? "" : field.getValue()) + CRLF, charset);
            }
            for (Map.Entry<String, String> field : fileParams.entrySet()) {
                File file = new File(field.getValue());
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                write(body, "--" + boundary + CRLF, charset);
                write(body, "Content-Disposition: form-data; name=\"" + field.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + CRLF, charset);
                write(body, "Content-Type: " + contentType + CRLF + CRLF, charset);
                copy(file, body);
                write(body, CRLF, charset);
            }
            write(body, "--" + boundary + "--" + CRLF, charset);
        } catch (IOException e) {
            // Volley's dispatcher turns this into a VolleyError for the error listener.
            throw new IllegalStateException("cannot build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private static void write(ByteArrayOutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }
}
