package io.rong.imlib.model;

/**
 * Plain stand-in for RongCloud IM (a service): who the user is to the customer-service desk.
 */
public class CSCustomServiceInfo {
    private String nickName;

    public static class Builder {
        private String nickName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CSCustomServiceInfo build() {
            CSCustomServiceInfo info = new CSCustomServiceInfo();
            info.nickName = nickName;
            return info;
        }
    }
}
