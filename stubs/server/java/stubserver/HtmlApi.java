package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * app/servers/com/getHtml: the HTML pages the server keeps, by flag (0 积分兑换规则, 1 保障,
 * 3 常见问题, 4 用户协议, 5 隐私协议).
 */
final class HtmlApi {
    private HtmlApi() {
    }

    /** One page, as seeded. */
    static final class Page {
        int flag;
        String title;
        String content;
    }

    static void register(Map<String, Handler> routes, final Store store) {
        routes.put("app/servers/com/getHtml", new Handler() {
            public Object handle(Req req) throws ApiError {
                // flag -> data {title, content}
                String flag = req.required("flag");
                for (Page p : store.htmlPages) {
                    if (String.valueOf(p.flag).equals(flag)) {
                        Map<String, Object> data = new LinkedHashMap<String, Object>();
                        data.put("title", p.title);
                        data.put("content", p.content);
                        return data;
                    }
                }
                throw ApiError.bad("页面不存在: " + flag);
            }
        });
    }
}
