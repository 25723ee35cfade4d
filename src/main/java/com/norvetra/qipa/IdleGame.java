/*
 * Hosts the Cocos2d-x Lua game: it loads the native library, sets up crash reporting, and on the
 * first creation in the process shows a full-screen splash layout and initializes the game SDK
 * bridges. A static Handler lets other code hide the splash by calling CloseOpenLogin, which
 * removes it after a two-second delay. Each lifecycle callback is forwarded to SdkManager's API,
 * and a dim-screen wake lock is held while the activity is in the foreground.
 */
package com.norvetra.qipa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellerel.sdk.SdkManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.ext.JavaForBTSDK;
import org.cocos2dx.ext.JavaForCrashHandler;
import org.cocos2dx.ext.JavaForSdkInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.go3k.utilities.ZYWebView;

public class IdleGame extends Cocos2dxActivity {

    PowerManager.WakeLock mWakeLock;
    static LinearLayout myLayout = null;
    static {
        // Loaded in the static initializer so the native code is present before any instance runs.
        System.loadLibrary("cocos2dlua");
    }

    /**
     * Static, so the splash and SDK setup in onCreate run once per process even when the activity
     * is recreated.
     */
    private static boolean bHaveOpen = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion("Yijie_Test");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        
        ZYWebView.setActivity(this);
        if (!bHaveOpen) {
            OpenLoginImage();
            InitGameSDK(savedInstanceState);
            JavaForSdkInfo.InitAndroiInfo(this);
            bHaveOpen = true;
        }
        // Acquired here so the screen stays on, dimmed, from the start; onResume then sees a
        // non-null lock and does not acquire a second one.
        mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "idleScreenState");
        mWakeLock.acquire();
    }

    protected void OpenLoginImage() {
        // myLayout is static, so only one splash layout is added at a time; it is cleared to null
        // once hidden.
        if (myLayout == null){
            myLayout = new LinearLayout(this);
            myLayout.setOrientation(LinearLayout.VERTICAL);
            myLayout.setBackgroundResource(R.drawable.backimage);
            ViewGroup vg = (ViewGroup)getWindow().getDecorView();
            vg.addView(myLayout);
        }

    }

    public static void CloseOpenLogin() {
        if (mHandler != null) {
            // Message 8 is the only value the handler acts on.
            mHandler.sendEmptyMessage(8);
        }
    }

    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what) {
                case 8:
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           // The outer post runs right away; the inner one waits 2000 ms before
                           // hiding the splash and dropping the reference.
                           new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  if (myLayout != null){
                                     myLayout.setVisibility(View.VISIBLE);
                                     myLayout.setVisibility(View.GONE);
                                     myLayout = null;
                                  }
                              }
                          }, 2000);
                        }
                    }, 0);
                } break;
                default:
                    break;
            }
        }
    };
    public void InitGameSDK(Bundle savedInstanceState) {
        // mHandler is passed to JavaForSdkInfo along with this activity.
        JavaForSdkInfo.InitSDKHandle(mHandler, this, this);
        JavaForBTSDK.getInstance().InitSDK(savedInstanceState, this, this);
        JavaForCrashHandler.getInstance().init(getApplicationContext());

    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	SdkManager.geApi().activity_start();
    }

    public void onStop() {
    	super.onStop();
    	SdkManager.geApi().activity_stop();
    }
    @Override
    public void onPause() {
    	super.onPause();
        SdkManager.geApi().activity_pause();
        if (mWakeLock != null) {
            // Nulled after release so that onResume knows to create and acquire a fresh lock.
            mWakeLock.release();
            mWakeLock = null;
        }
    }
    @Override
    public void onResume() {
    	super.onResume();
    	SdkManager.geApi().activity_resume();
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "idleScreenState");
            mWakeLock.acquire();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        SdkManager.geApi().activity_destroy();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SdkManager.geApi().activity_restart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	SdkManager.geApi().activity_restore_instance_state(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        SdkManager.geApi().activity_save_instance_state(outState);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        // Supplies the LuaGLSurfaceView subclass as the engine's rendering view.
        return new LuaGLSurfaceView(this);
    }
}
