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
    /* Base address of the server, set by the system property tour.server */
    private static final String DEFAULT_SERVER = "http://localhost:8080/";

    /*
    * Posts the model's parameters to the server page and returns the response body,
    * or an empty string when the connection fails.
    */
    public String connect(String page, boolean doInput, boolean doOutput, EntityModel model) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("tour.server", DEFAULT_SERVER) + page).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutput);
            if (doOutput) {
                OutputStream os = connection.getOutputStream();
                os.write(model.getPostDataString().getBytes("UTF-8"));
                os.close();
            }
            if (doInput) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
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
