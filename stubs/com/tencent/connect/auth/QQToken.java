// Stand-in for the QQ SDK: the QQ session token (never authorised here).
package com.tencent.connect.auth;

public class QQToken {
}
