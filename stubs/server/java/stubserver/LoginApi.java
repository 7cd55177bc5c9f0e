package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Phone numbers, SMS codes and sign-in (by SMS code, password or WeChat): app/common/getMobile, app/common/getSmsCode, app/login/token. */
final class LoginApi {
    private final Store store;

    private LoginApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> routes, Store store) {
        final LoginApi api = new LoginApi(store);
        routes.put("app/common/getMobile", api::getMobile);
        routes.put("app/common/getSmsCode", api::getSmsCode);
        routes.put("app/login/token", api::token);
    }

    /**
     * mobile -> data: the number in the form getSmsCode takes (the real server encrypts it; here
     * an opaque ticket, good for one getSmsCode).
     */
    private Object getMobile(Req req) throws ApiError {
        String mobile = req.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.bad("手机号不合法");
        }
        return store.newMobileTicket(mobile);
    }

    /** mobile (getMobile's answer), useType (REG, UPDATE, BIND) -> data null; the code goes by SMS. */
    private Object getSmsCode(Req req) throws ApiError {
        String mobile = store.takeMobileTicket(req.required("mobile"));
        if (mobile == null) {
            throw ApiError.bad("手机号无效，请重新获取验证码");
        }
        String code = store.newSmsCode(mobile);
        // No SMS goes out here: the code is only printed to standard output, whereas the real
        // server texts it to the number.
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /**
     * username (the mobile), password (the SMS code for accountType MOBILE, the password for
     * USERNAME), accountType -> data {access_token, userType}. For accountType WEIXIN username is
     * the WeChat openid, with nickName and avatar and no password: its account, or a new member
     * without a number, which binds one later (app/user/bindMobile).
     */
    private Object token(Req req) throws ApiError {
        String accountType = req.required("accountType");
        String mobile = req.required("username");
        if ("WEIXIN".equals(accountType)) {
            return token(store, weixinUser(mobile, CatalogApi.text(req.param("nickName")), CatalogApi.text(req.param("avatar"))));
        }
        String password = req.required("password");
        User user = store.userByMobile(mobile);
        if ("MOBILE".equals(accountType)) {
            if (!store.useSmsCode(mobile, password)) {
                throw ApiError.bad("验证码错误");
            }
            if (user == null) {
                throw ApiError.bad("该手机号未注册");
            }
        } else if ("USERNAME".equals(accountType)) {
            if (user == null || !password.equals(user.password)) {
                throw ApiError.bad("账号或密码错误");
            }
        } else {
            throw ApiError.bad("不支持的登录方式: " + accountType);
        }
        return token(store, user);
    }

    /** data {access_token, userType}: a new session of user. */
    static Map<String, Object> token(Store store, User user) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("access_token", store.newToken(user));
        data.put("userType", user.userType);
        return data;
    }

    /** The account signed in with this WeChat openid before, or a new member for it. */
    private User weixinUser(String openid, String nickName, String avatar) {
        for (User u : store.users) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        User user = AccountApi.newMember(store, null, nickName, avatar);
        user.openid = openid;
        return user;
    }
}
