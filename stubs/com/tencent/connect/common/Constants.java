// Stand-in for the QQ login SDK (not served by any registry): the request codes Tg_Three_Login compares.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
    public static final int REQUEST_API = 10100;
}
