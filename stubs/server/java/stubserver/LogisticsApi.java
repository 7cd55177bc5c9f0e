package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * app/servers/com/logistics: an order's shipment trace, in the courier-tracking shape the app's
 * CustomHttpWuliuListener reads ({"message":"ok","status":...,"com","nu","state","data":[...]}),
 * not the usual envelope.
 */
final class LogisticsApi {
    private LogisticsApi() {
    }

    /** One order's shipment, as seeded. */
    static final class Shipment {
        String orderId;
        String com;
        String nu;
        String state;
        List<Map<String, String>> data;
    }

    static void register(Map<String, Handler> routes, final Store store) {
        routes.put("app/servers/com/logistics", new Handler() {
            public Object handle(Req req) throws ApiError {
                String orderId = req.required("orderId");
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                for (Shipment s : store.shipments) {
                    if (s.orderId.equals(orderId)) {
                        m.put("message", "ok");
                        m.put("status", "200");
                        m.put("com", s.com);
                        m.put("nu", s.nu);
                        m.put("state", s.state);
                        m.put("data", s.data);
                        return new StubServer.Raw(m);
                    }
                }
                m.put("message", "暂无物流信息");
                m.put("status", "400");
                return new StubServer.Raw(m);
            }
        });
    }
}
