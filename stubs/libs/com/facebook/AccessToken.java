package com.facebook;

import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for Facebook's SDK AccessToken, which can't be had here: it keeps the token string that
 * GraphRequest sends.
 */
public class AccessToken {

    private final String token;

    public AccessToken(String accessToken, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions,
                       Object source, Date expirationTime, Date lastRefreshTime) {
        token = accessToken;
    }

    String getToken() {
        return token;
    }
}
