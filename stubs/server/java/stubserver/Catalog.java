package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The catalogue's state, seeded from stubserver/seed-catalog.json: brands with their shop pages,
 * categories, products with their specs ("stands", each with its price and stock), reviews,
 * collections, the physical shops, the home page sections and their news, star cards and the
 * server parameters. Other areas read it through the package-private methods below
 * (store.part(Catalog.class)). Image fields hold a path on this server ("files/catalog/NAME.png"),
 * made absolute with the request's address when answered, or a full URL, or "".
 */
final class Catalog {
    /** Rows per page for every paged list of this area (the app sends only the page number). */
    static final int PAGE_SIZE = 6;

    static final class Brand {
        String brandId;
        String name;
        String logo;
        String logo2;
        String backImage;
        /** The brand's activities tab: {title, content (HTML)}. */
        List<Map<String, String>> activities;
        /** The brand shop's home blocks (getBrandShop hiList). */
        List<Block> blocks;
    }

    /** One block of a brand shop's home: type "1" to "5", see ShopTuiJianAdapter. */
    static final class Block {
        String type;
        String title;
        String subTitle;
        String image;
        String flag;
        String flagValue;
        List<Tile> detailList;
    }

    static final class Tile {
        String image;
        String flag;
        String flagValue;
    }

    static final class Category {
        String brandCategoryId;
        String brandId;
        String name;
    }

    static final class Product {
        String productId;
        String brandId;
        String brandCategoryId;
        String productName;
        String coverImage;
        /** Image URLs of the product page's banner. */
        List<String> images;
        String video;
        String place;
        /** The freight of one order line, e.g. "10.00". */
        String deliveryCosts;
        String safeguard;
        String param;
        /** HTML. */
        String spec;
        /** HTML. */
        String content;
        /** When it went on sale, "yyyy-MM-dd HH:mm:ss" (the "new" sort). */
        String ctime;
        int saleCount;
        List<Stand> stands;

        /** The spec with the lowest price: the product's price in lists. */
        Stand cheapest() {
            Stand best = null;
            for (Stand s : stands) {
                if (best == null || new BigDecimal(s.productPrice).compareTo(new BigDecimal(best.productPrice)) < 0) {
                    best = s;
                }
            }
            return best;
        }
    }

    /** One spec of a product; productPrice is what is charged, shopPrice the shop's list price. */
    static final class Stand {
        String productStandId;
        String description;
        String image;
        String productPrice;
        String shopPrice;
        int repertory;
        /** Set at load: the product it belongs to. */
        transient String productId;
    }

    static final class Review {
        String productId;
        String userId;
        String content;
        /** JSON array of {fileUrl}, or "". */
        String images;
        String ctime;
    }

    static final class Collect {
        String userId;
        String productId;
    }

    /** A physical shop (门店). */
    static final class Shop {
        String shopId;
        String shopName;
        List<String> images;
        String businessScope;
        String businessHours;
        String linkTel;
        String shopAddress;
        double lat;
        double lon;
    }

    static final class MallLink {
        String logo;
        String url;
    }

    /** A section of the home page; flag "0" shows its entries as pictures only. */
    static final class Section {
        String homeId;
        String name;
        String flag;
        List<Entry> details;
    }

    /** An entry of a home section; flag: 1 brand categories, 2 product, 3 link, 4 star station, 5 article. */
    static final class Entry {
        String homeDetailsId;
        String flag;
        String flagValue;
        String image;
        String title;
        /** HTML, for articles. */
        String content;
        String ctime;
    }

    static final class CardGroup {
        String name;
        List<Card> cards;
    }

    /** A star card: a set of specs sold together at productPrice. */
    static final class Card {
        String cardId;
        String title;
        String image;
        String productPrice;
        String deliveryCosts;
        String sendIntegrals;
        List<CardItem> items;
    }

    static final class CardItem {
        String productStandId;
        int num;
    }

    static final class OwnedCard {
        String userId;
        String cardId;
    }

    /** What seed-catalog.json holds. */
    private static final class Seed {
        String homeTitle;
        Map<String, String> params;
        String shareUrl;
        List<Brand> brands;
        List<Category> categories;
        List<Product> products;
        List<Review> reviews;
        List<Collect> collects;
        List<Shop> shops;
        List<MallLink> mallLinks;
        List<Section> homes;
        List<CardGroup> cardGroups;
        List<OwnedCard> ownedCards;
    }

    final String homeTitle;
    final Map<String, String> params;
    final String shareUrl;
    final List<Brand> brands;
    final List<Category> categories;
    final List<Product> products;
    /** Oldest first. */
    final List<Review> reviews;
    /** Oldest first. */
    final List<Collect> collects;
    final List<Shop> shops;
    final List<MallLink> mallLinks;
    final List<Section> homes;
    final List<CardGroup> cardGroups;
    /** Oldest first. */
    final List<OwnedCard> ownedCards;

