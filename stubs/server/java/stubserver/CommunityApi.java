package stubserver;

import java.util.Map;

/** Buyer shows, comments, likes and messages. */
final class CommunityApi {
    private CommunityApi() {
    }

    static void register(Map<String, Handler> routes, Store store) {
    }
}
