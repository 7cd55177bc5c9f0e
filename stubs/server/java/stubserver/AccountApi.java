package stubserver;

import java.util.Map;

/** Accounts, profile, uploads, addresses, membership, points, sign-ins and the merchant's paths. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, Handler> routes, Store store) {
    }
}
