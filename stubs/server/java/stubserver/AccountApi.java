package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Accounts and profile: app/login/registerAccount, app/common/resetPwdBySmsCode,
 * app/user/bindMobile, changeMobile, resetPwdByOldPwd, updateMine, app/common/get_version,
 * app/person/my/rong/token, app/person/my/user/verMoi and shars (with the invite page it shares),
 * app/cards/my/sharsTDC (the member's code a merchant scans).
 * Also registers the area's other handlers: uploads (FileApi), addresses (AddressApi), membership
 * and shops (MemberApi), points and sign-ins (PointsApi).
 */
final class AccountApi {
    private final Store store;
    private final Accounts accounts;

    private AccountApi(Store store) {
        this.store = store;
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final AccountApi api = new AccountApi(store);
        routes.put("app/login/registerAccount", api::registerAccount);
        routes.put("app/common/resetPwdBySmsCode", new Handler() {
            public Object handle(Req req) throws ApiError {
                // mobile, smsCode, newPassword -> data null
                String mobile = req.required("mobile");
                String password = checkPassword(req.required("newPassword"));
                User user = api.store.userByMobile(mobile);
                if (user == null) {
                    throw ApiError.bad("该手机号未注册");
                }
                api.checkSmsCode(mobile, req.required("smsCode"));
                user.password = password;
                return null;
            }
        });
        routes.put("app/user/bindMobile", new Handler() {
            public Object handle(Req req) throws ApiError {
                // mobile, smsCode -> data null: an account signed in without a number (WeChat) gets one
                return api.setMobile(req);
            }
        });
        routes.put("app/user/changeMobile", new Handler() {
            public Object handle(Req req) throws ApiError {
                // mobile, smsCode -> data null
                return api.setMobile(req);
            }
        });
        routes.put("app/user/resetPwdByOldPwd", new Handler() {
            public Object handle(Req req) throws ApiError {
                // oldPassword, newPassword -> data null
                User user = signedIn(api.store, req);
                String password = checkPassword(req.required("newPassword"));
                if (!req.required("oldPassword").equals(user.password)) {
                    throw ApiError.bad("原密码错误");
                }
                user.password = password;
                return null;
            }
        });
        routes.put("app/user/updateMine", api::updateMine);
        routes.put("app/common/get_version", new Handler() {
            public Object handle(Req req) throws ApiError {
                // verCode (the platform) -> data VersionBean.DataBean, the APK's path made absolute
                if (!"android".equals(req.required("verCode"))) {
                    throw ApiError.bad("不支持的平台");
                }
                Gson gson = new Gson();
                Accounts.Version v = gson.fromJson(gson.toJson(api.accounts.version), Accounts.Version.class);
                v.verUrl = req.url(v.verUrl);
                return v;
            }
        });
        routes.put("app/person/my/rong/token", new Handler() {
            public Object handle(Req req) {
                // -> data {token}: the IM stand-in takes the token as the user's IM id
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("token", req.user.userId);
                return data;
            }
        });
        routes.put("app/person/my/user/verMoi", new Handler() {
            public Object handle(Req req) {
                // -> data {isBind}: 1 when the signed-in account has a mobile number
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("isBind", isEmpty(req.user.mobile) ? 0 : 1);
                return data;
            }
        });
        routes.put("app/person/my/user/shars", api::shars);
        routes.put("app/cards/my/sharsTDC", new Handler() {
            public Object handle(Req req) {
                // -> data {img}: the member's code for a merchant to scan, in the form
                // AdminGiveItegralActivity reads (uid, avatar, nickname, mobile)
                User u = req.user;
                String code = "uid=" + u.userId + "&avatar=" + req.url(u.avatar) + "&nickname=" + u.nickName
                        + "&mobile=" + u.mobile;
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("img", Base64.getEncoder().encodeToString(qrPng(code, 300)));
                return data;
            }
        });
        routes.put("invite", api::invitePage);
        FileApi.register(routes, store);
        AddressApi.register(routes, store);
        MemberApi.register(routes, store);
        PointsApi.register(routes, store);
    }

    /** The user a path outside "/my/" acts for, from its token. */
    static User signedIn(Store store, Req req) throws ApiError {
        User user = store.userByToken(req.token);
        if (user == null) {
            throw new ApiError(ApiError.NO_LOGIN, "请先登录");
        }
        return user;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String checkMobile(String mobile) throws ApiError {
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.bad("手机号不合法");
        }
        return mobile;
    }

    static String checkPassword(String password) throws ApiError {
        if (password.length() < 6 || password.length() > 20) {
            throw ApiError.bad("密码长度为6-20位");
        }
        return password;
    }

    /** Uses up the code; refuses a code that is not the last one sent to the number. */
    private void checkSmsCode(String mobile, String code) throws ApiError {
        if (!store.useSmsCode(mobile, code)) {
            throw ApiError.bad("验证码错误");
        }
    }

    /**
     * telephone, password, smsCode, handlerName -> data {access_token, userType}: a new member
     * account, already signed in.
     */
    private Object registerAccount(Req req) throws ApiError {
        String mobile = checkMobile(req.required("telephone"));
        String password = checkPassword(req.required("password"));
        if (store.userByMobile(mobile) != null) {
            throw ApiError.bad("该手机号已注册");
        }
        checkSmsCode(mobile, req.required("smsCode"));
        User user = newMember(store, mobile, "用户" + mobile.substring(7), "");
        user.password = password;
        return LoginApi.token(store, user);
    }

    /** A new member account with no points; mobile is null for one made by a WeChat sign-in. */
    static User newMember(Store store, String mobile, String nickName, String avatar) {
        int last = 0;
        for (User u : store.users) {
            last = Math.max(last, Integer.parseInt(u.userId));
        }
        User user = new User();
        user.userId = String.valueOf(last + 1);
        user.mobile = mobile;
        user.nickName = nickName;
        user.avatar = avatar;
        user.userType = "MEMBER";
        user.sex = "";
        store.part(Accounts.class).addPoints(user, 0);
        store.users.add(user);
        return user;
    }

    /** mobile, smsCode -> data null: the signed-in user's number becomes mobile. */
    private Object setMobile(Req req) throws ApiError {
        User user = signedIn(store, req);
        String mobile = checkMobile(req.required("mobile"));
        if (mobile.equals(user.mobile)) {
            throw ApiError.bad("新手机号与当前手机号相同");
        }
        if (store.userByMobile(mobile) != null) {
            throw ApiError.bad("该手机号已被其他账号使用");
        }
        checkSmsCode(mobile, req.required("smsCode"));
        user.mobile = mobile;
        return null;
    }

    /** What updateMine's params JSON holds. */
    private static final class Mine {
        String nickName;
        String sex;
        String avatar;
    }

    /** id (the user's own), params {nickName, sex, avatar (left out: unchanged)} -> data null. */
    private Object updateMine(Req req) throws ApiError {
        User user = signedIn(store, req);
        if (!user.userId.equals(req.required("id"))) {
            throw ApiError.bad("只能修改自己的资料");
        }
        Mine mine;
        try {
            mine = new Gson().fromJson(req.required("params"), Mine.class);
        } catch (JsonParseException e) {
            throw ApiError.bad("参数格式错误: params");
        }
        if (mine == null || isEmpty(mine.nickName)) {
            throw ApiError.bad("请输入昵称");
        }
        String nickName = mine.nickName.trim();
        if (nickName.length() > 16) {
            throw ApiError.bad("昵称不能超过16个字");
        }
        if (!"0".equals(mine.sex) && !"1".equals(mine.sex)) {
            throw ApiError.bad("请选择性别");
        }
        user.nickName = nickName;
        user.sex = mine.sex;
        if (!isEmpty(mine.avatar)) {
            user.avatar = mine.avatar;
        }
        return null;
    }

    /** -> data {img (base64 PNG of a QR code of url), title, content, url (the user's invite page)}. */
    private Object shars(Req req) {
        String url = req.base + "invite?userId=" + req.user.userId;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("img", Base64.getEncoder().encodeToString(qrPng(url, 300)));
        data.put("title", accounts.share.title);
        data.put("content", accounts.share.content);
        data.put("url", url);
        return data;
    }

    /** invite?userId=: the page a shared invitation opens. */
    private Object invitePage(Req req) throws ApiError {
        User inviter = store.userById(req.required("userId"));
        if (inviter == null) {
            throw ApiError.bad("邀请人不存在");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + accounts.share.title
                + "</title></head><body><h3>" + inviter.nickName + " 邀请您加入</h3><p>"
                + accounts.share.content + "</p></body></html>";
        return new StubServer.Bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A black-on-white QR code of text, size pixels square, as PNG bytes. */
    static byte[] qrPng(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
