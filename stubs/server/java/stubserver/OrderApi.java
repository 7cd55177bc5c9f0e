package stubserver;

import java.util.Map;

/** Cart, orders, payments, coupons and reviews. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Map<String, Handler> routes, Store store) {
    }
}
