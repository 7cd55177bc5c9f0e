package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Payments: how an order is paid (app/person/my/user/payRatio, payOrderAll), what is left to pay
 * and what was paid (infoOrderPay, payRecord), and app/pay/getOrderInfo, which starts a payment
 * with WeChat Pay or Alipay and answers the parameters their SDKs take. A payment counts as paid
 * only when its provider confirms it, which no path here does: the app's word never pays an order.
 * Registered by OrderApi.
 */
final class PayApi {
    private final Store store;
    private final Orders orders;
    private final Catalog catalog;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final SecureRandom random = new SecureRandom();
    /** The merchant's Alipay signing key, made on first use. */
    private KeyPair alipayKey;

    private PayApi(Store store) {
        this.store = store;
        this.orders = store.part(Orders.class);
        this.catalog = store.part(Catalog.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final PayApi api = new PayApi(store);
        routes.put("app/person/my/user/payRatio", new Handler() {
            public Object handle(Req req) {
                // -> [{ratio, check}]: the parts of a split payment, first part first
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String ratio : api.orders.payRatios) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("ratio", ratio);
                    m.put("check", false);
                    list.add(m);
                }
                return list;
            }
        });
        routes.put("app/person/my/user/payOrderAll", api::payOrderAll);
        routes.put("app/person/my/user/infoOrderPay", api::infoOrderPay);
        routes.put("app/person/my/user/payRecord", api::payRecord);
        routes.put("app/pay/getOrderInfo", api::getOrderInfo);
    }

    private Orders.Order orderOf(User user, String orderId) throws ApiError {
        orders.expireUnpaid(catalog);
        Orders.Order o = orders.order(user.userId, orderId);
        if (o == null || o.deleted) {
            throw ApiError.bad("订单不存在");
        }
        return o;
    }

    /** orderId, payFlag (0 in full, 1 in parts) -> data null: how the unpaid order will be paid; fixed once something is paid. */
    private Object payOrderAll(Req req) throws ApiError {
        Orders.Order o = orderOf(req.user, req.required("orderId"));
        String flag = req.required("payFlag");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw ApiError.bad("参数不正确: payFlag");
        }
        if (o.state != Orders.UNPAID) {
            throw ApiError.bad("订单不是待付款状态");
        }
        int payFlag = Integer.parseInt(flag);
        if (payFlag != o.payFlag) {
            if (Orders.paid(o).signum() > 0) {
                throw ApiError.bad("订单已部分付款，不能更改付款方式");
            }
            // payments started the other way are dropped
            List<Orders.Payment> started = new ArrayList<Orders.Payment>();
            for (Orders.Payment p : o.payments) {
                if (!p.paid) {
                    started.add(p);
                }
            }
            o.payments.removeAll(started);
            o.payFlag = payFlag;
        }
        return null;
    }

    /** orderId -> {allMo, prepay, nopayList: [{payment, payAmount, check}]}: the parts not paid yet (payment 0: the whole order). */
    private Object infoOrderPay(Req req) throws ApiError {
        Orders.Order o = orderOf(req.user, req.required("orderId"));
        List<Map<String, Object>> nopay = new ArrayList<Map<String, Object>>();
        if (o.state == Orders.UNPAID) {
            if (o.payFlag == 1) {
                List<BigDecimal> parts = orders.parts(o);
                for (int n = 1; n <= parts.size(); n++) {
                    if (!Orders.partPaid(o, n)) {
                        nopay.add(part(n, parts.get(n - 1)));
                    }
                }
            } else {
                nopay.add(part(0, new BigDecimal(o.payAmount)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("allMo", o.payAmount);
        data.put("prepay", Orders.money(Orders.paid(o)).toPlainString());
        data.put("nopayList", nopay);
        return data;
    }

    private static Map<String, Object> part(int payment, BigDecimal amount) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("payment", payment);
        m.put("payAmount", amount.toPlainString());
        m.put("check", false);
        return m;
    }

    /** orderId -> {allMo, prepay, payList: [{payAmount, paystate (0 unpaid, 1 paid), payFlag (0 WeChat, 1 Alipay), payment, updateTime}]}, oldest first. */
    private Object payRecord(Req req) throws ApiError {
        Orders.Order o = orderOf(req.user, req.required("orderId"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Orders.Payment p : o.payments) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("payAmount", p.payAmount);
            m.put("paystate", p.paid ? 1 : 0);
            m.put("payFlag", p.payFlag);
            m.put("payment", p.payment);
            m.put("updateTime", p.updateTime);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("allMo", o.payAmount);
        data.put("prepay", Orders.money(Orders.paid(o)).toPlainString());
        data.put("payList", list);
        return data;
    }

    /**
     * handlerName "orderPayHandler", params {busId: orderId, payFlag: "0" the whole order or the
     * parts to pay ("1", "2,3,"), payId: 0 WeChat, 1 Alipay} -> data: for WeChat a JSON string
     * {appid, partnerid, prepayid, package, noncestr, timestamp, sign}, for Alipay the signed
     * order string its SDK's payV2 takes. The parts are kept as payments started, unpaid.
     */
    private Object getOrderInfo(Req req) throws ApiError {
        User user = AccountApi.signedIn(store, req);
        if (!"orderPayHandler".equals(req.required("handlerName"))) {
            throw ApiError.bad("参数不正确: handlerName");
        }
        String busId;
        String payFlag;
        int payId;
        try {
            JsonObject params = new JsonParser().parse(req.required("params")).getAsJsonObject();
            busId = params.get("busId").getAsString();
            payFlag = params.get("payFlag").getAsString();
            payId = params.get("payId").getAsInt();
        } catch (JsonParseException | IllegalStateException | NullPointerException | NumberFormatException e) {
            throw ApiError.bad("参数不正确: params");
        }
        if (payId == 2) {
            throw ApiError.bad("银联支付暂未开通");
        }
        if (payId != 0 && payId != 1) {
            throw ApiError.bad("支付方式不正确");
        }
        Orders.Order o = orderOf(user, busId);
        if (o.state != Orders.UNPAID) {
            throw ApiError.bad("订单不是待付款状态");
        }
        List<Integer> numbers = partNumbers(o, payFlag);
        List<BigDecimal> parts = orders.parts(o);
        String tradeNo = o.orderNo + "P" + (o.payments.size() + 1);
        BigDecimal amount = BigDecimal.ZERO;
        for (int n : numbers) {
            BigDecimal a = n == 0 ? new BigDecimal(o.payAmount) : parts.get(n - 1);
            amount = amount.add(a);
            started(o, n, a, String.valueOf(payId), tradeNo);
        }
        String subject = "闲云乐器订单 " + o.orderNo;
        return payId == 0 ? wxPayParams(tradeNo, amount) : alipayOrderString(tradeNo, amount, subject);
    }

    /**
     * The parts payFlag names, checked against how the order is paid: "0" is the whole order
     * (paid in full); else parts of a split payment not paid yet, each after the ones before it.
     */
    private List<Integer> partNumbers(Orders.Order o, String payFlag) throws ApiError {
        List<Integer> numbers = new ArrayList<Integer>();
        try {
            for (String s : payFlag.split(",")) {
                if (!s.trim().isEmpty() && !numbers.contains(Integer.parseInt(s.trim()))) {
                    numbers.add(Integer.parseInt(s.trim()));
                }
            }
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数不正确: payFlag");
        }
        if (numbers.isEmpty()) {
            throw ApiError.bad("请选择要支付的款项");
        }
        if (numbers.equals(Collections.singletonList(0))) {
            if (o.payFlag != 0) {
                throw ApiError.bad("请先选择全款支付");
            }
            return numbers;
        }
        if (o.payFlag != 1) {
            throw ApiError.bad("请先选择分次支付");
        }
        int count = orders.payRatios.size();
        for (int n : numbers) {
            if (n < 1 || n > count) {
                throw ApiError.bad("款项不存在");
            }
            if (Orders.partPaid(o, n)) {
                throw ApiError.bad("第" + n + "笔款已支付");
            }
            for (int before = 1; before < n; before++) {
                if (!Orders.partPaid(o, before) && !numbers.contains(before)) {
                    throw ApiError.bad("请先支付第" + before + "笔款");
                }
            }
        }
        Collections.sort(numbers);
        return numbers;
    }

    /** Keeps a started payment of a part: a new one, or the part's earlier unpaid one started again. */
    private static void started(Orders.Order o, int payment, BigDecimal amount, String provider, String tradeNo) {
        Orders.Payment p = null;
        for (Orders.Payment each : o.payments) {
            if (each.payment == payment && !each.paid) {
                p = each;
            }
        }
        if (p == null) {
            p = new Orders.Payment();
            p.payment = payment;
            o.payments.add(p);
        }
        p.tradeNo = tradeNo;
        p.payAmount = Orders.money(amount).toPlainString();
        p.payFlag = provider;
        p.paid = false;
        p.updateTime = Orders.now();
    }

    /**
     * WeChat Pay's app parameters, signed as WeChat Pay signs them (MD5 of the fields in name
     * order with the merchant key, upper case). The prepay id stands for the one WeChat's
     * unified order would give: WeChat Pay's service is outside and not called.
     */
    private String wxPayParams(String tradeNo, BigDecimal amount) {
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", orders.wxPay.appId);
        fields.put("partnerid", orders.wxPay.mchId);
        fields.put("prepayid", "wx" + Orders.now().replaceAll("[^0-9]", "") + hex(8));
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(orders.wxPay.apiKey);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : md5) {
                sign.append(String.format("%02X", b));
            }
            fields.put("sign", sign.toString());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return GSON.toJson(fields);
    }

    /**
     * The order string of Alipay's app payment (alipay.trade.app.pay): the fields in name order,
     * signed with the merchant's key (RSA2), values URL-encoded, the sign last.
     */
    private String alipayOrderString(String tradeNo, BigDecimal amount, String subject) {
        Map<String, String> biz = new LinkedHashMap<String, String>();
        biz.put("timeout_express", catalog.param("2") + "h");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", Orders.money(amount).toPlainString());
        biz.put("subject", subject);
        biz.put("out_trade_no", tradeNo);
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("app_id", orders.alipay.appId);
        fields.put("biz_content", GSON.toJson(biz));
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("notify_url", orders.alipay.notifyUrl);
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", Orders.now());
        fields.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey().getPrivate());
            rsa.update(plain.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(rsa.sign());
            return encoded.append("sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key pair is new on every run and held only in memory. Alipay checks the sign against the
     * public key the merchant registered, so it would refuse an order string signed with this key,
     * while this code returns that string all the same.
     */
    private synchronized KeyPair alipayKey() throws GeneralSecurityException {
        if (alipayKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, random);
            alipayKey = g.generateKeyPair();
        }
        return alipayKey;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte each : b) {
            s.append(String.format("%02x", each));
        }
        return s.toString();
    }
}
