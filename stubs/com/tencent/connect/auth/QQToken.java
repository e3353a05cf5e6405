// Stand-in for the QQ SDK: the QQ session token; it holds an openid once a login answer came back.
package com.tencent.connect.auth;

public class QQToken {
    public String openid;
}
