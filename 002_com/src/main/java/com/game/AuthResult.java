/*
 * Holds the outcome of an account request, either built directly from a code and message or parsed
 * from a JSON response whose keys are code, msg, data and pwd.
 */
package com.game;

import org.json.JSONException;
import org.json.JSONObject;

class AuthResult {

    /**
     * Kept as the marker value when the JSON cannot be parsed or lacks msg or data.
     */
    public int code = -100000;
    public String msg = null;
    public String data = null;
    public String pwd = null;

    public AuthResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public AuthResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            this.msg = json.getString("msg");
            this.data = json.getString("data");
            // Code is assigned only after msg and data are read, so a response missing either
            // keeps code at -100000; a missing pwd leaves pwd null while code is already set.
            this.code = code;
            this.pwd = json.getString("pwd");
        } catch (JSONException e) {
        }
    }

}
