// Stand-in for the channel SDK's logout callback.
package com.vqs456.sdk.http;

public interface LogOutListener {

    void LogOut(String result);
}
