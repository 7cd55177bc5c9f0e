package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Points: a merchant gives a member points (app/sales/my/sales/recordUserStarNum) and lists what
 * they gave (app/sales/my/sales/list); star-chaser events and signing in at one on the spot for
 * its points (app/person/my/user/getMyStarcheaser, starcheaserDetail, getStarDetailById,
 * insertMyRecord).
 */
final class PointsApi {
    private final Store store;
    private final Accounts accounts;

    private PointsApi(Store store) {
        this.store = store;
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final PointsApi api = new PointsApi(store);
        routes.put("app/sales/my/sales/recordUserStarNum", api::recordUserStarNum);
        routes.put("app/sales/my/sales/list", api::salesList);
        routes.put("app/person/my/user/getMyStarcheaser", new Handler() {
            public Object handle(Req req) throws ApiError {
                // page -> data {records: [{starcheaserId, title, createTime, coverImage}]}: the
                // events the user signed in at, latest sign-in first
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                for (int i = api.accounts.signIns.size() - 1; i >= 0; i--) {
                    Accounts.SignIn s = api.accounts.signIns.get(i);
                    if (s.userId.equals(req.user.userId)) {
                        Accounts.Starcheaser e = api.accounts.starcheaser(s.starcheaserId);
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("starcheaserId", e.starcheaserId);
                        m.put("title", e.title);
                        m.put("createTime", e.createTime);
                        m.put("coverImage", req.url(e.coverImage));
                        mine.add(m);
                    }
                }
                return CatalogApi.records(Req.page(mine, req.page(), Accounts.PAGE_SIZE));
            }
        });
        routes.put("app/person/my/user/starcheaserDetail", new Handler() {
            public Object handle(Req req) throws ApiError {
                // starcheaserId -> data {title, createTime, flag, content, url}
                Accounts.Starcheaser e = api.event(req);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("title", e.title);
                data.put("createTime", e.createTime);
                data.put("flag", e.flag);
                data.put("content", e.content);
                data.put("url", e.url);
                return data;
            }
        });
        routes.put("app/person/my/user/getStarDetailById", new Handler() {
            public Object handle(Req req) throws ApiError {
                // starcheaserId -> data {rule, createTime, content, integralNum, exist (1: signed in)}
                Accounts.Starcheaser e = api.event(req);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("rule", e.rule);
                data.put("createTime", e.createTime);
                data.put("content", e.content);
                data.put("integralNum", e.integralNum);
                data.put("exist", api.accounts.signIn(req.user.userId, e.starcheaserId) == null ? 0 : 1);
                return data;
            }
        });
        routes.put("app/person/my/user/insertMyRecord", api::insertMyRecord);
    }


    private Accounts.Starcheaser event(Req req) throws ApiError {
        Accounts.Starcheaser e = accounts.starcheaser(req.required("starcheaserId"));
        if (e == null) {
            throw ApiError.bad("活动不存在");
        }
        return e;
    }

    private static User merchant(Req req) throws ApiError {
        if (!"SALES".equals(req.user.userType)) {
            throw ApiError.bad("仅商户可以使用");
        }
        return req.user;
    }

    /** recordUserId (the member's uid from their QR code), starNum, remark -> data null. */
    private Object recordUserStarNum(Req req) throws ApiError {
        User merchant = merchant(req);
        User member = store.userById(req.required("recordUserId"));
        if (member == null || !"MEMBER".equals(member.userType)) {
            throw ApiError.bad("会员不存在");
        }
        int starNum;
        try {
            starNum = Integer.parseInt(req.required("starNum"));
        } catch (NumberFormatException e) {
            throw ApiError.bad("积分数量不正确");
        }
        if (starNum <= 0) {
            throw ApiError.bad("赠送积分须大于0");
        }
        Accounts.Grant g = new Accounts.Grant();
        g.salesId = merchant.userId;
        g.userId = member.userId;
        g.starNum = starNum;
        g.remark = req.required("remark");
        g.createTime = Accounts.now();
        accounts.grants.add(g);
        accounts.addPoints(member, starNum);
        return null;
    }

    /** page -> data {records: [{nickName, mobile, avatar, starNum}]}: the merchant's gifts, newest first. */
    private Object salesList(Req req) throws ApiError {
        User merchant = merchant(req);
        List<Map<String, Object>> given = new ArrayList<Map<String, Object>>();
        for (int i = accounts.grants.size() - 1; i >= 0; i--) {
            Accounts.Grant g = accounts.grants.get(i);
            if (g.salesId.equals(merchant.userId)) {
                User member = store.userById(g.userId);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("nickName", member.nickName);
                m.put("mobile", member.mobile);
                m.put("avatar", member.avatar);
                m.put("starNum", String.valueOf(g.starNum));
                given.add(m);
            }
        }
        return CatalogApi.records(Req.page(given, req.page(), Accounts.PAGE_SIZE));
    }

    /**
     * starcheaserId, starNum (the points the screen showed), lat, lon -> data null: signed in, once
     * an event, within its radius; the event's points go to the user.
     */
    private Object insertMyRecord(Req req) throws ApiError {
        Accounts.Starcheaser e = event(req);
        if (accounts.signIn(req.user.userId, e.starcheaserId) != null) {
            throw ApiError.bad("您已签到");
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(req.required("lat"));
            lon = Double.parseDouble(req.required("lon"));
        } catch (NumberFormatException | ApiError ex) {
            throw ApiError.bad("获取位置失败");
        }
        if (Accounts.distance(lat, lon, e.lat, e.lon) > e.radius) {
            throw ApiError.bad("不在活动签到范围内");
        }
        Accounts.SignIn s = new Accounts.SignIn();
        s.userId = req.user.userId;
        s.starcheaserId = e.starcheaserId;
        s.lat = lat;
        s.lon = lon;
        s.createTime = Accounts.now();
        accounts.signIns.add(s);
        accounts.addPoints(req.user, e.integralNum);
        return null;
    }
}
