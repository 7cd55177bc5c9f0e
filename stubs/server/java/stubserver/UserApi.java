package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The signed-in user's own data: app/person/my/user/getUserInfo. */
final class UserApi {
    private UserApi() {
    }

    static void register(Map<String, Handler> routes, Store store) {
        routes.put("app/person/my/user/getUserInfo", new Handler() {
            public Object handle(Req req) {
                return userInfo(req.user);
            }
        });
    }

    /** The fields LoginInfoBean.DataBean reads; all strings. */
    static Map<String, Object> userInfo(User u) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userId", u.userId);
        data.put("nickName", u.nickName);
        data.put("mobile", u.mobile);
        data.put("userType", u.userType);
        data.put("avatar", u.avatar);
        data.put("starNum", String.valueOf(u.starNum));
        data.put("sex", u.sex);
        data.put("vipGrade", u.vipGrade);
        return data;
    }
}
