package stubserver;

/** A user account as seed.json holds it. */
final class User {
    String userId;
    String mobile;
    String password;
    String nickName;
    String avatar;
    /** "SALES" for a merchant, "MEMBER" for everyone else. */
    String userType;
    int starNum;
    /** "0" female, "1" male. */
    String sex;
    /** "0" to "5". */
    String vipGrade;
    /** The WeChat openid the account signed in with, or null. */
    String openid;
}
