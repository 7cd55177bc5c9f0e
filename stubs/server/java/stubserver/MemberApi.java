package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Membership and dealers' shops: app/person/my/user/myGrade, getVipList, applyEquity,
 * getApplyList, andShop, getShop. A member's grade follows their points (Accounts.gradeFor).
 */
final class MemberApi {
    private final Accounts accounts;

    private MemberApi(Store store) {
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final MemberApi api = new MemberApi(store);
        routes.put("app/person/my/user/myGrade", api::myGrade);
        routes.put("app/person/my/user/getVipList", new Handler() {
            public Object handle(Req req) {
                // -> data {records: [{vipTitle, content}]}, lowest grade first
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (Accounts.Grade g : api.accounts.grades) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("vipTitle", g.vipTitle);
                    m.put("content", g.content);
                    records.add(m);
                }
                return CatalogApi.records(records);
            }
        });
        routes.put("app/person/my/user/applyEquity", new Handler() {
            public Object handle(Req req) throws ApiError {
                // equityId -> data null: a pending application, one use of the equity
                Accounts.Equity e = api.accounts.equity(req.required("equityId"));
                if (e == null) {
                    throw ApiError.bad("权益不存在");
                }
                int left = api.accounts.equityLeft(req.user, e);
                if (left < 0) {
                    throw ApiError.bad("当前等级不能申请该权益，请升级");
                }
                if (left == 0) {
                    throw ApiError.bad("该权益次数已用完");
                }
                Accounts.Application a = new Accounts.Application();
                a.applyId = api.accounts.newId();
                a.userId = req.user.userId;
                a.equityId = e.equityId;
                a.createTime = Accounts.now();
                a.state = "0";
                api.accounts.applications.add(a);
                return null;
            }
        });
        routes.put("app/person/my/user/getApplyList", new Handler() {
            public Object handle(Req req) {
                // -> data {records: [{equTitle, equImage, createTime, state}]}, newest first
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (int i = api.accounts.applications.size() - 1; i >= 0; i--) {
                    Accounts.Application a = api.accounts.applications.get(i);
                    if (a.userId.equals(req.user.userId)) {
                        Accounts.Equity e = api.accounts.equity(a.equityId);
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("equTitle", e.equTitle);
                        m.put("equImage", req.url(e.equImage));
                        m.put("createTime", a.createTime);
                        m.put("state", a.state);
                        records.add(m);
                    }
                }
                return CatalogApi.records(records);
            }
        });
        routes.put("app/person/my/user/andShop", api::andShop);
        routes.put("app/person/my/user/getShop", new Handler() {
            public Object handle(Req req) {
                // -> data: the user's shop (ShopManagerBean.DataBean); shopName "" when they have none
                Accounts.Shop shop = api.accounts.shop(req.user.userId);
                if (shop == null) {
                    shop = new Accounts.Shop();
                    shop.userId = req.user.userId;
                    shop.shopName = "";
                    shop.linkTel = "";
                    shop.shopAddress = "";
                    shop.businessHours = "";
                    shop.businessScope = "";
                    shop.failReason = "";
                    shop.idCardFrondImage = "";
                    shop.idCardReverseImage = "";
                    shop.bussinessLicenseImage = "";
                    shop.shopImage = "";
                }
                return shop;
            }
        });
    }

    /**
     * -> data {vipGrade, vipTitle, vipImage, color, myNum (points), nextDistNum (points to the next
     * grade, 0 at the top), nextVipTitle, listVipEquity: [{equityId, equTitle, equImage, num (uses
     * left, -1 when the grade has none)}]}
     */
    private Object myGrade(Req req) {
        User user = req.user;
        Accounts.Grade g = accounts.gradeFor(user.starNum);
        Accounts.Grade next = accounts.nextGrade(g);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("vipGrade", g.vipGrade);
        data.put("vipTitle", g.vipTitle);
        data.put("vipImage", req.url(g.vipImage));
        data.put("color", g.color);
        data.put("myNum", user.starNum);
        data.put("nextDistNum", next == null ? 0 : next.minNum - user.starNum);
        data.put("nextVipTitle", next == null ? g.vipTitle : next.vipTitle);
        List<Map<String, Object>> equities = new ArrayList<Map<String, Object>>();
        for (Accounts.Equity e : accounts.equities) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("equityId", e.equityId);
            m.put("equTitle", e.equTitle);
            m.put("equImage", req.url(e.equImage));
            m.put("num", accounts.equityLeft(user, e));
            equities.add(m);
        }
        data.put("listVipEquity", equities);
        return data;
    }

    /**
     * shopName, shopAddress, lat, lon, linkTel, businessHours, businessScope, idCardFrondImage,
     * idCardReverseImage, bussinessLicenseImage, shopImage (JSON list of uploads) -> data null:
     * the user's shop, new or changed, waits for review again.
     */
    private Object andShop(Req req) throws ApiError {
        Accounts.Shop s = new Accounts.Shop();
        s.userId = req.user.userId;
        s.shopName = req.required("shopName");
        s.shopAddress = req.required("shopAddress");
        s.linkTel = req.required("linkTel");
        s.businessHours = req.required("businessHours");
        s.businessScope = req.required("businessScope");
        s.idCardFrondImage = req.required("idCardFrondImage");
        s.idCardReverseImage = req.required("idCardReverseImage");
        s.bussinessLicenseImage = req.required("bussinessLicenseImage");
        try {
            s.lat = Double.parseDouble(req.required("lat"));
            s.lon = Double.parseDouble(req.required("lon"));
        } catch (NumberFormatException | ApiError e) {
            throw ApiError.bad("请在地图上选择店铺位置");
        }
        String shopImage = req.required("shopImage");
        Object[] images;
        try {
            images = new Gson().fromJson(shopImage, Object[].class);
        } catch (JsonParseException e) {
            throw ApiError.bad("参数格式错误: shopImage");
        }
        if (images == null || images.length == 0) {
            throw ApiError.bad("请上传店铺照片");
        }
        s.shopImage = shopImage;
        s.state = 0;
        s.failReason = "";
        Accounts.Shop old = accounts.shop(s.userId);
        if (old != null) {
            accounts.shops.remove(old);
        }
        accounts.shops.add(s);
        return null;
    }
}
