// Stand-in for the channel's sign-in and billing SDK. Sign-in reports the account set with
// setAccount (LoginFailure when none is set); billing answers unpaid unless setPaid(true) was
// called. It keeps what it was last handed so that a caller can see it.
package com.vqs456.sdk;

import android.content.Context;

import com.vqs456.sdk.http.LogOutListener;
import com.vqs456.sdk.http.LoginListener;
import com.vqs456.sdk.http.PayListener;

public class VqsManager {

    public static final String NO_ACCOUNT = "1001";
    public static final String UNPAID = "2001";

    private static VqsManager instance;

    private String account;
    private boolean paid;
    private LoginListener loginListener;
    private PayListener payListener;
    private LogOutListener logOutListener;

    public String[] lastGameInfo;
    public String[] lastPay;
    public String lastLifecycle;

    public static VqsManager getInstance() {
        if (instance == null) {
            instance = new VqsManager();
        }
        return instance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Context context, LoginListener loginListener, PayListener payListener) {
        this.loginListener = loginListener;
        this.payListener = payListener;
    }

    public void setLogOutListerner(LogOutListener logOutListener) {
        this.logOutListener = logOutListener;
    }

    public void login() {
        if (account == null) {
            loginListener.LoginFailure(NO_ACCOUNT);
        } else {
            loginListener.LoginSuccess("success", account, account,
                    String.valueOf(System.currentTimeMillis()), "");
        }
    }

    public void LogOut() {
        logOutListener.LogOut("success");
    }

    public void setGameInfo(String... info) {
        lastGameInfo = info;
    }

    public void Pay(String money, String title, String info, String remark) {
        lastPay = new String[] {money, title, info, remark};
        if (paid) {
            payListener.PaySuccess(info);
        } else {
            payListener.PayFailure(UNPAID);
        }
    }

    public void onResume() {
        lastLifecycle = "onResume";
    }

    public void onPause() {
        lastLifecycle = "onPause";
    }

    public void onStop() {
        lastLifecycle = "onStop";
    }

    public void onDestroy() {
        lastLifecycle = "onDestroy";
    }
}
