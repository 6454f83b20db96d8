/*
 * Sends one POST to the tour server and returns the whole reply as a single string. The base
 * address comes from the system property tour.server, with a localhost default, and is read on
 * every call, so tests can switch servers between requests by setting the property. The request
 * body is built by EntityModel.
 */
package com.meldalix.tour.service;

import com.meldalix.tour.model.EntityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connector posting requests to the tour server
 */
public class ServerConnector {
    /*
    * Posts the model's parameters to the page of the server named by the property tour.server
    * and returns the response body, or "" when the connection fails.
    */
    public String connect(String page, boolean doInput, boolean doOutput, EntityModel model) {
        StringBuilder response = new StringBuilder();
        try {
            // The page is appended directly to the base with no separator, so the base must end in
            // a slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("tour.server", "http://localhost:8080/") + page).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutput);
            // The model is read only when doOutput is true; otherwise it may be null.
            if (doOutput) {
                OutputStream os = connection.getOutputStream();
                os.write(model.getPostDataString().getBytes("UTF-8"));
                os.close();
            }
            if (doInput) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                // readLine drops line breaks, so a reply spread over several lines comes back
                // joined into one line.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }
}
