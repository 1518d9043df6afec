/*
 * Stand-in for the maker's HTTP library (see DbUtils): the form fields of one request.
 */
package com.elvano.android.framework.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> mBodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        mBodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return mBodyParams;
    }
}
