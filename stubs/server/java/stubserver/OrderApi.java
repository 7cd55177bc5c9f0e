package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart, orders and reviews of bought products: app/homes/my/addShopCards, getShopCard, cartEdit,
 * deleteShopCard, getDefaultAddress, getFreight, addOrder, myGrade; app/cards/my/cardAddOrder;
 * app/person/my/user/myOrderList, detailOrder, deleteOrder, receiveOrder, orderProList,
 * orderComment, myBuyPro. Coupons are in CouponApi, payments in PayApi (both registered here).
 */
final class OrderApi {
    private final Orders orders;
    private final Catalog catalog;
    private final Accounts accounts;

    private OrderApi(Store store) {
        this.orders = store.part(Orders.class);
        this.catalog = store.part(Catalog.class);
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final OrderApi api = new OrderApi(store);
        routes.put("app/homes/my/addShopCards", api::addShopCards);
        routes.put("app/homes/my/getShopCard", api::getShopCard);
        routes.put("app/homes/my/cartEdit", api::cartEdit);
        routes.put("app/homes/my/deleteShopCard", api::deleteShopCard);
        routes.put("app/homes/my/getDefaultAddress", api::getDefaultAddress);
        routes.put("app/homes/my/getFreight", new Handler() {
            public Object handle(Req req) throws ApiError {
                // standListJson -> {allDeliveryCosts}
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("allDeliveryCosts", api.freight(standNums(api.catalog, req)).toPlainString());
                return data;
            }
        });
        routes.put("app/homes/my/addOrder", api::addOrder);
        routes.put("app/cards/my/cardAddOrder", api::cardAddOrder);
        routes.put("app/homes/my/myGrade", api::myGrade);
        routes.put("app/person/my/user/myOrderList", api::myOrderList);
        routes.put("app/person/my/user/detailOrder", api::detailOrder);
        routes.put("app/person/my/user/deleteOrder", api::deleteOrder);
        routes.put("app/person/my/user/receiveOrder", api::receiveOrder);
        routes.put("app/person/my/user/orderProList", api::orderProList);
        routes.put("app/person/my/user/orderComment", api::orderComment);
        routes.put("app/person/my/user/myBuyPro", api::myBuyPro);
        CouponApi.register(routes, store);
        PayApi.register(routes, store);
    }

    /** productId, standardId, buyNum -> message only: the spec joins the cart, or adds to its line. */
    private Object addShopCards(Req req) throws ApiError {
        Catalog.Stand s = catalog.stand(req.required("standardId"));
        if (s == null || !s.productId.equals(req.required("productId"))) {
            throw ApiError.bad("商品规格不存在");
        }
        int buyNum = number(req, "buyNum");
        Orders.CartLine line = null;
        for (Orders.CartLine c : orders.carts) {
            if (c.userId.equals(req.user.userId) && c.productStandId.equals(s.productStandId)) {
                line = c;
            }
        }
        if ((line == null ? 0 : line.num) + buyNum > s.repertory) {
            throw ApiError.bad("库存不足");
        }
        if (line == null) {
            line = new Orders.CartLine();
            line.shopCardId = orders.newId();
            line.userId = req.user.userId;
            line.productStandId = s.productStandId;
            orders.carts.add(line);
        }
        line.num += buyNum;
        return new StubServer.Raw(StubServer.envelope(StubServer.OK, "加入购物车成功", null));
    }

