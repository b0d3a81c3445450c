/*
 * Serves an update XML from a loopback HttpServer whose versionCode is taken from servedVersion on
 * every request. setUp initialises UpdateManager with 560 as the current version and a configured
 * address, then sets the URL property to the local server. query() starts queryNewVersion and
 * idles the main looper until the callback has stored a result. A served 561 is expected to count
 * as an update, and a served 560 not.
 */
package support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.prisario.update.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The update check reads the XML from the address App gives, here pointed at a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile String servedVersion;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds any free port; the URL below reads the real port back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_update.xml", exchange -> {
            byte[] body = ("<update><versionCode>" + servedVersion + "</versionCode><versionName>x</versionName>"
                    + "<url>market://details?id=media.hd.photo.selfie.camera</url></update>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // As App.onCreate does; the property points the check at this machine.
        UpdateManager.getInstance().init(560, "https://updates.example/camera/app_update.xml");
        System.setProperty(UpdateManager.URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/app_update.xml");
    }

    @After
    public void tearDown() {
        System.clearProperty(UpdateManager.URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void higherVersionIsAnUpdateSameVersionIsNot() throws Exception {
        servedVersion = "561";
        assertTrue(query());
        servedVersion = "560";
        assertFalse(query());
    }

    private boolean query() throws InterruptedException {
        AtomicReference<UpdateManager.UpdateResult> result = new AtomicReference<>();
        UpdateManager.getInstance().queryNewVersion(RuntimeEnvironment.getApplication(), result::set);
        // Up to 250 rounds of 20 ms, about 5 s. If no result arrives, result.get() is null and the
        // call below fails the test.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get().hasNewVersion();
    }
}
