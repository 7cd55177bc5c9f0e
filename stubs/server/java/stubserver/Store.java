package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server's state, in memory, seeded from /stubserver/seed.json on the classpath. */
final class Store {
    /** What seed.json holds. */
    private static final class Seed {
        List<User> users = new ArrayList<User>();
        List<LogisticsApi.Shipment> shipments = new ArrayList<LogisticsApi.Shipment>();
        List<HtmlApi.Page> htmlPages = new ArrayList<HtmlApi.Page>();
    }

    final List<User> users;
    final List<LogisticsApi.Shipment> shipments;
    final List<HtmlApi.Page> htmlPages;
    /** Feedback sent by users, in the order it came. */
    final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();
    /** token -> userId, issued at login. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** mobile -> the last SMS code sent to it, until it is used. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** ticket -> mobile: getMobile's stand-in for the real server's encrypted number. */
    private final Map<String, String> mobileTickets = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    /** One feedback message. */
    static final class Feedback {
        final String userId;
        final String content;
        final long time;

        Feedback(String userId, String content, long time) {
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    private Store(Seed seed) {
        users = seed.users;
        shipments = seed.shipments;
        htmlPages = seed.htmlPages;
    }

    /** Each area's own state (e.g. the catalogue), made once on first use by its no-argument constructor. */
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<Class<?>, Object>();

    synchronized <T> T part(Class<T> type) {
        Object p = parts.get(type);
        if (p == null) {
            try {
                p = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, p);
        }
        return type.cast(p);
    }

    static Store load() throws IOException {
        return new Store(readSeed("seed.json", Seed.class));
    }

    /** Reads a seed file beside this class on the classpath (stubserver/NAME). */
    static <T> T readSeed(String name, Class<T> type) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            throw new IOException("stubserver/" + name + " is not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, type);
        }
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userById(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return token;
    }

    User userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    String newMobileTicket(String mobile) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        mobileTickets.put(ticket, mobile);
        return ticket;
    }

    /** The mobile a ticket stands for, once; null when the ticket is unknown or used. */
    String takeMobileTicket(String ticket) {
        return mobileTickets.remove(ticket);
    }

    String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** True when code is the last one sent to mobile; a matching code is used up. */
    boolean useSmsCode(String mobile, String code) {
        return code != null && smsCodes.remove(mobile, code);
    }
}
