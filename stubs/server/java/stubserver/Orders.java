package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order area's state, seeded from stubserver/seed-order.json: carts, orders with their lines
 * and payments, coupons and who took them, the split-payment ratios, the billing providers'
 * merchant settings and the ways to earn points the grade page lists. An order is paid only by a
 * payment its billing provider confirmed (paid in the seed); nothing here marks one paid.
 */
final class Orders {
    /** Orders a page of the order list holds. */
    static final int PAGE_SIZE = 10;

    static final int CANCELLED = 0;
    static final int UNPAID = 1;
    static final int TO_SHIP = 2;
    static final int SHIPPED = 3;
    static final int RECEIVED = 4;
    static final int REVIEWED = 5;

    /** One line of a user's cart. */
    static final class CartLine {
        String shopCardId;
        String userId;
        String productStandId;
        int num;
    }

    static final class Order {
        String orderId;
        String orderNo;
        String userId;
        /** The star card bought, or "" for an order of products. */
        String cardId = "";
        /** See CANCELLED ... REVIEWED. */
        int state;
        /** How the user chose to pay: -1 not yet, 0 in full, 1 in parts (payRatios). */
        int payFlag = -1;
        boolean deleted;
        String userName;
        String mobile;
        String areaName;
        String addressInfo;
        String leaveMsg = "";
        List<Line> lines = new ArrayList<Line>();
        String totalAmount;
        String freightAmount;
        String couponAmount;
        /** totalAmount + freightAmount - couponAmount, never below 0.00. */
        String payAmount;
        /** The coupon used, or "". */
        String couponUserId = "";
        /** The courier company once shipped, else "". */
        String freighType = "";
        String downTime;
        String payTime = "";
        String sendTime = "";
        String receiveTime = "";
        List<Payment> payments = new ArrayList<Payment>();
    }

    /** One product line of an order; productPrice is the price charged for one. */
    static final class Line {
        String orderDetailsId;
        String productId;
        String productStandId;
        String productName;
        String productPrice;
        int num;
        boolean evaluated;
        /** The buyer's review, shown on the product page only when public. */
        String comment = "";
    }

    /** A payment started with a billing provider; paid only when the provider confirmed it. */
    static final class Payment {
        String tradeNo;
        /** 0 the whole order, else the number of the part (1, 2, 3). */
        int payment;
        String payAmount;
        /** The provider: "0" WeChat, "1" Alipay. */
        String payFlag;
        boolean paid;
        String updateTime;
    }

    static final class Coupon {
        String couponId;
        /** 1 any one line reaching withAmount, 2 the lines of productId reaching it, 3 no threshold. */
        int couponType;
        String productId = "";
        String couponAmount;
        String withAmount;
        String expiryEndTime;
        /** How many may still be taken. */
        int left;
    }

    /** A coupon a user took; orderId names the order that used it, "" while unused. */
    static final class UserCoupon {
        String couponUserId;
        String couponId;
        String userId;
        String orderId = "";
    }

    /** A way to earn points, as the grade page lists it (flag: 0 shop, 1 star cards, 2 star stations). */
    static final class EarnWay {
        String flag;
        String icon;
        String title;
        String subTitle;
        String buttonText;
    }

    /** WeChat Pay merchant settings: the app id, the merchant id and the key that signs. */
    static final class WxMerchant {
        String appId;
        String mchId;
        String apiKey;
    }

    /** Alipay merchant settings: the app id and where Alipay would send its notice. */
    static final class AlipayMerchant {
        String appId;
        String notifyUrl;
    }

    /** What seed-order.json holds. */
    private static final class Seed {
        List<String> payRatios;
        WxMerchant wxPay;
        AlipayMerchant alipay;
        List<EarnWay> earnWays;
        List<Coupon> coupons;
        List<UserCoupon> userCoupons;
        List<CartLine> carts;
        List<Order> orders;
    }

    /** The share of each part of a split payment, first part first; they add up to 1. */
    final List<String> payRatios;
    final WxMerchant wxPay;
    final AlipayMerchant alipay;
    final List<EarnWay> earnWays;
    final List<Coupon> coupons;
    /** Oldest first. */
    final List<UserCoupon> userCoupons;
    /** Oldest first. */
    final List<CartLine> carts;
    /** Oldest first. */
    final List<Order> orders;
    private int lastId;

