// Stand-in for the channel SDK's billing callback.
package com.vqs456.sdk.http;

public interface PayListener {

    void PayCancel(String errorID);

    void PayFailure(String errorID);

    void PaySuccess(String result);
}
