/*
 * Checks that PlatformUtil.get_platform reads the channel settings from the platform test resource
 * under Robolectric; platform id 201, game id G42 and key K9 must match that file.
 */
package com.mellerel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** src/test/resources/META-INF/platform stands for the channel settings packed into the app. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUtilTest {

    @Test
    public void channelSettingsComeFromThePlatformFile() {
        PlatformUtil.Platform platform = PlatformUtil.get_platform(RuntimeEnvironment.getApplication());
        assertEquals("201", platform.getPlat_form());
        assertEquals("G42", platform.getGame_id());
        assertEquals("K9", platform.getKey());
    }
}
