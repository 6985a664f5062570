/*
 * Wraps the posting-board HTTP calls. Each static method builds a Volley JSON request, enqueues it
 * on the application-wide queue from EndureApplication, and reports back through one of the two
 * listener interfaces. postsIndex reads: it turns the response's "posts" array into BoardDto
 * objects. The write calls (new post, post by id, inquiry) send a JSON body wrapped under one key
 * and only signal success or failure. Calls return at once and results arrive later in the Volley
 * callbacks, so callers must act inside the listener.
 */
package com.valtenex.endure.lib.board;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valtenex.endure.activity.EndureApplication;
import com.valtenex.endure.lib.StoicDegreeDetail;
import com.valtenex.endure.lib.StoicPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    public static void postsIndex(int page, boolean newFlg, String lang,
                                  final PostFetchedListener listener) {
        // order is "high" unless newFlg switches it to "new", and page is sent as its decimal
        // string, so page 2 with newFlg true and lang "en" gives lang=en&page=2&order=new.
        String order = "high";
        if (newFlg) order = "new";
        String url = String.format("http://api.service.example/posts/lang?lang=%1$s&page=%2$s&order=%3$s",
                lang, String.valueOf(page), order);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            VolleyLog.v("Response:%n %s", response.toString(4));
                            // Each array element becomes one BoardDto in server order; a missing
                            // field in any element throws and drops the whole page.
                            List<BoardDto> boardDtoList = new ArrayList<>();
                            JSONArray posts = response.getJSONArray("posts");
                            for (int i = 0; i < posts.length(); i++) {
                                BoardDto boardDto = new BoardDto(posts.getJSONObject(i));
                                boardDtoList.add(boardDto);
                            }
                            listener.onFetched(boardDtoList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFetched(new ArrayList<BoardDto>());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                listener.onFetched(new ArrayList<BoardDto>());
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    public static void postsPost(String text, final PostListener listener) {
        JSONObject param = new JSONObject();
        // The post's level is derived from the stored current day through
        // StoicDegreeDetail.getLevel, and lang is the device default locale string, such as en_US.
        final StoicPref stoicPref = new StoicPref(EndureApplication.getInstance().getApplicationContext());
        try {
            JSONObject obj = new JSONObject();
            obj.put("lang", Locale.getDefault().toString());
            obj.put("content", text);
            obj.put("level", StoicDegreeDetail.getLevel(stoicPref.getCurrentDay()));
            // The body sent is {"post":{"lang","content","level"}}; if a put throws, the exception
            // is only printed and the request still goes out with whatever param holds by then.
            param.putOpt("post", obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                "http://api.service.example/posts/", param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply body is ignored; only reaching this listener counts as
                        // success, and a reply Volley cannot parse as JSON goes to onErrorResponse
                        // instead.
                        listener.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                listener.onFailed();
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Sends {"post":{"id"}} to the caller-supplied url, so one method serves any per-post
     * endpoint; the BoardDto itself is not changed here.
     */
    public static void postInc(BoardDto boardDto, String url,
                               final PostListener listener) {
        JSONObject param = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", boardDto.getId());
            param.putOpt("post", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                listener.onFailed();
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Follows the same steps as postsPost but wraps only the text under "inquire" and targets the
     * inquiries endpoint.
     */
    public static void inquirePost(String text, final PostListener listener) {
        JSONObject param = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("content", text);
            param.putOpt("inquire", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                "http://api.service.example/inquires/", param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                listener.onFailed();
            }
        });
        EndureApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Receives the fetched page; an empty list also stands for any fetch or parse failure.
     */
    public interface PostFetchedListener {
        void onFetched(List<BoardDto> boards);
    }

    public interface PostListener {
        void onSuccess();

        void onFailed();
    }

}