    /** brandId -> [{shopCardId, productId, standardId, productName, image, productPrice, shopPrice, buyNum, check}], newest first. */
    private Object getShopCard(Req req) {
        String brandId = CatalogApi.text(req.param("brandId"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Orders.CartLine c : orders.carts) {
            Catalog.Stand s = catalog.stand(c.productStandId);
            Catalog.Product p = catalog.product(s.productId);
            if (c.userId.equals(req.user.userId) && (brandId.isEmpty() || p.brandId.equals(brandId))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("shopCardId", c.shopCardId);
                m.put("productId", p.productId);
                m.put("standardId", s.productStandId);
                m.put("productName", p.productName);
                m.put("image", req.url(catalog.image(s)));
                m.put("productPrice", s.productPrice);
                m.put("shopPrice", s.shopPrice);
                m.put("buyNum", c.num);
                m.put("check", false);
                list.add(0, m);
            }
        }
        return list;
    }

    /** shopCardId, flag (1 one more, 0 one less) -> data null. */
    private Object cartEdit(Req req) throws ApiError {
        Orders.CartLine c = orders.cartLine(req.user.userId, req.required("shopCardId"));
        if (c == null) {
            throw ApiError.bad("购物车中没有该商品");
        }
        String flag = req.required("flag");
        if (flag.equals("1")) {
            if (c.num + 1 > catalog.stand(c.productStandId).repertory) {
                throw ApiError.bad("库存不足");
            }
            c.num++;
        } else if (flag.equals("0")) {
            if (c.num <= 1) {
                throw ApiError.bad("不能再减了");
            }
            c.num--;
        } else {
            throw ApiError.bad("参数不正确: flag");
        }
        return null;
    }

    /** shopCardIds ("3,7") -> data null: all of the lines, or none when one is not in the cart. */
    private Object deleteShopCard(Req req) throws ApiError {
        List<Orders.CartLine> gone = new ArrayList<Orders.CartLine>();
        for (String id : req.required("shopCardIds").split(",")) {
            Orders.CartLine c = orders.cartLine(req.user.userId, id.trim());
            if (c == null) {
                throw ApiError.bad("购物车中没有该商品");
            }
            gone.add(c);
        }
        orders.carts.removeAll(gone);
        return null;
    }

    /** -> {addressId, isDefault, userName, mobile, areaName, addressInfo}; isDefault "0" and the rest "" when the user has none. */
    private Object getDefaultAddress(Req req) {
        Accounts.Address a = accounts.defaultAddress(req.user.userId);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("addressId", a == null ? "" : a.addressId);
        data.put("isDefault", a == null ? "0" : "1");
        data.put("userName", a == null ? "" : a.userName);
        data.put("mobile", a == null ? "" : a.mobile);
        data.put("areaName", a == null ? "" : a.areaName);
        data.put("addressInfo", a == null ? "" : a.addressInfo);
        return data;
    }

    /**
     * standListJson ([{standId, num, productId}]) -> spec id -> number, lines of the same spec
     * added up; refuses an unknown spec, a spec of another product or a number below 1.
     */
    static Map<String, Integer> standNums(Catalog catalog, Req req) throws ApiError {
        Map<String, Integer> nums = new LinkedHashMap<String, Integer>();
        try {
            JsonArray lines = new JsonParser().parse(req.required("standListJson")).getAsJsonArray();
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                Catalog.Stand s = catalog.stand(line.get("standId").getAsString());
                if (s == null || (line.has("productId") && !s.productId.equals(line.get("productId").getAsString()))) {
                    throw ApiError.bad("商品规格不存在");
                }
                int num = line.get("num").getAsInt();
                if (num < 1) {
                    throw ApiError.bad("购买数量不正确");
                }
                Integer had = nums.get(s.productStandId);
                nums.put(s.productStandId, (had == null ? 0 : had) + num);
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException | NumberFormatException e) {
            throw ApiError.bad("参数不正确: standListJson");
        }
        if (nums.isEmpty()) {
            throw ApiError.bad("请选择商品");
        }
        return nums;
    }

    /** The freight of an order of products: each line's product's delivery costs, added up. */
    private BigDecimal freight(Map<String, Integer> nums) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (String standId : nums.keySet()) {
            sum = sum.add(new BigDecimal(catalog.product(catalog.stand(standId).productId).deliveryCosts));
        }
        return sum;
    }

    /**
     * addressId, couponUserId (may be empty), leaveMsg, standListJson -> {orderId, payAmount,
     * downTime}: an unpaid order at the specs' prices; its stock is taken and its specs leave the
     * cart. productCount is counted here from the lines.
     */
    private Object addOrder(Req req) throws ApiError {
        Orders.Order o = newOrder(req);
        Map<String, Integer> nums = standNums(catalog, req);
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        List<CouponApi.Item> items = new ArrayList<CouponApi.Item>();
        for (Map.Entry<String, Integer> e : nums.entrySet()) {
            Catalog.Stand s = catalog.stand(e.getKey());
            BigDecimal amount = new BigDecimal(s.productPrice).multiply(BigDecimal.valueOf(e.getValue()));
            items.add(new CouponApi.Item(s.productId, amount));
            total = total.add(amount);
        }
        place(req, o, nums, items, total, freight(nums));
        // what was ordered leaves the cart
        for (Iterator<Orders.CartLine> it = orders.carts.iterator(); it.hasNext(); ) {
            Orders.CartLine c = it.next();
            if (c.userId.equals(o.userId) && nums.containsKey(c.productStandId)) {
                it.remove();
            }
        }
        return submitted(o);
    }

