/*
 * Holds the parameters of one request and turns them into the form body that ServerConnector
 * posts.
 */
package com.meldalix.tour.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Parameters of a request to the server
 */
public class EntityModel {

    /**
     * The map is kept by reference, not copied, so later changes to it appear in the next
     * encoding.
     */
    private Map<String, Object> params;

    public EntityModel(Map<String, Object> params) {
        this.params = params;
    }

    /*
    * Parameters in URL-encoded form, as key=value pairs joined by &
    */
    public String getPostDataString() throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The ampersand goes only between pairs, so an empty map gives an empty string; pair
            // order follows the map's iteration order.
            if (result.length() > 0) {
                result.append('&');
            }
            // Keys and values are encoded separately, and values pass through String.valueOf
            // first, so a null value is sent as the text null; for example, TEXT with value a b
            // becomes TEXT=a+b.
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
