/*
 * Stand-in for the maker's HTTP library (see DbUtils): the request methods that the project uses.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
