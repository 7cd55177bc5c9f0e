/*
 * Wraps an HTML fragment in a full page whose viewport matches the device width and whose CSS
 * keeps images inside the screen and breaks long words.
 */
package com.evnorix.xianyunyueqi.utils;

/**
 * WebView 加载富文本
 */
public class WebUtil {

    /**
     * 把接口返回的 HTML 片段包成完整页面：按屏宽显示，图片不超出屏幕
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:auto;height:auto;} body{margin:8px;word-wrap:break-word;}</style>"
                + "</head>";
        // A null body gives an empty page rather than the text "null".
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }
}