    Orders() {
        Seed seed;
        try {
            seed = Store.readSeed("seed-order.json", Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        payRatios = seed.payRatios;
        wxPay = seed.wxPay;
        alipay = seed.alipay;
        earnWays = seed.earnWays;
        coupons = seed.coupons;
        userCoupons = seed.userCoupons;
        carts = seed.carts;
        orders = seed.orders;
        // new ids (orders, lines, cart lines, taken coupons) follow the largest seeded one
        for (Order o : orders) {
            lastId = Math.max(lastId, Integer.parseInt(o.orderId));
            for (Line l : o.lines) {
                lastId = Math.max(lastId, Integer.parseInt(l.orderDetailsId));
            }
        }
        for (CartLine c : carts) {
            lastId = Math.max(lastId, Integer.parseInt(c.shopCardId));
        }
        for (UserCoupon u : userCoupons) {
            lastId = Math.max(lastId, Integer.parseInt(u.couponUserId));
        }
    }

    synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** The user's order (deleted ones too), or null. */
    Order order(String userId, String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId) && o.userId.equals(userId)) {
                return o;
            }
        }
        return null;
    }

    /** The user's cart line, or null. */
    CartLine cartLine(String userId, String shopCardId) {
        for (CartLine c : carts) {
            if (c.shopCardId.equals(shopCardId) && c.userId.equals(userId)) {
                return c;
            }
        }
        return null;
    }

    Coupon coupon(String couponId) {
        for (Coupon c : coupons) {
            if (c.couponId.equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    /** The user's unused coupons that have not expired, oldest first. */
    List<UserCoupon> usableCoupons(String userId) {
        List<UserCoupon> list = new ArrayList<UserCoupon>();
        for (UserCoupon u : userCoupons) {
            if (u.userId.equals(userId) && u.orderId.isEmpty() && !expired(coupon(u.couponId))) {
                list.add(u);
            }
        }
        return list;
    }

    static boolean expired(Coupon c) {
        return c.expiryEndTime.compareTo(now()) < 0;
    }

    /** What the order's confirmed payments add up to. */
    static BigDecimal paid(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Payment p : o.payments) {
            if (p.paid) {
                sum = sum.add(new BigDecimal(p.payAmount));
            }
        }
        return sum;
    }

    /** The amounts of the parts of a split payment: each its ratio of the whole, the last what is left. */
    List<BigDecimal> parts(Order o) {
        BigDecimal total = new BigDecimal(o.payAmount);
        List<BigDecimal> parts = new ArrayList<BigDecimal>();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < payRatios.size(); i++) {
            BigDecimal part = i == payRatios.size() - 1 ? total.subtract(sum)
                    : money(total.multiply(new BigDecimal(payRatios.get(i))));
            parts.add(part);
            sum = sum.add(part);
        }
        return parts;
    }

    /** Whether the numbered part (0: the whole order) has been paid. */
    static boolean partPaid(Order o, int payment) {
        for (Payment p : o.payments) {
            if (p.payment == payment && p.paid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the unpaid orders whose time to pay (the catalogue's parameter "2", in hours) has
     * run out: their stock and coupons go back.
     */
    synchronized void expireUnpaid(Catalog catalog) {
        long hours = Long.parseLong(catalog.param("2"));
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.state == UNPAID && paid(o).signum() == 0 && time(o.downTime) + hours * 3600000L <= now) {
                cancel(o, catalog);
            }
        }
    }

    /** Cancels an unpaid order: its stock and its coupon go back. */
    synchronized void cancel(Order o, Catalog catalog) {
        catalog.putBackStock(standNums(o));
        for (UserCoupon u : userCoupons) {
            if (u.orderId.equals(o.orderId)) {
                u.orderId = "";
            }
        }
        o.state = CANCELLED;
    }

    /** The order's quantities by spec. */
    static Map<String, Integer> standNums(Order o) {
        Map<String, Integer> nums = new LinkedHashMap<String, Integer>();
        for (Line l : o.lines) {
            Integer n = nums.get(l.productStandId);
            nums.put(l.productStandId, (n == null ? 0 : n) + l.num);
        }
        return nums;
    }

    static int count(Order o) {
        int n = 0;
        for (Line l : o.lines) {
            n += l.num;
        }
        return n;
    }

    /** Money with two decimals, rounded half up. */
    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time: " + text, e);
        }
    }
}
