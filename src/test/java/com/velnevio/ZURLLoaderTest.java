/*
 * Tests ZURLLoader's blocking and asynchronous GET and POST calls, Basic authentication and a
 * redirect from HTTP to HTTPS against local servers. One handler answers every request for both
 * the plain server started before each test and an HTTPS server built in the auth test. Blocking
 * calls return the body and write the status into a one-element array; async calls deliver body,
 * callback id and status to a shadowed native method, which records whether it ran on the GL
 * thread. A GLSurfaceView with a renderer is created before the loader so that thread exists.
 */
package com.velnevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZURLLoaderTest.Engine.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the local TLS server and client use the JDK's own provider
public class ZURLLoaderTest {
    /** Records what reaches the engine, and whether it ran on the GL thread. */
    @Implements(ZURLLoader.class)
    public static class Engine {
        /**
         * Synchronized because the GL thread appends while the test thread waits on its size.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected void nativeAsyncLoadFinished(byte[] data, int callbackId, int status) {
            // A null body is recorded as the word "null", as the async failure expects.
            calls.add((data == null ? null : new String(data)) + " " + callbackId + " " + status
                    + (Thread.currentThread().getName().startsWith("GLThread") ? " on GL" : " elsewhere"));
        }
    }

    private HttpServer http;
    private ZURLLoader loader;
    private String base;

    /**
     * /get answers "hello", /missing 404, /auth checks user:pw, /moved?URL redirects to URL, any
     * other path echoes the body.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The request body is read first so any path not handled below echoes it back unchanged.
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        if (path.equals("/get")) {
            body = "hello".getBytes();
        } else if (path.equals("/missing")) {
            status = 404;
        } else if (path.equals("/auth")) {
            // The test below expects user and pw to be accepted and any other password to get 401
            // with no body.
            boolean ok = "Basic dXNlcjpwdw==".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            status = ok ? 200 : 401;
            body = (ok ? "secret" : "").getBytes();
        } else if (path.equals("/moved")) {
            status = 302;
            exchange.getResponseHeaders().set("Location", exchange.getRequestURI().getQuery());
        }
        // A length of -1 tells HttpServer there is no body, which an empty body needs because 0
        // would mean chunked.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Before
    public void start() throws IOException {
        // Port 0 on the loopback address picks a free port, read back to form the base URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ZURLLoaderTest::answer);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GLSurfaceView view = new GLSurfaceView(activity);
        // The renderer starts the GL thread that async results are delivered on.
        view.setRenderer(new ZRenderer() {});
        loader = new ZURLLoader(activity, view);
        // Cleared after the loader is built so the lists compare only what the tests start.
        Engine.calls.clear();
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /**
     * Binds a free port and closes it at once, so requests to it find nothing listening.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void blockingGetAndPostReturnTheBodyAndTheStatus() {
        int[] status = new int[1];
        assertArrayEquals("hello".getBytes(), loader.loadURLWithStatusCode(base + "/get", status));
        assertEquals(200, status[0]);

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        params.put("b", "x y");
        status[0] = 0;
        // Parameters are sent in map order with spaces encoded as %20, not "+".
        assertEquals("a=1&b=x%20y", new String(loader.postUrlWithParamsAndStatusCode(base + "/echo", params, status)));
        assertEquals(200, status[0]);
        assertEquals("raw", new String(loader.postUrlWithDataAndStatusCode(base + "/echo", "raw".getBytes(), status)));
    }

    @Test
    public void failuresGiveNoBodyAndTheirStatus() throws IOException {
        int[] status = new int[1];
        assertNull(loader.loadURLWithStatusCode(base + "/missing", status));
        assertEquals(404, status[0]);
        status[0] = 0;
        // A 404 gives null even though the server echoes the posted byte.
        assertNull(loader.postUrlWithDataAndStatusCode(base + "/missing", "x".getBytes(), status));
        assertEquals(404, status[0]);
        // Preset to -1 to show that a failed connection leaves the status untouched.
        status[0] = -1;
        assertNull(loader.loadURLWithStatusCode("http://127.0.0.1:" + closedPort() + "/get", status));
        assertNull(loader.postUrlWithDataAndStatusCode("http://127.0.0.1:" + closedPort() + "/get", "x".getBytes(), status));
        assertEquals(-1, status[0]);
    }

    @Test
    public void asyncResultsReachTheEngineOnTheGlThread() throws Exception {
        Map<String, String> params = Collections.singletonMap("k", "v");
        loader.loadURLAsync(base + "/get", 1);
        loader.postUrlWithParamsAsync(base + "/echo", params, 2);
        loader.postUrlWithDataAsync(base + "/echo", "data".getBytes(), 3);
        // A failed connection is reported with null data and status 0 instead of being skipped.
        loader.loadURLAsync("http://127.0.0.1:" + closedPort() + "/get", 4);
        Wait.until(() -> Engine.calls.size() >= 4);
        // The results are expected in the order the requests were started, each on the GL thread.
        assertEquals(Arrays.asList("hello 1 200 on GL", "k=v 2 200 on GL", "data 3 200 on GL", "null 4 0 on GL"),
                Engine.calls);
    }

    @Test
    public void authGetSendsBasicCredentialsAndAGetFollowsARedirectFromHttpToHttps() throws Exception {
        File store = File.createTempFile("tls", ".p12");
        // The temporary file is removed so keytool creates the store itself; it rejects an
        // existing empty file.
        store.delete();
        char[] password = "secret".toCharArray();
        // Makes a one-day EC key pair whose certificate names 127.0.0.1.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "EC", "-alias", "local",
                "-dname", "CN=127.0.0.1", "-validity", "1").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        // The same self-signed store is the trust material, so the client accepts the local
        // server's certificate.
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ZURLLoaderTest::answer);
        https.start();
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The loader's HTTPS connections pick up this default, so it is restored in finally with
        // the server stopped.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/auth";
            int[] status = new int[1];
            assertEquals("secret", new String(loader.loadAuthURLWithStatusCode(url, "user", "pw", status)));
            assertEquals(200, status[0]);
            assertNull(loader.loadAuthURLWithStatusCode(url, "user", "wrong", status));
            assertEquals(401, status[0]);
            // The connection follows no redirect to another protocol by itself.
            String target = "https://127.0.0.1:" + https.getAddress().getPort() + "/get";
            // The loader is expected to follow the 302 itself to the HTTPS /get and return its
            // body with status 200.
            assertEquals("hello", new String(loader.loadURLWithStatusCode(base + "/moved?" + target, status)));
            assertEquals(200, status[0]);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(previous);
            https.stop(0);
        }
    }
}