    Catalog() {
        Seed seed;
        try {
            seed = Store.readSeed("seed-catalog.json", Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        homeTitle = seed.homeTitle;
        params = seed.params;
        shareUrl = seed.shareUrl;
        brands = seed.brands;
        categories = seed.categories;
        products = seed.products;
        reviews = new CopyOnWriteArrayList<Review>(seed.reviews);
        collects = new CopyOnWriteArrayList<Collect>(seed.collects);
        shops = seed.shops;
        mallLinks = seed.mallLinks;
        homes = seed.homes;
        cardGroups = seed.cardGroups;
        ownedCards = new CopyOnWriteArrayList<OwnedCard>(seed.ownedCards);
        for (Product p : products) {
            for (Stand s : p.stands) {
                s.productId = p.productId;
            }
        }
    }

    /** The product, or null. */
    Product product(String productId) {
        for (Product p : products) {
            if (p.productId.equals(productId)) {
                return p;
            }
        }
        return null;
    }

    /** The spec, or null; its productId names its product. */
    Stand stand(String productStandId) {
        for (Product p : products) {
            for (Stand s : p.stands) {
                if (s.productStandId.equals(productStandId)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The spec's picture, else its product's cover: a path to answer through CatalogApi.url. */
    String image(Stand s) {
        return s.image.isEmpty() ? product(s.productId).coverImage : s.image;
    }

    /** The brand, or null. */
    Brand brand(String brandId) {
        for (Brand b : brands) {
            if (b.brandId.equals(brandId)) {
                return b;
            }
        }
        return null;
    }

    Category category(String brandCategoryId) {
        for (Category c : categories) {
            if (c.brandCategoryId.equals(brandCategoryId)) {
                return c;
            }
        }
        return null;
    }

    /** The star card, or null. */
    Card card(String cardId) {
        for (CardGroup g : cardGroups) {
            for (Card c : g.cards) {
                if (c.cardId.equals(cardId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The server parameter getPar answers (e.g. "2": hours an order may stay unpaid), or null. */
    String param(String flag) {
        return params.get(flag);
    }

    /**
     * Takes an order's quantities (spec id -> number) from stock and counts them as sold: all of
     * them, or none when a spec is unknown or short.
     */
    synchronized void takeStock(Map<String, Integer> standNums) throws ApiError {
        for (Map.Entry<String, Integer> e : standNums.entrySet()) {
            Stand s = stand(e.getKey());
            if (s == null) {
                throw ApiError.bad("商品规格不存在");
            }
            if (e.getValue() < 1) {
                throw ApiError.bad("购买数量不正确");
            }
            if (s.repertory < e.getValue()) {
                throw ApiError.bad(product(s.productId).productName + "（" + s.description + "）库存不足");
            }
        }
        for (Map.Entry<String, Integer> e : standNums.entrySet()) {
            Stand s = stand(e.getKey());
            s.repertory -= e.getValue();
            product(s.productId).saleCount += e.getValue();
        }
    }

    /** Gives back what takeStock took, for an order that is cancelled or deleted unpaid. */
    synchronized void putBackStock(Map<String, Integer> standNums) {
        for (Map.Entry<String, Integer> e : standNums.entrySet()) {
            Stand s = stand(e.getKey());
            if (s != null) {
                s.repertory += e.getValue();
                Product p = product(s.productId);
                p.saleCount = Math.max(0, p.saleCount - e.getValue());
            }
        }
    }

    /** Adds a review of a product (images: JSON array of {fileUrl}, or ""), dated now. */
    void addReview(String productId, String userId, String content, String images) {
        Review r = new Review();
        r.productId = productId;
        r.userId = userId;
        r.content = content;
        r.images = images == null ? "" : images;
        r.ctime = now();
        reviews.add(r);
    }

    synchronized boolean isCollected(String userId, String productId) {
        for (Collect c : collects) {
            if (c.userId.equals(userId) && c.productId.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** Collects (true) or uncollects a product for a user; doing what is already so changes nothing. */
    synchronized void setCollected(String userId, String productId, boolean collected) {
        for (Collect c : collects) {
            if (c.userId.equals(userId) && c.productId.equals(productId)) {
                if (!collected) {
                    collects.remove(c);
                }
                return;
            }
        }
        if (collected) {
            Collect c = new Collect();
            c.userId = userId;
            c.productId = productId;
            collects.add(c);
        }
    }

    int collectCount(String productId) {
        int n = 0;
        for (Collect c : collects) {
            if (c.productId.equals(productId)) {
                n++;
            }
        }
        return n;
    }

    /** The reviews of a product, newest first. */
    List<Review> reviewsOf(String productId) {
        List<Review> list = new ArrayList<Review>();
        for (Review r : reviews) {
            if (r.productId.equals(productId)) {
                list.add(0, r);
            }
        }
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
