package stub.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

/** Starts the SDK server stand-in for each test and points the SDK at it with sdk.base.url. */
public abstract class ServerTest {

    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("sdk.base.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("sdk.base.url");
        server.stop();
    }

    /** Waits for work off the main thread, running what it posts to the main looper meanwhile. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