    /** cardId, addressId, couponUserId, leaveMsg -> {orderId, payAmount, downTime}: an unpaid order of the star card's specs at the card's price. */
    private Object cardAddOrder(Req req) throws ApiError {
        Catalog.Card card = catalog.card(req.required("cardId"));
        if (card == null) {
            throw ApiError.bad("星卡不存在");
        }
        Orders.Order o = newOrder(req);
        o.cardId = card.cardId;
        Map<String, Integer> nums = new LinkedHashMap<String, Integer>();
        for (Catalog.CardItem i : card.items) {
            nums.put(i.productStandId, i.num);
        }
        List<CouponApi.Item> items = new ArrayList<CouponApi.Item>();
        items.add(new CouponApi.Item("", new BigDecimal(card.productPrice)));
        place(req, o, nums, items, new BigDecimal(card.productPrice), new BigDecimal(card.deliveryCosts));
        return submitted(o);
    }

    /** An order of the signed-in user to the address addressId names, dated now. */
    private Orders.Order newOrder(Req req) throws ApiError {
        String addressId = req.required("addressId");
        Accounts.Address a = null;
        for (Accounts.Address each : accounts.addresses) {
            if (each.addressId.equals(addressId) && each.userId.equals(req.user.userId)) {
                a = each;
            }
        }
        if (a == null) {
            throw ApiError.bad("收货地址不存在");
        }
        Orders.Order o = new Orders.Order();
        o.userId = req.user.userId;
        o.userName = a.userName;
        o.mobile = a.mobile;
        o.areaName = a.areaName;
        o.addressInfo = a.addressInfo;
        o.leaveMsg = CatalogApi.text(req.param("leaveMsg"));
        o.state = Orders.UNPAID;
        o.downTime = Orders.now();
        return o;
    }

    /**
     * Checks the coupon couponUserId names against the order's items, takes the stock (all or
     * none), and keeps the order with its lines and amounts; the coupon is then used.
     */
    private void place(Req req, Orders.Order o, Map<String, Integer> nums, List<CouponApi.Item> items,
                       BigDecimal total, BigDecimal freight) throws ApiError {
        String couponUserId = CatalogApi.text(req.param("couponUserId"));
        Orders.UserCoupon used = null;
        BigDecimal discount = BigDecimal.ZERO.setScale(2);
        if (!couponUserId.isEmpty()) {
            for (Orders.UserCoupon u : orders.usableCoupons(o.userId)) {
                if (u.couponUserId.equals(couponUserId)) {
                    used = u;
                }
            }
            if (used == null || !CouponApi.fits(orders.coupon(used.couponId), items)) {
                throw ApiError.bad("优惠券不可用");
            }
            discount = new BigDecimal(orders.coupon(used.couponId).couponAmount);
        }
        catalog.takeStock(nums);
        o.orderId = orders.newId();
        o.orderNo = "XY" + o.downTime.replaceAll("[^0-9]", "") + o.orderId;
        for (Map.Entry<String, Integer> e : nums.entrySet()) {
            Catalog.Stand s = catalog.stand(e.getKey());
            Orders.Line l = new Orders.Line();
            l.orderDetailsId = orders.newId();
            l.productId = s.productId;
            l.productStandId = s.productStandId;
            l.productName = catalog.product(s.productId).productName;
            l.productPrice = s.productPrice;
            l.num = e.getValue();
            o.lines.add(l);
        }
        BigDecimal pay = total.add(freight).subtract(discount);
        o.totalAmount = Orders.money(total).toPlainString();
        o.freightAmount = Orders.money(freight).toPlainString();
        o.couponAmount = Orders.money(discount).toPlainString();
        o.payAmount = Orders.money(pay.signum() < 0 ? BigDecimal.ZERO : pay).toPlainString();
        if (used != null) {
            used.orderId = o.orderId;
            o.couponUserId = used.couponUserId;
        }
        orders.orders.add(o);
    }

