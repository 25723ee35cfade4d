// Stand-in for the channel SDK's sign-in callback.
package com.vqs456.sdk.http;

public interface LoginListener {

    void LoginSuccess(String result, String userID, String username, String logintime, String sign);

    void LoginFailure(String errorID);
}
