/*
 * Posts an XML body to a URL as an AsyncRequest job and, on a 2xx reply, stores the response text
 * in PluginState.pendingPayload. execute calls postRequest, which sets up the connection from
 * shared PluginState values (timeout and an optional session header), writes the body and reads
 * the status. It then does one of three things: marks the call cancelled, reads the reply, or
 * skips the reply. A reply is read only while pendingPayload is still null, and it is kept only if
 * expectedSession equals PluginState.timestamp.
 */
package com.unionpay.upomp.bypay.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public final class PostRequestTask extends AsyncRequest {
    private String url = "";
    private String body = "";
    private String expectedSession = "";

    public PostRequestTask(String url, String body, String expectedSession) {
        this.url = url;
        this.body = body;
        this.expectedSession = expectedSession;
        // Clearing the inherited flag here means -1 is returned only if cancelled is set after
        // construction and before the status check.
        super.cancelled = false;
    }


    /**
     * Returns the HTTP status, -1 if the task was cancelled, or -2 if no status could be read.
     * Failures while preparing or sending set sessionCountAX to 0; a malformed URL returns -2 at
     * once, other such failures do not stop the steps that follow.
     */
    private Integer postRequest() {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection httpURLConnection = null;
        // -2 stays the result whenever no status is read, for example when the URL is malformed or
        // getResponseCode throws.
        int responseCode = -2;

        URL target = null;
        try {
            // Whitespace around the URL is trimmed before it is parsed.
            target = new URL(url.trim());
        } catch (MalformedURLException e) {
            PluginState.sessionCountAX = 0;
            e.printStackTrace();
            return responseCode;
        }


        try {
            httpURLConnection = (HttpURLConnection) target.openConnection();
        } catch (IOException ex) {
            PluginState.sessionCountAX = 0;
            ex.printStackTrace();
        }


        httpURLConnection.setConnectTimeout(PluginState.timeoutMillis);
        httpURLConnection.setRequestProperty("Authorization", "Basic");
        httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
        // After resetConfig, extraAa is empty, so no sessionID header is sent until something sets
        // extraAa to a non-empty value.
        if (!PluginState.extraAa.equals("")) {
            httpURLConnection.setRequestProperty("sessionID", PluginState.extraAa);
        }

        httpURLConnection.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);

        try {
            httpURLConnection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            PluginState.sessionCountAX = 0;
            e.printStackTrace();
        }


        try {
            // The body is trimmed and sent as UTF-8 bytes, which matches the charset named in
            // Content-type.
            httpURLConnection.getOutputStream().write(this.body.trim().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            PluginState.sessionCountAX = 0;
            e.printStackTrace();
        } catch (IOException e) {
            PluginState.sessionCountAX = 0;
            e.printStackTrace();
        }


        try {
            // A failure here leaves responseCode at -2 and, unlike the earlier steps, does not
            // touch sessionCountAX.
            responseCode = httpURLConnection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cancellation overrides any status: the reply is not read, and -1 is returned even after
        // a 200.
        if(this.cancelled) {
            responseCode = -1;
            inputStream = null;
            inputStreamReader = null;
        } else if(responseCode >= 200 && responseCode <= 299 && PluginState.pendingPayload == null) {
            try {
                inputStream = httpURLConnection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                httpURLConnection.disconnect();
                // If the reply stream cannot be opened, the status is still returned and
                // pendingPayload keeps its value.
                return responseCode;
            }

            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();

            while(true) {
                String line = null;
                try {
                    line = bufferedReader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error ends the loop without storing anything, so partly read text is
                    // dropped and pendingPayload stays null.
                    break;
                }

                if(line == null) {
                    // Keep the response only if it still belongs to the current request
                    if(!this.expectedSession.equals(PluginState.timestamp)) {
                        // On a mismatch the text is discarded; this branch is entered only while
                        // pendingPayload is null, so it stays null.
                        PluginState.pendingPayload = null;
                    } else {
                        PluginState.pendingPayload = buffer.toString();
                    }
                    break;
                }

                // Lines are joined with no separators, so line breaks in the reply are lost.
                buffer.append(line);
            }
        } else {
            inputStream = null;
            inputStreamReader = null;
        }

        // The reader, the buffered reader, the stream and then the connection are closed in that
        // order; a close error is only printed, so the later closes still run.
        if(inputStreamReader != null) {
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(httpURLConnection != null) {
            httpURLConnection.disconnect();
        }

        return responseCode;
    }

    @Override
    public final Object execute() {
        return this.postRequest();
    }
}
