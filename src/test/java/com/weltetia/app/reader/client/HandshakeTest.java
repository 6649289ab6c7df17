/*
 * Runs ConfigLoader's handshake against StoreServer. setUp starts the server, writes a host file
 * into the app's files directory, reloads ConfigUtil and sets BodyCodec.params to null, so a
 * session from an earlier test is not reused. Each test passes two ResultListeners that store
 * their SearchParams in succeeded or failed, starts the loader and waits while pumping the main
 * looper. The success test expects the pubKey and sessionKey calls and BodyCodec params
 * afterwards. The other test makes StoreServer refuse pubKey and expects the fail listener.
 */
package com.weltetia.app.reader.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltetia.app.reader.hostsettings.ConfigUtil;
import com.weltetia.app.reader.model.SearchParams;
import com.weltetia.app.reader.util.BodyCodec;
import com.weltetia.app.reader.util.DesCipher;

import stubs.store.StoreServer;

/** The app's own key handshake (ConfigLoader: public key, session key) against the store stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {
    private SearchParams succeeded;
    private SearchParams failed;

    @Before
    public void setUp() throws Exception {
        StoreServer.start();
        Application app = RuntimeEnvironment.getApplication();
        StoreServer.writeTestHost(app.getFilesDir());
        ConfigUtil.load();
        BodyCodec.params = null;
    }

    @After
    public void tearDown() {
        StoreServer.stop();
    }

    private void waitForResult() throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 s. Idling the main looper runs what the loader
        // posted there, which is how the listener fields get set.
        for (int i = 0; i < 300 && succeeded == null && failed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void handshakeCompletesWithTheStandIn() throws Exception {
        new ConfigLoader(new ResultListener() {
            @Override
            public void onResult(SearchParams params) {
                succeeded = params;
            }
        }, new ResultListener() {
            @Override
            public void onResult(SearchParams params) {
                failed = params;
            }
        }).start();
        waitForResult();

        assertNotNull("handshake did not succeed", succeeded);
        assertTrue(succeeded.onlyAvailable);
        // sort must be 8 characters long and equal DesCipher.decrypt(category, keyword), so the
        // three returned fields must agree with each other.
        assertEquals(8, succeeded.sort.length());
        assertEquals(succeeded.sort, DesCipher.decrypt(succeeded.category, succeeded.keyword));
        assertTrue(StoreServer.calls().contains("pubKey"));
        assertTrue(StoreServer.calls().contains("sessionKey"));
        assertTrue(BodyCodec.hasParams());
    }

    @Test
    public void aRefusedPublicKeyReachesTheFailListener() throws Exception {
        // The refusal is set for pubKey before the loader starts, so the first step of the
        // handshake already fails.
        StoreServer.refuse("pubKey", "1");
        new ConfigLoader(new ResultListener() {
            @Override
            public void onResult(SearchParams params) {
                succeeded = params;
            }
        }, new ResultListener() {
            @Override
            public void onResult(SearchParams params) {
                failed = params;
            }
        }).start();
        waitForResult();

        assertNotNull("the caller was never told", failed);
        // The fail listener receives a SearchParams whose onlyAvailable is false, unlike the
        // success case.
        assertFalse(failed.onlyAvailable);
    }
}
