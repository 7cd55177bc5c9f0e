package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The community's state: buyer shows with their likes and comments, the star news everyone reads
 * and each user's own messages; seeded from stubserver/seed-community.json. A show names its
 * product by the catalogue's productId.
 */
final class Community {
    /** Shows and lists are answered in pages of this many. */
    static final int PAGE_SIZE = 10;

    /** A member who posts or comments but has no account in seed.json. */
    static final class Person {
        String userId;
        String nickName;
        String avatar;
    }

    /** One picture or video of a show, as the app's upload answered it. */
    static final class Media {
        String fileId;
        String fileName;
        String fileUrl;
        String status;
    }

    static final class Comment {
        String userId;
        String content;
        String ctime;
    }

    /** A buyer show; comments newest first, likedBy the ids of the users who like it. */
    static final class Show {
        String showId;
        String userId;
        String productId;
        int proNum;
        /** 0 video, 1 images. */
        int showType;
        String content;
        List<Media> media = new ArrayList<Media>();
        /** The first picture's size, "0" when unknown. */
        String imgWidth = "0";
        String imgHeight = "0";
        String ctime;
        List<String> likedBy = new ArrayList<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    /** A star news item, the same for everyone. */
    static final class StarMessage {
        String messageId;
        String title;
        String time;
        String coverImage;
        String content;
    }

    /** A message to one user: type 0 a trade notice, 1 an event notice. */
    static final class News {
        String newsId;
        String userId;
        int type;
        String subTitle;
        String ctime;
        String content;
    }

    private static final class Seed {
        List<Person> people = new ArrayList<Person>();
        List<Show> shows = new ArrayList<Show>();
        List<StarMessage> starMessages = new ArrayList<StarMessage>();
        List<News> news = new ArrayList<News>();
    }

    private final List<Person> people;
    /** Newest first. */
    private final List<Show> shows;
    private final List<StarMessage> starMessages;
    private final List<News> news;
    private int lastShowId;

    Community() {
        Seed seed;
        try {
            seed = Store.readSeed("seed-community.json", Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        people = seed.people;
        shows = seed.shows;
        starMessages = seed.starMessages;
        news = seed.news;
        for (Show s : shows) {
            lastShowId = Math.max(lastShowId, Integer.parseInt(s.showId));
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A community member who has no account; null when unknown. */
    synchronized Person person(String userId) {
        for (Person p : people) {
            if (p.userId.equals(userId)) {
                return p;
            }
        }
        return null;
    }

    /** All shows, or one user's when userId is not null; newest first. */
    synchronized List<Show> shows(String userId) {
        List<Show> list = new ArrayList<Show>();
        for (Show s : shows) {
            if (userId == null || s.userId.equals(userId)) {
                list.add(s);
            }
        }
        return list;
    }

    synchronized Show show(String showId) {
        for (Show s : shows) {
            if (s.showId.equals(showId)) {
                return s;
            }
        }
        return null;
    }

    synchronized Show addShow(String userId, String productId, int proNum, int showType, String content, List<Media> media) {
        Show s = new Show();
        s.showId = String.valueOf(++lastShowId);
        s.userId = userId;
        s.productId = productId;
        s.proNum = proNum;
        s.showType = showType;
        s.content = content;
        s.media = media;
        s.ctime = now();
        shows.add(0, s);
        return s;
    }

    synchronized void removeShow(Show s) {
        shows.remove(s);
    }

    /** Adds or takes back userId's like; false when it was already so. */
    synchronized boolean setLiked(Show s, String userId, boolean liked) {
        if (s.likedBy.contains(userId) == liked) {
            return false;
        }
        if (liked) {
            s.likedBy.add(userId);
        } else {
            s.likedBy.remove(userId);
        }
        return true;
    }

    synchronized void addComment(Show s, String userId, String content) {
        Comment c = new Comment();
        c.userId = userId;
        c.content = content;
        c.ctime = now();
        s.comments.add(0, c);
    }

    synchronized List<Comment> comments(Show s) {
        return new ArrayList<Comment>(s.comments);
    }

    synchronized List<StarMessage> starMessages() {
        return new ArrayList<StarMessage>(starMessages);
    }

    synchronized StarMessage starMessage(String messageId) {
        for (StarMessage m : starMessages) {
            if (m.messageId.equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /** One user's messages, newest first. */
    synchronized List<News> news(String userId) {
        List<News> list = new ArrayList<News>();
        for (News n : news) {
            if (n.userId.equals(userId)) {
                list.add(n);
            }
        }
        return list;
    }

    synchronized News newsItem(String newsId) {
        for (News n : news) {
            if (n.newsId.equals(newsId)) {
                return n;
            }
        }
        return null;
    }
}
