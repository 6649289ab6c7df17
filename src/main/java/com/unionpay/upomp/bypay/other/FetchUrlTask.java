/*
 * Downloads the body at a URL as an AsyncRequest job and stores it as text in
 * PluginState.nullableAU. execute calls fetchContent, which reads the response line by line and
 * joins the lines with no separators between them. Any exception is caught, and nullableAU then
 * keeps its old value.
 */
package com.unionpay.upomp.bypay.other;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public final class FetchUrlTask extends AsyncRequest {
    private String url = "";

    public FetchUrlTask(String url) {
        this.url = url;
    }

    private Integer fetchContent() {
        try{
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();

            String line = "";
            while ((line = bufferedReader.readLine()) != null){
                buffer.append(line);
            }
            // The joined text is encoded to bytes with the platform default charset and then
            // decoded as UTF-8 before it is stored.
            PluginState.nullableAU = new String(buffer.toString().getBytes(), "utf-8");
        }catch (Exception e){
        }

        // The result is 0 on every path, so success shows only as a change in nullableAU.
        return 0;
    }

    @Override
    public final Object execute() {
        return this.fetchContent();
    }
}
