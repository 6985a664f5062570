/*
 * Builds the level-ranking view from per-level record counts fetched from the server, and posts
 * the user's own level. get hands the JSON array to parseJSON, which merges it with the user's
 * stored day count into a RankDtoWrapper. On any error, a zero-filled wrapper is delivered through
 * the same onSuccess. Both paths produce a counts list with one slot per StoicDegreeDetail value.
 */
package com.valtenex.endure.lib.rank;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valtenex.endure.activity.EndureApplication;
import com.valtenex.endure.lib.DateUtil;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankApi {

    public static void get(final RankCallback callback) {
        JsonArrayRequest req = new JsonArrayRequest(
                "http://api.service.example/records",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            VolleyLog.v("Response:%n %s", response.toString(4));
                            RankDtoWrapper rank = parseJSON(response);
                            callback.onSuccess(rank);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSuccess(getEmptyResult());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onSuccess(getEmptyResult());
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Walks levels from N (the number of StoicDegreeDetail values) down to 1, consuming response
     * entries in order. The array must therefore be sorted by level, descending; an out-of-order
     * entry is never matched and blocks the entries after it, and a level with no entry counts as
     * 0.
     */
    private static RankDtoWrapper parseJSON(JSONArray response) throws JSONException {
        Context context = EndureApplication.getInstance().getApplicationContext();
        StoicPref pref = new StoicPref(context);
        int total = 0, rank = 1, jsonLevel = -1, currentJsonPosition = 0;
        List<Integer> countList = new ArrayList<>();
        int currentDay = pref.getCurrentDay();
        // Adding one puts myLevel on the same scale as currentLevel, which runs from N down to 1.
        int myLevel = StoicDegreeDetail.getLevel(currentDay) + 1;
        int currentLevel = StoicDegreeDetail.values().length;
        // date starts as today's formatted date and is overwritten by each entry peeked, so it
        // ends as the date of the last entry read.
        String date = DateUtil.getFormattedDate(context, new Date());
        for (int i = 0; i < StoicDegreeDetail.values().length; i++) {
            if (currentJsonPosition < response.length()) {
                JSONObject obj = response.getJSONObject(currentJsonPosition);
                jsonLevel = obj.getInt("level");
                date = obj.getString("date");
            }
            int count = 0;
            if (currentLevel == jsonLevel) {
                JSONObject obj = response.getJSONObject(currentJsonPosition);
                count = obj.getInt("count");
                total += count;
                currentJsonPosition++;
            }

            if (myLevel == currentLevel) {
                // total already includes this level, so subtracting count gives one more than the
                // users at higher levels: with counts 2 at level 3 and 5 at level 1, a level-1
                // user gets rank 7+1-5 = 3.
                rank = total + 1 - count;
                // At the lowest level, place the user within the level by days completed
                if (myLevel == 1) {
                    // Spreads the user across the level-1 block: day 0 gives reverse 1, and day 1
                    // gives about 0.67, so rank 3 with count 5 becomes (int)(3+3.33) = 6. Day 3
                    // gives reverse 0 and keeps rank 3.
                    double reverse = 1.0 - currentDay / 3.0;
                    rank = (int) (rank + count * reverse);
                }
            }

            // Inserting at the front while levels descend leaves index 0 as level 1 and the last
            // index as level N.
            countList.add(0, count);
            --currentLevel;
        }

        return new RankDtoWrapper(countList, total, rank, date);
    }

    private static RankDtoWrapper getEmptyResult() {

        List<Integer> countList = new ArrayList<>();
        for (int i = 0; i < StoicDegreeDetail.values().length; i++) {
            countList.add(0);
        }
        Context context = EndureApplication.getInstance().getApplicationContext();
        String date = DateUtil.getFormattedDate(context, new Date());
        // The fallback holds one zero per level, total and rank both 1, and today's date.
        return new RankDtoWrapper(countList, 1, 1, date);
    }

    public static void post(int level) {

        JSONObject param = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("level", level);
            // The body is {"records":{"level"}}; the reply is ignored and failures are only
            // logged.
            param.putOpt("records", obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                "http://api.service.example/records", param,
                new Response.Listener<JSONObject>() {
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

    public interface RankCallback {
        void onSuccess(RankDtoWrapper rankDto);
    }
}
