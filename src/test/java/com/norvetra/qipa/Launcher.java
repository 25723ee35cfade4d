/*
 * Test helper that builds IdleGame and runs it through create, start and resume with Robolectric,
 * after resetting the statics that would otherwise carry over between tests in one JVM: the splash
 * layout, the open flag and the JavaForBTSDK singleton.
 */
package com.norvetra.qipa;

import org.cocos2dx.ext.JavaForBTSDK;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Starts IdleGame as in a new process: the statics that live once per process are cleared. */
public class Launcher {

    public static ActivityController<IdleGame> start() throws Exception {
        IdleGame.myLayout = null;
        clear(IdleGame.class, "bHaveOpen", false);
        clear(JavaForBTSDK.class, "m_single", null);
        return Robolectric.buildActivity(IdleGame.class).setup();
    }

    /**
     * Reflection reaches private static fields; the null receiver works only because the fields
     * are static.
     */
    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
