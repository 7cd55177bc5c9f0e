package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Buyer shows, comments, likes and messages: app/star/my/buyersShow, showDetail, getCom, addCom,
 * showLikeOr, starMessage, starMessageDetail, myNews, myNewsDetail and
 * app/person/my/user/saveShow, myBuyersShow, getShowDetail, showDelete. Lists are pages of
 * Community.PAGE_SIZE as data {records}, newest first. A show's product (name, picture, price)
 * comes from the catalogue.
 */
final class CommunityApi {
    private final Store store;
    private final Community community;
    private final Catalog catalog;

    private CommunityApi(Store store) {
        this.store = store;
        this.community = store.part(Community.class);
        this.catalog = store.part(Catalog.class);
    }

    static void register(Map<String, Handler> routes, Store store) {
        final CommunityApi api = new CommunityApi(store);
        routes.put("app/star/my/buyersShow", new Handler() {
            public Object handle(Req req) throws ApiError {
                return api.showList(req, null);
            }
        });
        routes.put("app/person/my/user/myBuyersShow", new Handler() {
            public Object handle(Req req) throws ApiError {
                return api.showList(req, req.user.userId);
            }
        });
        routes.put("app/star/my/showDetail", api::showDetail);
        routes.put("app/star/my/getCom", api::getCom);
        routes.put("app/star/my/addCom", new Handler() {
            public Object handle(Req req) throws ApiError {
                // showId, comment -> data null
                String comment = req.required("comment");
                api.community.addComment(api.show(req), req.user.userId, comment);
                return null;
            }
        });
        routes.put("app/star/my/showLikeOr", api::showLikeOr);
        routes.put("app/person/my/user/saveShow", api::saveShow);
        routes.put("app/person/my/user/getShowDetail", api::myShowDetail);
        routes.put("app/person/my/user/showDelete", new Handler() {
            public Object handle(Req req) throws ApiError {
                // showId -> data null; only the poster may delete
                api.community.removeShow(api.ownShow(req));
                return null;
            }
        });
        routes.put("app/star/my/starMessage", api::starMessages);
        routes.put("app/star/my/starMessageDetail", new Handler() {
            public Object handle(Req req) throws ApiError {
                // messageId -> data {title, time, content}
                Community.StarMessage m = api.community.starMessage(req.required("messageId"));
                if (m == null) {
                    throw ApiError.bad("资讯不存在");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("title", m.title);
                data.put("time", m.time);
                data.put("content", m.content);
                return data;
            }
        });
        routes.put("app/star/my/myNews", api::myNews);
        routes.put("app/star/my/myNewsDetail", new Handler() {
            public Object handle(Req req) throws ApiError {
                // newsId -> data {subTitle, ctime, content}; only the user's own messages
                Community.News n = api.community.newsItem(req.required("newsId"));
                if (n == null || !n.userId.equals(req.user.userId)) {
                    throw ApiError.bad("消息不存在");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("subTitle", n.subTitle);
                data.put("ctime", n.ctime);
                data.put("content", n.content);
                return data;
            }
        });
    }

    /** page -> data {records: [MyCommunityBean.DataBean.RecordsBean]}; everyone's or one user's shows. */
    private Object showList(Req req, String userId) throws ApiError {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Community.Show s : Req.page(community.shows(userId), req.page(), Community.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("showId", s.showId);
            m.put("showType", s.showType);
            m.put("subTitle", s.content);
            m.put("nickName", nickName(s.userId));
            m.put("avatar", req.url(avatar(s.userId)));
            // a video has no picture of its own: the product's stands for it
            m.put("coverImage", req.url(s.showType == 0 ? product(s).coverImage : s.media.get(0).fileUrl));
            m.put("imgHeight", s.showType == 0 ? "0" : s.imgHeight);
            m.put("imgWeight", s.showType == 0 ? "0" : s.imgWidth);
            m.put("isPraise", s.likedBy.contains(req.user.userId) ? "1" : "0");
            m.put("collectNum", s.likedBy.size());
            records.add(m);
        }
        return CatalogApi.records(records);
    }

    /** showId -> data CommunityDetailsBean.DataBean; coverImage is the product's picture. */
    private Object showDetail(Req req) throws ApiError {
        Community.Show s = show(req);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("productId", s.productId);
        data.put("showType", s.showType);
        data.put("imageOrVideo", media(req, s));
        data.put("avatar", req.url(avatar(s.userId)));
        data.put("nickName", nickName(s.userId));
        data.put("content", s.content);
        data.put("coverImage", req.url(product(s).coverImage));
        data.put("comNum", String.valueOf(s.comments.size()));
        data.put("praiseNum", String.valueOf(s.likedBy.size()));
        data.put("isPraise", s.likedBy.contains(req.user.userId) ? "1" : "0");
        return data;
    }

    /** showId, page -> data {records: [{avatar, nickName, ctime, content}]}, newest first. */
    private Object getCom(Req req) throws ApiError {
        Community.Show s = show(req);
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Community.Comment c : Req.page(community.comments(s), req.page(), Community.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("avatar", req.url(avatar(c.userId)));
            m.put("nickName", nickName(c.userId));
            m.put("ctime", c.ctime);
            m.put("content", c.content);
            records.add(m);
        }
        return CatalogApi.records(records);
    }

    /** showId, flag (1 like, 0 take the like back) -> data null. */
    private Object showLikeOr(Req req) throws ApiError {
        String flag = req.required("flag");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw ApiError.bad("参数错误: flag");
        }
        boolean like = flag.equals("1");
        if (!community.setLiked(show(req), req.user.userId, like)) {
            throw ApiError.bad(like ? "您已经赞过了" : "您还没有赞过");
        }
        return null;
    }

    /**
     * productId, content, showType (0 video, 1 images), proNum, imgJson (the uploaded files as a
     * JSON list of ShopImageBean: one video, or 1 to 9 pictures) -> data null.
     */
    private Object saveShow(Req req) throws ApiError {
        String productId = req.required("productId");
        if (catalog.product(productId) == null) {
            throw ApiError.bad("商品不存在");
        }
        String content = req.required("content");
        int showType = number(req.required("showType"), "showType");
        if (showType != 0 && showType != 1) {
            throw ApiError.bad("参数错误: showType");
        }
        String proNum = req.param("proNum");
        int num = proNum == null || proNum.trim().isEmpty() ? 1 : number(proNum.trim(), "proNum");
        String imgJson = req.param("imgJson");
        if (imgJson == null || imgJson.trim().isEmpty()) {
            throw ApiError.bad(showType == 0 ? "请上传视频" : "请上传图片");
        }
        Community.Media[] media;
        try {
            media = new Gson().fromJson(imgJson, Community.Media[].class);
        } catch (JsonParseException e) {
            throw ApiError.bad("参数错误: imgJson");
        }
        if (media == null || media.length == 0 || (showType == 0 ? media.length > 1 : media.length > 9)) {
            throw ApiError.bad(showType == 0 ? "请上传一个视频" : "请上传1到9张图片");
        }
        for (Community.Media m : media) {
            if (m == null || m.fileUrl == null || m.fileUrl.trim().isEmpty()) {
                throw ApiError.bad("参数错误: imgJson");
            }
        }
        community.addShow(req.user.userId, productId, num, showType, content, new ArrayList<Community.Media>(Arrays.asList(media)));
        return null;
    }

    /** showId -> data MyCommunityDetailsBean.DataBean; the user's own shows only. */
    private Object myShowDetail(Req req) throws ApiError {
        Community.Show s = ownShow(req);
        Catalog.Product p = product(s);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("productName", p.productName);
        data.put("productNum", String.valueOf(s.proNum));
        data.put("productPrice", p.cheapest().productPrice);
        data.put("coverImage", req.url(p.coverImage));
        data.put("content", s.content);
        data.put("showType", s.showType);
        data.put("imageOrVideo", media(req, s));
        return data;
    }

    /** page -> data {records: [{messageId, title, time, coverImage}]}. */
    private Object starMessages(Req req) throws ApiError {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Community.StarMessage s : Req.page(community.starMessages(), req.page(), Community.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("messageId", s.messageId);
            m.put("title", s.title);
            m.put("time", s.time);
            m.put("coverImage", req.url(s.coverImage));
            records.add(m);
        }
        return CatalogApi.records(records);
    }

    /** page -> data {records: [{newsId, type, subTitle, ctime}]}, the user's own. */
    private Object myNews(Req req) throws ApiError {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        for (Community.News n : Req.page(community.news(req.user.userId), req.page(), Community.PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("newsId", n.newsId);
            m.put("type", n.type);
            m.put("subTitle", n.subTitle);
            m.put("ctime", n.ctime);
            records.add(m);
        }
        return CatalogApi.records(records);
    }

    private Community.Show show(Req req) throws ApiError {
        Community.Show s = community.show(req.required("showId"));
        if (s == null) {
            throw ApiError.bad("买家秀不存在");
        }
        return s;
    }

    private Community.Show ownShow(Req req) throws ApiError {
        Community.Show s = show(req);
        if (!s.userId.equals(req.user.userId)) {
            throw ApiError.bad("只能管理自己的买家秀");
        }
        return s;
    }

    private Catalog.Product product(Community.Show s) {
        Catalog.Product p = catalog.product(s.productId);
        if (p == null) {
            // saveShow refuses unknown products, so only a bad seed gets here
            throw new IllegalStateException("no product " + s.productId + " for show " + s.showId);
        }
        return p;
    }

    private String nickName(String userId) {
        User u = store.userById(userId);
        if (u != null) {
            return u.nickName;
        }
        Community.Person p = community.person(userId);
        return p == null ? "" : p.nickName;
    }

    private String avatar(String userId) {
        User u = store.userById(userId);
        if (u != null) {
            return u.avatar;
        }
        Community.Person p = community.person(userId);
        return p == null ? "" : p.avatar;
    }

    /** The show's files as imageOrVideo carries them: a JSON list of ShopImageBean. */
    private static String media(Req req, Community.Show s) {
        List<Community.Media> list = new ArrayList<Community.Media>();
        for (Community.Media m : s.media) {
            Community.Media copy = new Community.Media();
            copy.fileId = m.fileId;
            copy.fileName = m.fileName;
            copy.fileUrl = req.url(m.fileUrl);
            copy.status = m.status;
            list.add(copy);
        }
        return new Gson().toJson(list);
    }




    private static int number(String s, String name) throws ApiError {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数错误: " + name);
        }
    }
}
