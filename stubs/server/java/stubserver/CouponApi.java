package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons: the ones to take (app/homes/my/getCoupon, addCoupon), the user's own
 * (app/person/my/user/getMyCoupon) and the ones an order may use (app/homes/my/getMyCoupon, and
 * app/cards/my/getMyCoupon for a star card). Registered by OrderApi.
 */
final class CouponApi {
    private final Orders orders;
    private final Catalog catalog;

    private CouponApi(Store store) {
        this.orders = store.part(Orders.class);
        this.catalog = store.part(Catalog.class);
    }

    /** What an order charges for: a product (or "" for a star card) and its amount. */
    static final class Item {
        final String productId;
        final BigDecimal amount;

        Item(String productId, BigDecimal amount) {
            this.productId = productId;
            this.amount = amount;
        }
    }

    static void register(Map<String, Handler> routes, Store store) {
        final CouponApi api = new CouponApi(store);
        routes.put("app/homes/my/getCoupon", api::getCoupon);
        routes.put("app/homes/my/addCoupon", api::addCoupon);
        routes.put("app/person/my/user/getMyCoupon", new Handler() {
            public Object handle(Req req) {
                // -> {records: [{productId, couponType, couponAmount, withAmount, endTime}]}, newest first
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (Orders.UserCoupon u : api.orders.usableCoupons(req.user.userId)) {
                    Orders.Coupon c = api.orders.coupon(u.couponId);
                    Map<String, Object> m = row(c);
                    m.put("productId", c.productId);
                    records.add(0, m);
                }
                return CatalogApi.records(records);
            }
        });
        routes.put("app/homes/my/getMyCoupon", new Handler() {
            public Object handle(Req req) throws ApiError {
                List<Item> items = new ArrayList<Item>();
                for (Map.Entry<String, Integer> e : OrderApi.standNums(api.catalog, req).entrySet()) {
                    Catalog.Stand s = api.catalog.stand(e.getKey());
                    items.add(new Item(s.productId, new BigDecimal(s.productPrice).multiply(BigDecimal.valueOf(e.getValue()))));
                }
                return api.forOrder(req, items);
            }
        });
        routes.put("app/cards/my/getMyCoupon", new Handler() {
            public Object handle(Req req) throws ApiError {
                // the star card's lines name the card as their standId
                List<Item> items = new ArrayList<Item>();
                items.add(new Item("", new BigDecimal(api.cardOf(req).productPrice)));
                return api.forOrder(req, items);
            }
        });
    }

    /**
     * Whether a coupon fits an order's items: type 1 when one item reaches withAmount, type 2 when
     * the items of its product together do, type 3 (no threshold) when the whole order does.
     */
    static boolean fits(Orders.Coupon c, List<Item> items) {
        BigDecimal with = new BigDecimal(c.withAmount);
        BigDecimal sum = BigDecimal.ZERO;
        boolean any = false;
        for (Item i : items) {
            if (c.couponType == 1 && i.amount.compareTo(with) >= 0) {
                return true;
            }
            if (c.couponType == 3 || (c.couponType == 2 && i.productId.equals(c.productId))) {
                sum = sum.add(i.amount);
                any = true;
            }
        }
        return any && sum.compareTo(with) >= 0;
    }

    /** -> [{couponId, productId, couponType, couponAmount, withAmount, expiryEndTime}]: unexpired coupons left that the user has not taken. */
    private Object getCoupon(Req req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Orders.Coupon c : orders.coupons) {
            if (!Orders.expired(c) && c.left > 0 && !taken(req.user.userId, c)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("couponId", c.couponId);
                m.put("productId", c.productId);
                m.put("couponType", c.couponType);
                m.put("couponAmount", c.couponAmount);
                m.put("withAmount", c.withAmount);
                m.put("expiryEndTime", c.expiryEndTime);
                list.add(m);
            }
        }
        return list;
    }

    /** couponId -> message only: the user takes one, once. */
    private Object addCoupon(Req req) throws ApiError {
        Orders.Coupon c = orders.coupon(req.required("couponId"));
        if (c == null) {
            throw ApiError.bad("优惠券不存在");
        }
        if (Orders.expired(c)) {
            throw ApiError.bad("优惠券已过期");
        }
        if (taken(req.user.userId, c)) {
            throw ApiError.bad("您已领取过该优惠券");
        }
        if (c.left <= 0) {
            throw ApiError.bad("优惠券已领完");
        }
        c.left--;
        Orders.UserCoupon u = new Orders.UserCoupon();
        u.couponUserId = orders.newId();
        u.couponId = c.couponId;
        u.userId = req.user.userId;
        orders.userCoupons.add(u);
        return new StubServer.Raw(StubServer.envelope(StubServer.OK, "领取成功", null));
    }

    private boolean taken(String userId, Orders.Coupon c) {
        for (Orders.UserCoupon u : orders.userCoupons) {
            if (u.userId.equals(userId) && u.couponId.equals(c.couponId)) {
                return true;
            }
        }
        return false;
    }

    /** The star card the lines of standListJson name (each line's standId is the card's id). */
    private Catalog.Card cardOf(Req req) throws ApiError {
        Catalog.Card card = null;
        try {
            JsonArray lines = new JsonParser().parse(req.required("standListJson")).getAsJsonArray();
            for (JsonElement e : lines) {
                card = catalog.card(e.getAsJsonObject().get("standId").getAsString());
                if (card == null) {
                    break;
                }
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            throw ApiError.bad("参数不正确: standListJson");
        }
        if (card == null) {
            throw ApiError.bad("星卡不存在");
        }
        return card;
    }

    /** -> {yesList: [{couponUserId, couponType, couponAmount, withAmount, endTime, check}], cuListNo: [{couponType, couponAmount, withAmount, endTime}]} */
    private Object forOrder(Req req, List<Item> items) {
        List<Map<String, Object>> yes = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> no = new ArrayList<Map<String, Object>>();
        for (Orders.UserCoupon u : orders.usableCoupons(req.user.userId)) {
            Orders.Coupon c = orders.coupon(u.couponId);
            Map<String, Object> m = row(c);
            if (fits(c, items)) {
                m.put("couponUserId", u.couponUserId);
                m.put("check", false);
                yes.add(m);
            } else {
                no.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("yesList", yes);
        data.put("cuListNo", no);
        return data;
    }

    private static Map<String, Object> row(Orders.Coupon c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("couponType", c.couponType);
        m.put("couponAmount", c.couponAmount);
        m.put("withAmount", c.withAmount);
        m.put("endTime", c.expiryEndTime);
        return m;
    }
}
