/*
 * Fetches and submits per-country statistics over Volley through the shared application queue. get
 * parses the JSON array into CountryDto objects and answers through onSuccess on every path, with
 * an empty list on network or parse errors. post is fire-and-forget and reports nothing back.
 */
package com.valtenex.endure.lib.country;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valtenex.endure.activity.EndureApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryApi {

    public static void get(final CountryCallback callback) {
        JsonArrayRequest req = new JsonArrayRequest(
                "http://api.service.example/countries",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            Log.v("Response:%n %s", response.toString(4));
                            // Parsing is all-or-nothing: one bad element makes parseJSON throw,
                            // and the callback gets an empty list instead of the entries parsed so
                            // far.
                            List<CountryDto> countries = parseJSON(response);
                            callback.onSuccess(countries);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSuccess(getEmptyResult());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is neither logged nor passed on, so callers see the same empty list as
                // for an empty response.
                callback.onSuccess(getEmptyResult());
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    private static List<CountryDto> getEmptyResult() {
        return new ArrayList<>();
    }

    /**
     * Expects each element to carry "country" (string), "avg" (number) and "total" (int), which
     * are mapped to CountryDto in array order.
     */
    private static List<CountryDto> parseJSON(JSONArray response) throws JSONException {
        List<CountryDto> countryDtoList = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject obj = response.getJSONObject(i);
            countryDtoList.add(new CountryDto(
                    obj.getString("country"),
                    obj.getDouble("avg"),
                    obj.getInt("total")));
        }
        return countryDtoList;
    }

    public static void post(String country, int count) {

        JSONObject param = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("country", country);
            obj.put("count", count);
            // The body is {"countries":{"country","count"}}; a JSONException here is only printed
            // and the request still goes out.
            param.putOpt("countries", obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                "http://api.service.example/countries", param,
                new Response.Listener<JSONObject>() {
                    // The reply is ignored, and failures are only logged.
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    public interface CountryCallback {
        void onSuccess(List<CountryDto> countries);
    }
}
