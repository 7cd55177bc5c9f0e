package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account area's state: the app version, the area tree, addresses, member grades and their
 * equities, equity applications, dealers' shops, points merchants gave, star-chaser events and
 * sign-ins (seeded from stubserver/seed-account.json), and the files users uploaded (in memory).
 * Users themselves are Store.users.
 */
final class Accounts {
    /** Lists are answered in pages of this many. */
    static final int PAGE_SIZE = 10;

    /** What seed-account.json holds. */
    private static final class Seed {
        Version version;
        Share share;
        List<Area> areas = new ArrayList<Area>();
        List<Address> addresses = new ArrayList<Address>();
        List<Grade> grades = new ArrayList<Grade>();
        List<Equity> equities = new ArrayList<Equity>();
        List<Application> applications = new ArrayList<Application>();
        List<Shop> shops = new ArrayList<Shop>();
        List<Grant> grants = new ArrayList<Grant>();
        List<Starcheaser> starcheasers = new ArrayList<Starcheaser>();
        List<SignIn> signIns = new ArrayList<SignIn>();
    }

    /** The current app release, per VersionBean. */
    static final class Version {
        int verNo;
        String verName;
        String verTitle;
        String verContent;
        String verUrl;
        int forceUpdate;
    }

    /** What "recommend to friends" shares. */
    static final class Share {
        String title;
        String content;
    }

    /** A province, city or district; districts have no child list. */
    static final class Area {
        int areaId;
        String areaName;
        List<Area> child;
    }

    static final class Address {
        String addressId;
        String userId;
        String userName;
        String mobile;
        /** Province, city and district as the picker joined them. */
        String areaName;
        String proId;
        String cityId;
        String areaId;
        String addressInfo;
        /** "1" for the user's default address, else "0". */
        String isDefault;
    }

    /**
     * A member grade; a user holds the highest grade whose minNum their points reach. Image fields
     * here hold a path on this server ("files/account/NAME.png").
     */
    static final class Grade {
        String vipGrade;
        String vipTitle;
        String vipImage;
        String color;
        int minNum;
        /** The grade's rules, HTML. */
        String content;
    }

    /** A member equity; times[grade] uses per member, -1 where the grade has none. */
    static final class Equity {
        String equityId;
        String equTitle;
        String equImage;
        List<Integer> times = new ArrayList<Integer>();
    }

    /** A member's application to use an equity. */
    static final class Application {
        String applyId;
        String userId;
        String equityId;
        String createTime;
        /** "0" pending, "1" approved, "2" rejected. */
        String state;
    }

    /** A dealer's shop certification, one per user. */
    static final class Shop {
        String userId;
        String shopName;
        String linkTel;
        String shopAddress;
        String businessHours;
        String businessScope;
        /** 0 pending, 1 certified, 2 refused (failReason says why). */
        int state;
        String failReason;
        String idCardFrondImage;
        String idCardReverseImage;
        String bussinessLicenseImage;
        /** JSON array of {fileId, fileName, fileUrl, status}. */
        String shopImage;
        double lat;
        double lon;
    }

    /** Points a merchant (salesId) gave a member. */
    static final class Grant {
        String salesId;
        String userId;
        int starNum;
        String remark;
        String createTime;
    }

    /** A star-chaser event members sign in at, on the spot, for integralNum points. */
    static final class Starcheaser {
        String starcheaserId;
        String title;
        String createTime;
        String coverImage;
        /** 0: the details are the HTML content; else the page at url. */
        int flag;
        String content;
        String url;
        /** The sign-in rules, HTML. */
        String rule;
        int integralNum;
        double lat;
        double lon;
        /** How near the event, in metres, a sign-in must be. */
        int radius;
    }

    static final class SignIn {
        String userId;
        String starcheaserId;
        double lat;
        double lon;
        String createTime;
    }

    /** An uploaded file, served back at files/NAME. */
    static final class StoredFile {
        final String fileId;
        final String fileName;
        final String name;
        final String contentType;
        final byte[] bytes;

        StoredFile(String fileId, String fileName, String name, String contentType, byte[] bytes) {
            this.fileId = fileId;
            this.fileName = fileName;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Version version;
    final Share share;
    final List<Area> areas;
    final List<Address> addresses;
    final List<Grade> grades;
    final List<Equity> equities;
    final List<Application> applications;
    final List<Shop> shops;
    /** Newest last, as they came. */
    final List<Grant> grants;
    final List<Starcheaser> starcheasers;
    /** Newest last, as they came. */
    final List<SignIn> signIns;
    /** files/NAME -> the file. */
    final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    private int lastId;

    Accounts() {
        Seed seed;
        try {
            seed = Store.readSeed("seed-account.json", Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        version = seed.version;
        share = seed.share;
        areas = seed.areas;
        addresses = seed.addresses;
        grades = seed.grades;
        equities = seed.equities;
        applications = seed.applications;
        shops = seed.shops;
        grants = seed.grants;
        starcheasers = seed.starcheasers;
        signIns = seed.signIns;
        // new ids follow the largest seeded one
        for (Address a : addresses) {
            lastId = Math.max(lastId, Integer.parseInt(a.addressId));
        }
        for (Application a : applications) {
            lastId = Math.max(lastId, Integer.parseInt(a.applyId));
        }
    }

    /** A new id for an address, application or file. */
    String newId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's default address, or null when they have none. */
    Address defaultAddress(String userId) {
        for (Address a : addresses) {
            if (a.userId.equals(userId) && "1".equals(a.isDefault)) {
                return a;
            }
        }
        return null;
    }

    /** Gives (or, n < 0, takes) points; the user's grade follows their points. */
    void addPoints(User user, int n) {
        user.starNum += n;
        user.vipGrade = gradeFor(user.starNum).vipGrade;
    }

    /** The highest grade the points reach (grades are seeded lowest first). */
    Grade gradeFor(int points) {
        Grade g = grades.get(0);
        for (Grade each : grades) {
            if (points >= each.minNum) {
                g = each;
            }
        }
        return g;
    }

    /** The grade after g, or null at the top. */
    Grade nextGrade(Grade g) {
        int i = grades.indexOf(g);
        return i + 1 < grades.size() ? grades.get(i + 1) : null;
    }

    Equity equity(String equityId) {
        for (Equity e : equities) {
            if (e.equityId.equals(equityId)) {
                return e;
            }
        }
        return null;
    }

    /** Uses of the equity the user has left: -1 when their grade has none. */
    int equityLeft(User user, Equity e) {
        int grade = grades.indexOf(gradeFor(user.starNum));
        int times = grade < e.times.size() ? e.times.get(grade) : -1;
        if (times < 0) {
            return -1;
        }
        for (Application a : applications) {
            // pending and approved applications use the equity up; refused ones do not
            if (a.userId.equals(user.userId) && a.equityId.equals(e.equityId) && !"2".equals(a.state)) {
                times--;
            }
        }
        return Math.max(times, 0);
    }

    Shop shop(String userId) {
        for (Shop s : shops) {
            if (s.userId.equals(userId)) {
                return s;
            }
        }
        return null;
    }

    Starcheaser starcheaser(String starcheaserId) {
        for (Starcheaser s : starcheasers) {
            if (s.starcheaserId.equals(starcheaserId)) {
                return s;
            }
        }
        return null;
    }

    SignIn signIn(String userId, String starcheaserId) {
        for (SignIn s : signIns) {
            if (s.userId.equals(userId) && s.starcheaserId.equals(starcheaserId)) {
                return s;
            }
        }
        return null;
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
