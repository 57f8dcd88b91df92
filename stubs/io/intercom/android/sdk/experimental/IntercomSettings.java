// Stand-in for Intercom's experimental IntercomSettings: the keys and user identity to boot with.
package io.intercom.android.sdk.experimental;

public class IntercomSettings {
    private String apiKey;
    private String appId;
    private String userId;
    private String email;

    public IntercomSettings withApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public IntercomSettings withAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public IntercomSettings withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public IntercomSettings withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }
}
