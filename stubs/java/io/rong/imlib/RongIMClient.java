package io.rong.imlib;

/**
 * Plain stand-in for RongCloud IM (a service): the client's callback types and its connection
 * status listener (kept; the stand-in is never kicked off).
 */
public class RongIMClient {
    private static ConnectionStatusListener sStatusListener;

    public enum ErrorCode {
        // the stand-in's connect does not fail, so it never reports one
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }
}
