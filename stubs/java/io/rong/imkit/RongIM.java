package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

/**
 * Plain stand-in for RongCloud IMKit (a service): connect answers on the main thread with the
 * token itself as the user id; user info is kept; the customer-service chat only says it is
 * not available.
 */
public class RongIM {
    private static RongIM sInstance = new RongIM();
    private static UserInfoProvider sUserInfoProvider;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private UserInfo mCurrentUserInfo;
    private boolean mConnected;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * This does nothing here, whereas IMKit's init sets up the SDK before connect can be used.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    sInstance.mConnected = true;
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * isCacheUserInfo is ignored and the stored provider is never asked for a user here, whereas
     * IMKit calls the provider to fetch user info it does not yet have.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
    }

    // the stand-in keeps no conversations
    public void clearConversations() {
    }

    public void disconnect() {
        mConnected = false;
    }

    public void logout() {
        mConnected = false;
        mUserInfoCache.clear();
        mCurrentUserInfo = null;
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title,
                                         CSCustomServiceInfo info) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
