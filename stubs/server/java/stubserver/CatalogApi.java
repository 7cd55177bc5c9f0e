package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Products, brands and their shop pages, product types, specs, reviews and collections (app/homes/my/...
 * product paths, app/cards/my/productDetail, productComment, collectLikeOr,
 * app/person/my/user/getCollect); the home page, news, shops, star cards and getPar are in HomeApi.
 */
final class CatalogApi {
    private final Store store;
    private final Catalog catalog;

    private CatalogApi(Store store) {
        this.store = store;
        this.catalog = store.part(Catalog.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final CatalogApi api = new CatalogApi(store);
        routes.put("app/homes/my/getBrand", api::getBrand);
        routes.put("app/homes/my/mallLink", api::mallLink);
        routes.put("app/homes/my/getBrandShop", api::getBrandShop);
        routes.put("app/homes/my/getBrandInfo", new Handler() {
            public Object handle(Req req) throws ApiError {
                return api.brandOf(req).activities;
            }
        });
        routes.put("app/homes/my/getBrandVideo", api::getBrandVideo);
        routes.put("app/homes/my/getProductType", api::getProductType);
        routes.put("app/homes/my/getSearch", api::getSearch);
        routes.put("app/homes/my/getProduct", api::getProduct);
        routes.put("app/homes/my/getProductStand", api::getProductStand);
        routes.put("app/cards/my/productDetail", api::productDetail);
        routes.put("app/homes/my/productDetailAndReCom", api::recommend);
        routes.put("app/homes/my/productShare", api::productShare);
        routes.put("share/product", api::sharedProductPage);
        routes.put("app/cards/my/productComment", api::productComment);
        routes.put("app/cards/my/collectLikeOr", api::collectLikeOr);
        routes.put("app/person/my/user/getCollect", api::getCollect);
        HomeApi.register(routes, store);
    }

    /** -> [{brandId, logo, logo2}] */
    private Object getBrand(Req req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Brand b : catalog.brands) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("brandId", b.brandId);
            m.put("logo", req.url(b.logo));
            m.put("logo2", req.url(b.logo2));
            list.add(m);
        }
        return list;
    }

    /** -> [{logo, url}]: the online malls (Taobao, JD) the brand list links to. */
    private Object mallLink(Req req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.MallLink l : catalog.mallLinks) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("logo", req.url(l.logo));
            m.put("url", l.url);
            list.add(m);
        }
        return list;
    }

    private Catalog.Brand brandOf(Req req) throws ApiError {
        Catalog.Brand b = catalog.brand(req.required("brandId"));
        if (b == null) {
            throw ApiError.bad("品牌不存在");
        }
        return b;
    }

    /** brandId -> {name, logo, backImage, hiList: [{type, title, subTitle, image, flag, flagValue, detailList}]} */
    private Object getBrandShop(Req req) throws ApiError {
        Catalog.Brand b = brandOf(req);
        List<Map<String, Object>> blocks = new ArrayList<Map<String, Object>>();
        for (Catalog.Block k : b.blocks) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("type", k.type);
            m.put("title", k.title);
            m.put("subTitle", k.subTitle);
            m.put("image", req.url(k.image));
            m.put("flag", k.flag);
            m.put("flagValue", k.flagValue);
            List<Map<String, Object>> tiles = new ArrayList<Map<String, Object>>();
            if (k.detailList != null) {
                for (Catalog.Tile t : k.detailList) {
                    Map<String, Object> tile = new LinkedHashMap<String, Object>();
                    tile.put("image", req.url(t.image));
                    tile.put("flag", t.flag);
                    tile.put("flagValue", t.flagValue);
                    tiles.add(tile);
                }
            }
            m.put("detailList", tiles);
            blocks.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("name", b.name);
        data.put("logo", req.url(b.logo));
        data.put("backImage", req.url(b.backImage));
        data.put("hiList", blocks);
        return data;
    }

    /** brandId, page -> {records: [{productId, productName, video, productPrice, shopPrice}]}: the brand's products with a video. */
    private Object getBrandVideo(Req req) throws ApiError {
        Catalog.Brand b = brandOf(req);
        int page = req.page();
        List<Catalog.Product> found = new ArrayList<Catalog.Product>();
        for (Catalog.Product p : catalog.products) {
            if (p.brandId.equals(b.brandId) && p.video != null && !p.video.isEmpty()) {
                found.add(p);
            }
        }
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Catalog.Product p : Req.page(found, page, Catalog.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productId", p.productId);
            m.put("productName", p.productName);
            m.put("video", req.url(p.video));
            m.put("productPrice", p.cheapest().productPrice);
            m.put("shopPrice", p.cheapest().shopPrice);
            records.add(m);
        }
        return records(records);
    }

    /** brandId -> {name (the brand's), list: [{brandCategoryId, name}]} */
    private Object getProductType(Req req) throws ApiError {
        Catalog.Brand b = brandOf(req);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Category c : catalog.categories) {
            if (c.brandId.equals(b.brandId)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("brandCategoryId", c.brandCategoryId);
                m.put("name", c.name);
                list.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("name", b.name);
        data.put("list", list);
        return data;
    }

    /**
     * brandId (may be empty: all brands), proName (matched in the product's, its category's and
     * its brand's names; empty: all), flag (sort), page -> {records: [product rows]}
     */
    private Object getSearch(Req req) throws ApiError {
        String brandId = text(req.param("brandId"));
        String keyword = text(req.param("proName")).toLowerCase();
        Comparator<Catalog.Product> order = order(req);
        int page = req.page();
        List<Catalog.Product> found = new ArrayList<Catalog.Product>();
        for (Catalog.Product p : catalog.products) {
            if (!brandId.isEmpty() && !p.brandId.equals(brandId)) {
                continue;
            }
            Catalog.Category c = catalog.category(p.brandCategoryId);
            String names = (p.productName + " " + (c == null ? "" : c.name) + " " + catalog.brand(p.brandId).name).toLowerCase();
            if (names.contains(keyword)) {
                found.add(p);
            }
        }
        return productPage(req, found, order, page);
    }

    /** brandCategoryId, flag (sort), page -> {records: [product rows]} */
    private Object getProduct(Req req) throws ApiError {
        String categoryId = req.required("brandCategoryId");
        if (catalog.category(categoryId) == null) {
            throw ApiError.bad("商品分类不存在");
        }
        Comparator<Catalog.Product> order = order(req);
        int page = req.page();
        List<Catalog.Product> found = new ArrayList<Catalog.Product>();
        for (Catalog.Product p : catalog.products) {
            if (p.brandCategoryId.equals(categoryId)) {
                found.add(p);
            }
        }
        return productPage(req, found, order, page);
    }

    /** Sort by flag: 0 as listed, 1 sales, 2 newest, 3 price high to low, 4 price low to high. */
    private static Comparator<Catalog.Product> order(Req req) throws ApiError {
        String flag = text(req.param("flag"));
        if (flag.isEmpty() || flag.equals("0")) {
            return null;
        } else if (flag.equals("1")) {
            return new Comparator<Catalog.Product>() {
                public int compare(Catalog.Product a, Catalog.Product b) {
                    return b.saleCount - a.saleCount;
                }
            };
        } else if (flag.equals("2")) {
            return new Comparator<Catalog.Product>() {
                public int compare(Catalog.Product a, Catalog.Product b) {
                    return b.ctime.compareTo(a.ctime);
                }
            };
        } else if (flag.equals("3") || flag.equals("4")) {
            final int sign = flag.equals("3") ? -1 : 1;
            return new Comparator<Catalog.Product>() {
                public int compare(Catalog.Product a, Catalog.Product b) {
                    return sign * new BigDecimal(a.cheapest().productPrice).compareTo(new BigDecimal(b.cheapest().productPrice));
                }
            };
        }
        throw ApiError.bad("排序方式不正确: " + flag);
    }

    private static Object productPage(Req req, List<Catalog.Product> found, Comparator<Catalog.Product> order, int page) {
        if (order != null) {
            Collections.sort(found, order);
        }
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Catalog.Product p : Req.page(found, page, Catalog.PAGE_SIZE)) {
            Map<String, Object> m = productRow(req, p);
            m.put("saleCount", String.valueOf(p.saleCount));
            records.add(m);
        }
        return records(records);
    }

    /** {productId, productName, coverImage, productPrice, shopPrice} */
    private static Map<String, Object> productRow(Req req, Catalog.Product p) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("productId", p.productId);
        m.put("productName", p.productName);
        m.put("coverImage", req.url(p.coverImage));
        m.put("productPrice", p.cheapest().productPrice);
        m.put("shopPrice", p.cheapest().shopPrice);
        return m;
    }

    private Catalog.Product productOf(Req req, String field) throws ApiError {
        Catalog.Product p = catalog.product(req.required(field));
        if (p == null) {
            throw ApiError.bad("商品不存在");
        }
        return p;
    }

    /** productId -> [{productId, productStandId, description, image, productPrice, shopPrice, repertory}] */
    private Object getProductStand(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "productId");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Stand s : p.stands) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productId", p.productId);
            m.put("productStandId", s.productStandId);
            m.put("description", s.description);
            m.put("image", req.url(s.image.isEmpty() ? p.coverImage : s.image));
            m.put("productPrice", s.productPrice);
            m.put("shopPrice", s.shopPrice);
            m.put("repertory", String.valueOf(s.repertory));
            list.add(m);
        }
        return list;
    }

    /** productId -> the product page (MallInfoBean): texts, prices, the two newest reviews, isCollect for the user. */
    private Object productDetail(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "productId");
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < p.images.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("fileId", p.productId + "-" + (i + 1));
            m.put("fileName", "");
            m.put("fileUrl", req.url(p.images.get(i)));
            m.put("status", "1");
            images.add(m);
        }
        List<Catalog.Review> reviews = catalog.reviewsOf(p.productId);
        List<Map<String, Object>> proCom = new ArrayList<Map<String, Object>>();
        for (Catalog.Review r : reviews.subList(0, Math.min(2, reviews.size()))) {
            proCom.add(reviewRow(r));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("brandId", p.brandId);
        data.put("brandCategoryId", p.brandCategoryId);
        data.put("productName", p.productName);
        data.put("productImage", images.isEmpty() ? "" : new Gson().toJson(images));
        data.put("productVIdeo", req.url(p.video));
        data.put("productPrice", p.cheapest().productPrice);
        data.put("shopPrice", p.cheapest().shopPrice);
        data.put("collect", String.valueOf(catalog.collectCount(p.productId)));
        data.put("place", p.place);
        data.put("deliveryCosts", p.deliveryCosts);
        data.put("saleCount", String.valueOf(p.saleCount));
        data.put("safeguard", p.safeguard);
        data.put("param", p.param);
        data.put("spec", p.spec);
        data.put("content", p.content);
        data.put("proComNum", String.valueOf(reviews.size()));
        data.put("proCom", proCom);
        data.put("isCollect", catalog.isCollected(req.user.userId, p.productId) ? "1" : "0");
        return data;
    }

    /** {avatar, nickName, ctime, content, images}: the reviewer as the account holds them now. */
    private Map<String, Object> reviewRow(Catalog.Review r) {
        User u = store.userById(r.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("nickName", u == null ? "匿名用户" : u.nickName);
        m.put("ctime", r.ctime);
        m.put("content", r.content);
        m.put("images", r.images);
        return m;
    }

    /** productId -> {proRecom: [rows]}: up to four other products of the same brand, best sellers first. */
    private Object recommend(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "productId");
        List<Catalog.Product> others = new ArrayList<Catalog.Product>();
        for (Catalog.Product o : catalog.products) {
            if (o.brandId.equals(p.brandId) && o != p) {
                others.add(o);
            }
        }
        Collections.sort(others, new Comparator<Catalog.Product>() {
            public int compare(Catalog.Product a, Catalog.Product b) {
                return b.saleCount - a.saleCount;
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Product o : others.subList(0, Math.min(4, others.size()))) {
            list.add(productRow(req, o));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("proRecom", list);
        return data;
    }

    /** proId -> {title, content, url (the product's page on this server)}: what a share of the product shows. */
    private Object productShare(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "proId");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("title", p.productName);
        data.put("content", catalog.brand(p.brandId).name + " · ¥" + p.cheapest().productPrice + " 起");
        data.put("url", req.url(catalog.shareUrl + p.productId));
        return data;
    }

    /** share/product?proId=: the page a shared product link opens. */
    private Object sharedProductPage(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "proId");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.productName
                + "</title></head><body><img src=\"" + req.url(p.coverImage) + "\" width=\"100%\"><h3>"
                + p.productName + "</h3><p>" + catalog.brand(p.brandId).name + "</p><p>¥"
                + p.cheapest().productPrice + " 起</p></body></html>";
        return new StubServer.Bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** productId, page -> {records: [reviews]}, newest first. */
    private Object productComment(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "productId");
        int page = req.page();
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Catalog.Review r : Req.page(catalog.reviewsOf(p.productId), page, Catalog.PAGE_SIZE)) {
            records.add(reviewRow(r));
        }
        return records(records);
    }

    /** productId, flag (1 collect, 0 uncollect) -> data null. */
    private Object collectLikeOr(Req req) throws ApiError {
        Catalog.Product p = productOf(req, "productId");
        String flag = req.required("flag");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw ApiError.bad("参数不正确: flag");
        }
        catalog.setCollected(req.user.userId, p.productId, flag.equals("1"));
        return null;
    }

    /** page -> [{productId, productName, productPrice, coverImage}]: the user's collection, newest first. */
    private Object getCollect(Req req) throws ApiError {
        int page = req.page();
        List<Catalog.Product> mine = new ArrayList<Catalog.Product>();
        for (Catalog.Collect c : catalog.collects) {
            if (c.userId.equals(req.user.userId)) {
                mine.add(0, catalog.product(c.productId));
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Catalog.Product p : Req.page(mine, page, Catalog.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("productId", p.productId);
            m.put("productName", p.productName);
            m.put("productPrice", p.cheapest().productPrice);
            m.put("coverImage", req.url(p.coverImage));
            list.add(m);
        }
        return list;
    }

    static Map<String, Object> records(List<?> records) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("records", records);
        return data;
    }

    static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
