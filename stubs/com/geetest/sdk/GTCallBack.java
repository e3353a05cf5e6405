// Stand-in for the Geetest SDK: fired after gt3TestFinish() has closed the captcha.
package com.geetest.sdk;

public interface GTCallBack {
    void onCallBack();
}
