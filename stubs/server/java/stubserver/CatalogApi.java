package stubserver;

import java.util.Map;

/** Products, brands, shops, the home page, star cards and collections. */
final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Map<String, Handler> routes, Store store) {
    }
}
