/* Part of the NoHttp replacement (see NoHttp). */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
