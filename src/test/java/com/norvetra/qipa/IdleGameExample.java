/*
 * A manual run rather than an assertion test: it starts the game through Launcher, prints which
 * activity, application class and content view came up and whether the splash layout is visible,
 * then signs in with the account from the system property and prints the uid and login state that
 * the bridge left in JavaForSdkInfo.
 */
package com.norvetra.qipa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vqs456.sdk.VqsManager;

import org.cocos2dx.ext.JavaForBTSDK;
import org.cocos2dx.ext.JavaForSdkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app and signs in as the account given with -Daccount=NAME:
 * mvn -q test -Dtest=IdleGameExample -Daccount=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class IdleGameExample {

    @Test
    public void startAndSignIn() throws Exception {
        IdleGame game = Launcher.start().get();
        System.out.println("started: " + game.getClass().getSimpleName() + " in " + game.getApplication().getClass().getSimpleName());
        View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("content view: " + content.getClass().getSimpleName());
        System.out.println("splash shown: " + (IdleGame.myLayout.getVisibility() == View.VISIBLE));

        // Without -Daccount the property is null, and the stub then reports a login failure.
        VqsManager.getInstance().setAccount(System.getProperty("account"));
        JavaForBTSDK.getInstance().sdkLogin();
        // Runs whatever the login posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("login uid: " + JavaForSdkInfo.GetSDKLoginUid() + ", login state: " + JavaForSdkInfo.GetSDKLoginState());
    }
}
