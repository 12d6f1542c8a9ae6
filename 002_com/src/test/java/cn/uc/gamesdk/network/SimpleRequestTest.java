/*
 * Runs the SDK's encrypted POST against an HTTP server on localhost. Route and RSA config files
 * written into the app's data folder point the SDK at the server and give it the server's public
 * key. The server handler decrypts the request and records it, then answers with an AES-encrypted
 * reply. The test then checks both the decoded reply and the fields the SDK sent.
 */
package cn.uc.gamesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.route.RouteConfigLoader;

import com.game.GameActivity;
import com.game.GameActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's encrypted request to a server on this machine that its route and key settings name. */
@RunWith(RobolectricTestRunner.class)
public class SimpleRequestTest {
    static class LoginData extends Params {
        @Key("user")
        String user = "u1";
        @Key("teams")
        List<List<String>> teams = Arrays.asList(Arrays.asList("a", "b"));
    }

    /**
     * AES in ECB mode with PKCS5 padding, matching the SDK's body cipher; the key length decides
     * AES-128, -192 or -256.
     */
    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key, "AES"));
        return aes.doFinal(data);
    }

    @Test
    public void postEncryptsRequestAndDecryptsReply() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit RSA, so the PKCS#1-padded AES key fits in a single block.
        generator.initialize(1024);
        final KeyPair pair = generator.generateKeyPair();
        // Thread-safe because the handler runs on the server's thread while the test reads it on
        // its own.
        final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();
        // Port 0 lets the system choose a free port, read back later for route.json.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ng/account.login", exchange -> {
            try {
                JSONObject payload = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
                // The "k" field is the Base64 AES key encrypted with the public key, so only the
                // private key of this pair opens it.
                byte[] key = rsa.doFinal(Base64.getDecoder().decode(payload.getString("k")));
                // The "d" field is the Base64 AES-encrypted request JSON, stored for the asserts
                // below.
                requests.add(new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key,
                        Base64.getDecoder().decode(payload.getString("d"))), StandardCharsets.UTF_8)));
                String reply = "{\"id\":7,\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":\"welcome\"}";
                // The reply is wrapped as {"c":1,"d":Base64 of AES(reply)} under the same session
                // key.
                byte[] body = new JSONObject().put("c", 1).put("d", Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, key, reply.getBytes(StandardCharsets.UTF_8)))).toString()
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception e) {
                // Any decode or decrypt failure answers 400 with no body, which makes the SDK call
                // fail visibly.
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        // Always answers 500, to test how the transport maps server errors.
        server.createContext("/ng/account.fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // The game starts the SDK as on a phone, with no config of its own: assets/config.properties.
            com.sdk.core.CacheManager.getInstance().remove("loginRet");
            Context app = GameActivityTest.startGame().get().getApplicationContext();
            // Starts the SDK as the game does, before the config files exist.
            GameActivity.initSDK("game", 0, "key", "");
            // The parent of the files folder is the app's data folder, so the config folder sits
            // beside files rather than inside it.
            File config = new File(app.getFilesDir().getParent(), "ucgamesdk/config");
            config.mkdirs();
            // A prefix route for the account scope: "account.login" becomes the port's base "/ng"
            // plus "/account.login", which is the context registered above.
            Files.write(new File(config, "route.json").toPath(), ("{\"route\":[{\"type\":\"prefix\",\"scope\":[\"account\"],"
                    + "\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/ng\"}]}").getBytes(StandardCharsets.UTF_8));
            RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
            // Modulus and exponent are written in base 16 as properties.
            Files.write(new File(config, "rsa.properties").toPath(), ("modulus=" + pub.getModulus().toString(16)
                    + "\nexponent=" + pub.getPublicExponent().toString(16) + "\n").getBytes(StandardCharsets.UTF_8));

            // Posts through the route above and decodes the reply.
            SimpleResponse response = SimpleRequest.build("account.login").post(new LoginData());
            assertTrue(response.toString(), response.isSucc());
            assertEquals("welcome", response.getData());
            // The decrypted request carries the service name, the data object and a game object.
            assertEquals("account.login", requests.get(0).getString("service"));
            assertEquals("u1", requests.get(0).getJSONObject("data").getString("user"));
            assertEquals("b", requests.get(0).getJSONObject("data").getJSONArray("teams").getJSONArray(0).getString(1));
            assertEquals(2, requests.get(0).getJSONObject("game").getInt("gameId"));

            // A server error reaches the caller as the transport's network error, -5.
            assertEquals(-5, SimpleRequest.build("account.fail").post(new LoginData()).getCode());
            // A service with no entry and no dot goes to the default server.
            assertEquals("http://route.service.example/ng/client", RouteConfigLoader.getInstance().resolveUrl("ping"));
        } finally {
            // A zero delay stops the server at once, even if the asserts failed.
            server.stop(0);
        }
    }
}
