/*
 * Starts the app under Robolectric and checks that a logout command, sent without any init or
 * login first, still reaches JS as the logout callback with 100001.
 */
package com.galrerix.tw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGameAndAnswersJs() throws Exception {
        AppConsole app = new AppConsole();
        app.start();
        app.run("sendNativeSdkLoginout {}");
        assertTrue(app.await("callJsLoginOut 100001"));
    }
}
