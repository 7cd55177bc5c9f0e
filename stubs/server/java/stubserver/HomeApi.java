package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogue's other paths: the home page (app/homes/my/getHome), its sections' news
 * (getHomeList, getHomeDetail), the physical shops (getShopList, shop), star cards (app/cards/my/
 * cardList, myCard, cardProduct) and app/servers/com/getPar. Registered by CatalogApi.
 */
final class HomeApi {
    /** Entries a home section shows before its "more" list. */
    private static final int HOME_ENTRIES = 3;

    private final Catalog catalog;
    private final Accounts accounts;

    private HomeApi(Store store) {
        this.catalog = store.part(Catalog.class);
        this.accounts = store.part(Accounts.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final HomeApi api = new HomeApi(store);
        routes.put("app/homes/my/getHome", api::getHome);
        routes.put("app/homes/my/getShopList", api::getShopList);
        routes.put("app/homes/my/shop", api::shop);
        routes.put("app/homes/my/getHomeList", api::getHomeList);
        routes.put("app/homes/my/getHomeDetail", api::getHomeDetail);
        routes.put("app/cards/my/cardList", api::cardList);
        routes.put("app/cards/my/myCard", api::myCard);
        routes.put("app/cards/my/cardProduct", api::cardProduct);
        routes.put("app/servers/com/getPar", new Handler() {
            public Object handle(Req req) throws ApiError {
                // flag -> {value}
                String value = api.catalog.param(req.required("flag"));
                if (value == null) {
                    throw ApiError.bad("参数不存在: " + req.param("flag"));
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("value", value);
                return data;
            }
        });
    }

    /**
     * lon, lat -> {lbl, shop: the nearest {shopId, shopName, distance (metres)}, myNum (the
     * user's points), nextNum (points of the next grade, "0" at the top), homes: the sections
     * with their first entries (hdList)}
     */
    private Object getHome(Req req) throws ApiError {
        List<Map<String, Object>> shops = shopsByDistance(req, "");
        List<Map<String, Object>> homes = new ArrayList<Map<String, Object>>();
        for (Catalog.Section s : catalog.homes) {
            List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
            for (Catalog.Entry e : s.details.subList(0, Math.min(HOME_ENTRIES, s.details.size()))) {
                Map<String, Object> m = entryRow(req, e);
                m.put("content", e.content);
                entries.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("homeId", s.homeId);
            m.put("name", s.name);
            m.put("flag", s.flag);
            m.put("hdList", entries);
            homes.add(m);
        }
        // the grades are the account area's
        int points = req.user.starNum;
        Accounts.Grade next = accounts.nextGrade(accounts.gradeFor(points));
        Map<String, Object> shop = new LinkedHashMap<String, Object>();
        shop.put("shopId", shops.get(0).get("shopId"));
        shop.put("shopName", shops.get(0).get("shopName"));
        shop.put("distance", shops.get(0).get("distance"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("lbl", catalog.homeTitle);
        data.put("shop", shop);
        data.put("myNum", String.valueOf(points));
        data.put("nextNum", next == null ? "0" : String.valueOf(next.minNum));
        data.put("homes", homes);
        return data;
    }

    /** lon, lat, shopName (part of the name; empty: all) -> [{shopId, shopName, shopAddress, distance}], nearest first. */
    private Object getShopList(Req req) throws ApiError {
        return shopsByDistance(req, CatalogApi.text(req.param("shopName")));
    }

    private List<Map<String, Object>> shopsByDistance(Req req, String name) throws ApiError {
        double lon = coordinate(req, "lon");
        double lat = coordinate(req, "lat");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Shop s : catalog.shops) {
            if (s.shopName.contains(name)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("shopId", s.shopId);
                m.put("shopName", s.shopName);
                m.put("shopAddress", s.shopAddress);
                m.put("distance", String.valueOf(Math.round(metres(lat, lon, s.lat, s.lon))));
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance")));
            }
        });
        return list;
    }

    private static double coordinate(Req req, String field) throws ApiError {
        try {
            return Double.parseDouble(req.required(field));
        } catch (NumberFormatException e) {
            throw ApiError.bad("位置不正确: " + field);
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** shopId -> {shopName, shopImage (JSON array of {fileUrl}), businessScope, businessHours, linkTel, shopAddress, lat, lon} */
    private Object shop(Req req) throws ApiError {
        String shopId = req.required("shopId");
        for (Catalog.Shop s : catalog.shops) {
            if (s.shopId.equals(shopId)) {
                List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
                for (String url : s.images) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("fileUrl", req.url(url));
                    images.add(m);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("shopName", s.shopName);
                data.put("shopImage", new Gson().toJson(images));
                data.put("businessScope", s.businessScope);
                data.put("businessHours", s.businessHours);
                data.put("linkTel", s.linkTel);
                data.put("shopAddress", s.shopAddress);
                data.put("lat", String.valueOf(s.lat));
                data.put("lon", String.valueOf(s.lon));
                return data;
            }
        }
        throw ApiError.bad("门店不存在");
    }

    private static Map<String, Object> entryRow(Req req, Catalog.Entry e) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("homeDetailsId", e.homeDetailsId);
        m.put("flag", e.flag);
        m.put("flagValue", e.flagValue);
        m.put("image", req.url(e.image));
        m.put("title", e.title);
        m.put("ctime", e.ctime);
        return m;
    }

    /** homeId, page -> {records: [{homeDetailsId, flag, flagValue, image, title, ctime}]}: all entries of a section. */
    private Object getHomeList(Req req) throws ApiError {
        String homeId = req.required("homeId");
        int page = req.page();
        for (Catalog.Section s : catalog.homes) {
            if (s.homeId.equals(homeId)) {
                List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
                for (Catalog.Entry e : Req.page(s.details, page, Catalog.PAGE_SIZE)) {
                    records.add(entryRow(req, e));
                }
                return CatalogApi.records(records);
            }
        }
        throw ApiError.bad("栏目不存在");
    }

    /** homeDetailId -> {title, ctime, content (HTML)} */
    private Object getHomeDetail(Req req) throws ApiError {
        String id = req.required("homeDetailId");
        for (Catalog.Section s : catalog.homes) {
            for (Catalog.Entry e : s.details) {
                if (e.homeDetailsId.equals(id)) {
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("title", e.title);
                    data.put("ctime", e.ctime);
                    data.put("content", e.content);
                    return data;
                }
            }
        }
        throw ApiError.bad("资讯不存在");
    }

    /** -> [{name, cards: [{cardId, image}]}]: the star cards on sale, by group. */
    private Object cardList(Req req) {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Catalog.CardGroup g : catalog.cardGroups) {
            List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
            for (Catalog.Card c : g.cards) {
                cards.add(cardRow(req, c));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("name", g.name);
            m.put("cards", cards);
            groups.add(m);
        }
        return groups;
    }

    /** -> [{cardId, image}]: the cards the user holds, newest first. */
    private Object myCard(Req req) {
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        for (Catalog.OwnedCard o : catalog.ownedCards) {
            if (o.userId.equals(req.user.userId)) {
                cards.add(0, cardRow(req, catalog.card(o.cardId)));
            }
        }
        return cards;
    }

    private static Map<String, Object> cardRow(Req req, Catalog.Card c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("cardId", c.cardId);
        m.put("image", req.url(c.image));
        return m;
    }

    /**
     * cardId -> {cardId, title, image, productPrice (the card's), oldPrice (its specs' prices
     * added up), deliveryCosts, sendIntegrals, proList: [{productId, productStandId, productName,
     * productNum, productPrice, image}]}
     */
    private Object cardProduct(Req req) throws ApiError {
        Catalog.Card c = catalog.card(req.required("cardId"));
        if (c == null) {
            throw ApiError.bad("卡片不存在");
        }
        BigDecimal old = BigDecimal.ZERO;
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Catalog.CardItem i : c.items) {
            Catalog.Stand s = catalog.stand(i.productStandId);
            Catalog.Product p = catalog.product(s.productId);
            old = old.add(new BigDecimal(s.productPrice).multiply(new BigDecimal(i.num)));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productId", p.productId);
            m.put("productStandId", s.productStandId);
            m.put("productName", p.productName + " " + s.description);
            m.put("productNum", String.valueOf(i.num));
            m.put("productPrice", s.productPrice);
            m.put("image", req.url(s.image.isEmpty() ? p.coverImage : s.image));
            items.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("cardId", c.cardId);
        data.put("title", c.title);
        data.put("image", req.url(c.image));
        data.put("productPrice", c.productPrice);
        data.put("oldPrice", old.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.put("deliveryCosts", c.deliveryCosts);
        data.put("sendIntegrals", c.sendIntegrals);
        data.put("proList", items);
        return data;
    }
}
