package io.rong.imlib.model;

import android.net.Uri;

/**
 * Plain stand-in for RongCloud IM (a service): a user's id, name and avatar.
 */
public class UserInfo {
    private String id;
    private String name;
    private Uri portraitUri;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return id;
    }
}
