/*
 * Holds one board post parsed from the server and offers display helpers for its id and text.
 */
package com.valtenex.endure.lib.board;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardDto {
    private String id;
    private String content;
    private int like;
    private int violation;
    private int level;

    public BoardDto(String id, String content, int like, int violation) {
        this.id = id;
        this.content = content;
        this.like = like;
        this.violation = violation;
    }

    /**
     * Reads id from the nested object's "$oid" field and like from "liked". Any missing key throws
     * JSONException, which postsIndex catches for the whole page. The four-argument constructor
     * leaves level at 0.
     */
    public BoardDto(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getJSONObject("id").getString("$oid");
        this.content = jsonObject.getString("content");
        this.like = jsonObject.getInt("liked");
        this.violation = jsonObject.getInt("violation");
        this.level = jsonObject.getInt("level");
    }

    /**
     * Returns characters 16 to 21 of id read as a hexadecimal number, so "0000ff" there gives
     * "255". An id of 10 characters or fewer, an id shorter than 22 (substring throws) or non-hex
     * characters all fall back to the full id.
     */
    public String getFormatId() {
        String subId;
        if (id != null && id.length() > 10) {
            try {
                subId = String.valueOf(Integer.parseInt(id.substring(16, 22), 16));
                Log.v("subId", id.substring(16, 22));
            } catch (Exception e) {
                subId = id;
            }
        } else {
            subId = id;
        }
        return subId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getViolation() {
        return violation;
    }

    public void setViolation(int violation) {
        this.violation = violation;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Turns newlines into spaces so the text shows on a single line.
     */
    public String getFormatContent() {
        return content.replaceAll("\n", " ");
    }
}