    private static Object submitted(Orders.Order o) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderId", o.orderId);
        data.put("payAmount", o.payAmount);
        data.put("downTime", o.downTime);
        return data;
    }

    /** -> {vipTitle, myNum, nextNum ("0" at the top grade), nextVipTitle, staInteList: [{flag, icon, title, subTitle, buttonText}]} */
    private Object myGrade(Req req) {
        User user = req.user;
        Accounts.Grade g = accounts.gradeFor(user.starNum);
        Accounts.Grade next = accounts.nextGrade(g);
        List<Map<String, Object>> ways = new ArrayList<Map<String, Object>>();
        for (Orders.EarnWay w : orders.earnWays) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("flag", w.flag);
            m.put("icon", req.url(w.icon));
            m.put("title", w.title);
            m.put("subTitle", w.subTitle);
            m.put("buttonText", w.buttonText);
            ways.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("vipTitle", g.vipTitle);
        data.put("myNum", String.valueOf(user.starNum));
        data.put("nextNum", next == null ? "0" : String.valueOf(next.minNum));
        data.put("nextVipTitle", next == null ? "" : next.vipTitle);
        data.put("staInteList", ways);
        return data;
    }

    /**
     * page, state (-1 all, 1 unpaid, 3 shipped, 4 done: received or reviewed) -> [{orderId,
     * orderNo, orderState, isPayFlag, productCount, payAmount, paidAmount, downTime, listPro:
     * [order lines]}], newest first.
     */
    private Object myOrderList(Req req) throws ApiError {
        int page = req.page();
        String state = req.required("state");
        orders.expireUnpaid(catalog);
        List<Orders.Order> mine = new ArrayList<Orders.Order>();
        for (Orders.Order o : orders.orders) {
            boolean shown = state.equals("-1") || String.valueOf(o.state).equals(state)
                    || (state.equals("4") && o.state == Orders.REVIEWED);
            if (o.userId.equals(req.user.userId) && !o.deleted && shown) {
                mine.add(0, o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Orders.Order o : Req.page(mine, page, Orders.PAGE_SIZE)) {
            List<Map<String, Object>> pros = new ArrayList<Map<String, Object>>();
            for (Orders.Line l : o.lines) {
                pros.add(line(req, l));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("orderId", o.orderId);
            m.put("orderNo", o.orderNo);
            m.put("orderState", o.state);
            m.put("isPayFlag", Orders.paid(o).signum() > 0 ? 1 : 0);
            m.put("productCount", Orders.count(o));
            m.put("payAmount", o.payAmount);
            m.put("paidAmount", Orders.money(Orders.paid(o)).toPlainString());
            m.put("downTime", o.downTime);
            m.put("listPro", pros);
            list.add(m);
        }
        return list;
    }

    /** The signed-in user's order that orderId names and that was not deleted. */
    private Orders.Order orderOf(Req req) throws ApiError {
        orders.expireUnpaid(catalog);
        Orders.Order o = orders.order(req.user.userId, req.required("orderId"));
        if (o == null || o.deleted) {
            throw ApiError.bad("订单不存在");
        }
        return o;
    }

    /** An order line as the order screens read it: productName, productNum, productPrice, and its spec's picture as image. */
    private Map<String, Object> line(Req req, Orders.Line l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("productName", l.productName);
        m.put("productNum", String.valueOf(l.num));
        m.put("productPrice", l.productPrice);
        m.put("image", req.url(catalog.image(catalog.stand(l.productStandId))));
        return m;
    }

    /** orderId -> the order as OrderDetailsBean reads it. */
    private Object detailOrder(Req req) throws ApiError {
        Orders.Order o = orderOf(req);
        List<Map<String, Object>> pros = new ArrayList<Map<String, Object>>();
        for (Orders.Line l : o.lines) {
            Map<String, Object> p = line(req, l);
            p.put("productId", l.productId);
            pros.add(p);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderId", o.orderId);
        data.put("orderNo", o.orderNo);
        data.put("orderState", o.state);
        data.put("isPayFlag", Orders.paid(o).signum() > 0 ? 1 : 0);
        data.put("payFlag", o.payFlag == 1 ? "分次支付" : o.payFlag == 0 ? "全款支付" : "");
        data.put("freighType", o.freighType);
        data.put("userName", o.userName);
        data.put("mobile", o.mobile);
        data.put("areaName", o.areaName);
        data.put("addressInfo", o.addressInfo);
        data.put("totalAmount", o.totalAmount);
        data.put("freightAmount", o.freightAmount);
        data.put("couponAmount", o.couponAmount);
        data.put("paidAmount", Orders.money(Orders.paid(o)).toPlainString());
        data.put("underLinePaid", "0.00");
        data.put("downTime", o.downTime);
        data.put("payTime", o.payTime);
        data.put("sendTime", o.sendTime);
        data.put("receiveTime", o.receiveTime);
        data.put("listPro", pros);
        return data;
    }

    /**
     * orderId -> data null: an unpaid order with nothing paid is cancelled (stock and coupon go
     * back) and leaves the list; a cancelled or finished one just leaves the list.
     */
    private Object deleteOrder(Req req) throws ApiError {
        Orders.Order o = orderOf(req);
        if (o.state == Orders.UNPAID && Orders.paid(o).signum() == 0) {
            orders.cancel(o, catalog);
        } else if (o.state != Orders.CANCELLED && o.state != Orders.RECEIVED && o.state != Orders.REVIEWED) {
            throw ApiError.bad("该订单当前不能删除");
        }
        o.deleted = true;
        return null;
    }

    /** orderId -> data null: a shipped order is received now. */
    private Object receiveOrder(Req req) throws ApiError {
        Orders.Order o = orderOf(req);
        if (o.state != Orders.SHIPPED) {
            throw ApiError.bad("订单不是待收货状态");
        }
        o.state = Orders.RECEIVED;
        o.receiveTime = Orders.now();
        return null;
    }

    /** orderId -> [{orderDetailsId, productName, productNum, productPrice, image, evaluatedState}] */
    private Object orderProList(Req req) throws ApiError {
        Orders.Order o = orderOf(req);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Orders.Line l : o.lines) {
            Map<String, Object> m = line(req, l);
            m.put("orderDetailsId", l.orderDetailsId);
            m.put("evaluatedState", l.evaluated ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    /**
     * orderDetailsId, content, isShow (1 public), imgJson ([{fileUrl}], optional) -> data null: a
     * line of a received order is reviewed once; a public review shows on the product's page. The
     * order is reviewed once all its lines are.
     */
    private Object orderComment(Req req) throws ApiError {
        String lineId = req.required("orderDetailsId");
        Orders.Order order = null;
        Orders.Line line = null;
        for (Orders.Order o : orders.orders) {
            for (Orders.Line l : o.lines) {
                if (l.orderDetailsId.equals(lineId) && o.userId.equals(req.user.userId) && !o.deleted) {
                    order = o;
                    line = l;
                }
            }
        }
        if (line == null) {
            throw ApiError.bad("订单商品不存在");
        }
        if (line.evaluated) {
            throw ApiError.bad("该商品已评价");
        }
        if (order.state != Orders.RECEIVED) {
            throw ApiError.bad("确认收货后才能评价");
        }
        String content = req.required("content");
        String images = images(req.param("imgJson"));
        line.evaluated = true;
        line.comment = content;
        if ("1".equals(req.param("isShow"))) {
            catalog.addReview(line.productId, req.user.userId, content, images);
        }
        boolean all = true;
        for (Orders.Line l : order.lines) {
            all &= l.evaluated;
        }
        if (all) {
            order.state = Orders.REVIEWED;
        }
        return null;
    }

    /** imgJson as the catalogue keeps a review's images: a JSON array of {fileUrl}, or "". */
    private static String images(String imgJson) throws ApiError {
        if (imgJson == null || imgJson.trim().isEmpty()) {
            return "";
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            for (JsonElement e : new JsonParser().parse(imgJson).getAsJsonArray()) {
                String url = e.getAsJsonObject().get("fileUrl").getAsString();
                if (url.trim().isEmpty()) {
                    throw ApiError.bad("图片地址不正确");
                }
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("fileUrl", url);
                list.add(m);
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            throw ApiError.bad("参数不正确: imgJson");
        }
        return list.isEmpty() ? "" : new Gson().toJson(list);
    }

    /** page -> {records: [{productId, productName, productNum, productPrice, image, check}]}: the lines of the user's paid orders, newest first. */
    private Object myBuyPro(Req req) throws ApiError {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (int i = orders.orders.size() - 1; i >= 0; i--) {
            Orders.Order o = orders.orders.get(i);
            if (o.userId.equals(req.user.userId) && o.state >= Orders.TO_SHIP) {
                for (Orders.Line l : o.lines) {
                    Map<String, Object> m = line(req, l);
                    m.put("productId", l.productId);
                    m.put("check", false);
                    records.add(m);
                }
            }
        }
        return CatalogApi.records(Req.page(records, req.page(), Orders.PAGE_SIZE));
    }

    /** A whole number field of at least 1. */
    private static int number(Req req, String name) throws ApiError {
        try {
            int n = Integer.parseInt(req.required(name));
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw ApiError.bad("购买数量不正确");
    }
}
