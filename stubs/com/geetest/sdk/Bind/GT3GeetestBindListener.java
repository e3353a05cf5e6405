// Stand-in for the Geetest SDK: captcha callbacks, all optional.
package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

public abstract class GT3GeetestBindListener {
    public boolean gt3SetIsCustom() {
        return false;
    }

    public void gt3DialogReady() {
    }

    public void gt3DialogOnError(String error) {
    }

    public void gt3DialogSuccessResult(String result) {
    }

    public void gt3GetDialogResult(String result) {
    }

    public void gt3GetDialogResult(boolean status, String result) {
    }

    public void gt3GeetestStatisticsJson(JSONObject json) {
    }

    public Map<String, String> gt3SecondResult() {
        return null;
    }

    public Map<String, String> gt3CaptchaApi1() {
        return null;
    }

    public void gt3FirstResult(JSONObject api1Result) {
    }

    public void gt3CloseDialog(int num) {
    }
}
