/*
 * Robolectric tests that drive GameActivity against a local HttpServer, which setUp starts on a
 * port the system picks. The server's "/" handler records every request body in posted and answers
 * by path. setUp clears the cached "loginRet" and starts a fresh game for each test, and tearDown
 * destroys it before stopping the server. What the game is told is read back from log lines under
 * the "Cocos2dxHelper" tag by sent and images, while await polls a condition and runs the main
 * looper's due tasks between polls.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.miratra.MyDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.wuyuan.uc.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private HttpServer server;
    /**
     * Request bodies in arrival order. JUnit builds a new test instance for each test, so index 0
     * is the first request made during that test.
     */
    private final List<String> posted = new ArrayList<String>();
    private Application app;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path that no more specific context claims, so "/img/"
        // added later takes its own requests.
        server.createContext("/", exchange -> {
            // The body is recorded before the reply is sent, so once a caller has its response,
            // posted already holds the request.
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // /user answers with userid "u7", which the login test waits for, and /auth answers
            // with data "acc9", which the account test expects joined to the sid. Any other path
            // gets 64 * 1024 = 65536 zero bytes, the length the download test waits for.
            byte[] body = path.equals("/user") ? "{\"code\":0,\"userid\":\"u7\"}".getBytes(StandardCharsets.UTF_8)
                    : path.equals("/auth") ? "{\"code\":0,\"msg\":\"ok\",\"data\":\"acc9\"}".getBytes(StandardCharsets.UTF_8)
                    : new byte[64 * 1024];
            // An exact length makes the client read a fixed-size body; a length of 0 here would
            // mean a chunked reply instead.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Without this, a login cached by an earlier test would carry over, and
        // payBeforeLoginStartsLoginInstead would see a logged-in game.
        com.sdk.core.CacheManager.getInstance().remove("loginRet");
        app = RuntimeEnvironment.getApplication();
        // The controller is kept so that tearDown can destroy this same activity.
        controller = startGame();
    }

    /** Starts the game; the host hands the bound download service's binder back, as the system does. */
    public static ActivityController<GameActivity> startGame() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bindService call for that component. It is
        // registered before setup() so that the binding made while the activity starts receives
        // it.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyDownloadService.class),
                Robolectric.setupService(MyDownloadService.class).onBind(null));
        // setup() runs the activity through create, start, post-create, resume and becoming
        // visible.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The SDK keeps its event receivers; destroying the game unregisters this one.
        controller.destroy();
        server.stop(0);
    }

    /**
     * Built from the port the server actually bound, since setUp asks for port 0.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits up to 5 s for done, running the main looper's due tasks meanwhile. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s limit. Idling the main looper on each round lets
        // results that background threads post to the main thread arrive.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A condition that never became true fails the test here rather than letting later
        // assertions run on partial state.
        assertTrue(done.getAsBoolean());
    }

    /** Whether the game was handed an SDK result holding this text. */
    private static boolean sent(String fragment) {
        // A match only needs the line to begin with "sdkResult: " and contain the fragment
        // anywhere, so a fragment such as "\"pay\"" matches a pay result with any code.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            if (item.msg.startsWith("sdkResult: ") && item.msg.contains(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startBindsDownloadServiceAndDownloadsFile() throws Exception {
        // Set through the binder that startGame registered for MyDownloadService.
        assertNotNull(GameActivity.downloadService);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        // -1 is the fallback when the extra is missing, so a start intent without a start type
        // fails this check.
        assertEquals(GameActivity.SERVICE_START_FROM_GAME, started.getIntExtra(GameActivity.SERVICE_START_TYPE, -1));

        // 1L << 40 bytes is 1 TiB; divided into 4096-byte blocks that is 268435456 blocks, which
        // still fits in an int. The same free and available counts go on both the external and the
        // data directory.
        long free = 1L << 40;
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, (int) (free / 4096), (int) (free / 4096), (int) (free / 4096));
        }
        File target = new File(app.getFilesDir(), "mini.bin");
        // Returns true when the download is accepted; the sizes registered above pass the storage
        // check that lowStorageRefusesDownload fails.
        assertTrue(GameActivity.startMiniDownload(R.drawable.icon, url("/mini.bin"), target.getPath(), "mini"));
        // Runs the tasks the start call posted to the main thread.
        ShadowLooper.idleMainLooper();
        assertTrue(GameActivity.miniDownloadActive);
        // Done once the file holds all 65536 bytes that the "/" handler sends.
        await(() -> target.length() == 64 * 1024);
        // Its notification names the download and then tells how it ended.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag "download" and id 1, the same pair that is checked
        // for "failed" further down.
        await(() -> "done".equals(Shadows.shadowOf(Shadows.shadowOf(nm).getNotification("download", 1)).getContentText()));
        assertEquals("mini", Shadows.shadowOf(Shadows.shadowOf(nm).getNotification("download", 1)).getContentTitle());
        assertEquals(R.drawable.icon, Shadows.shadowOf(nm).getNotification("download", 1).getSmallIcon().getResId());

        // With no context left, the server answers every request with 404, so the next download
        // ends in failure.
        server.removeContext("/");
        GameActivity.startMiniDownload(R.drawable.icon, url("/gone.bin"), target.getPath(), "mini");
        ShadowLooper.idleMainLooper();
        await(() -> "failed".equals(Shadows.shadowOf(Shadows.shadowOf(nm).getNotification("download", 1)).getContentText()));
    }

    @Test
    public void firstStartCopiesListedAssetsOnce() {
        // true on a first start; after the copy, the same check returns false, so the copy is
        // recorded as done.
        assertTrue(GameActivity.checkNeedCopyAssets());
        // The expected return equals the length of the text "placeholder\n", which is 12.
        assertEquals("placeholder\n".length(), GameActivity.copyAssetsToDir(Cocos2dxHelper.sResourcePath));
        assertFalse(GameActivity.checkNeedCopyAssets());
    }

    /** What the game heard of its image downloads, in order. */
    private static List<String> images() {
        // Keeps what follows the "imageDownload: " prefix, in the form "id success name", as in
        // the list checked below.
        List<String> heard = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            if (item.msg.startsWith("imageDownload: ")) {
                heard.add(item.msg.substring("imageDownload: ".length()));
            }
        }
        return heard;
    }

    @Test
    public void imageDownloadsReachTheGameForwardOnesFirst() throws Exception {
        // arrived signals that the handler for slow.png has been entered; hold keeps that reply
        // back until the test releases it.
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        // More specific than "/", so every image request comes here.
        server.createContext("/img/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("slow.png")) {
                arrived.countDown();
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // The body is the request path, so a saved file's content shows which URL it came
            // from, as checked below for ui/a.png.
            byte[] body = path.getBytes(StandardCharsets.UTF_8);
            // missing.png gets 404, so its result reports false and leaves no file.
            exchange.sendResponseHeaders(path.endsWith("missing.png") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Images are fetched from this base URL followed by the image name.
        GameActivity.downloadService.imageBaseUrl = url("/img/");
        GameActivity.addAImageDownload(1, "slow.png", false);
        ShadowLooper.idleMainLooper();
        // Waiting until slow.png is really being served means the next two requests are queued
        // behind it in a known order.
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        // While one image is fetched, a forward one goes ahead of those queued before it.
        GameActivity.addAImageDownload(2, "missing.png", false);
        // The last argument is true here, which marks this image as forward, while id 2 was queued
        // with false.
        GameActivity.addAImageDownload(3, "ui/a.png", true);
        ShadowLooper.idleMainLooper();
        hold.countDown();
        await(() -> images().size() == 3);
        // slow.png ends first because it was already running; id 3, queued later but forward,
        // comes before id 2.
        assertEquals(Arrays.asList("1 true slow.png", "3 true ui/a.png", "2 false missing.png"), images());
        assertEquals("/img/ui/a.png", new String(Files.readAllBytes(new File(Cocos2dxHelper.sResourcePath, "ui/a.png").toPath()),
                StandardCharsets.UTF_8));
        assertFalse(new File(Cocos2dxHelper.sResourcePath, "missing.png").exists());
    }

    @Test
    public void lowStorageRefusesDownload() {
        // 100 blocks in total with 10 free and 10 available; at 4096 bytes a block that is 40960
        // bytes, too little, so the download is refused.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        assertFalse(GameActivity.startMiniDownload(0, url("/mini.bin"), "x", "mini"));
    }

    @Test
    public void notificationServiceShowsAndRemovesLocalNotification() throws Exception {
        // The service is created directly, and the started-services list is cleared so that the
        // next started intent is the one addLocalNotification sends.
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        Shadows.shadowOf(app).clearStartedServices();
        // The last argument, 5, is the notification id looked up below, and "gift" is the
        // extendString that the tap intent carries.
        GameActivity.addLocalNotification(0, 0, "body", "title", false, "gift", 5);
        // Robolectric only records startService calls, so each recorded intent is delivered to the
        // service by hand, with its own start id.
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> Shadows.shadowOf(nm).getNotification(5) != null);
        assertEquals("title", Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(5)).getContentTitle());
        // Tapping it opens the game with the notification's extendString.
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(5).contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("gift", tap.getStringExtra(MyNotificationService.EXTEND_STRING));

        GameActivity.removeLocalNotification(5);
        // Removal also goes through the service, as a new started intent.
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 2);
        assertNull(Shadows.shadowOf(nm).getNotification(5));

        // Leaving the game marks background time; the heartbeat ends background running after 300 s.
        controller.pause();
        // Pausing the game sends the service another intent, which marks it as running in the
        // background.
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 3);
        assertTrue(service.inBackground);
        // The first heartbeat comes right after the background time was set, short of 300 s, so
        // background running goes on.
        new ServiceHeartbeatTask(service).run();
        assertTrue(service.inBackground);
        // Moving the recorded time back by 300 makes the next heartbeat see 300 s elapsed.
        service.backgroundTime -= 300;
        new ServiceHeartbeatTask(service).run();
        assertFalse(service.inBackground);
    }

    @Test
    public void sdkInitLoginPayLogoutExit() throws Exception {
        // gameId 9 and the userurl pointing at the local /user endpoint; the account check posts
        // there during login.
        GameActivity.initSDK("game", 0, "key",
                "{\"cpId\":\"11\",\"gameId\":\"9\",\"userurl\":\"" + url("/user") + "\"}");
        // Init succeeds, login starts by itself, and the account check goes to the server.
        await(() -> GameActivity.loginResultSDK().contains("u7"));
        // The sid posted to /user is the same token the game is told about below.
        assertTrue(posted.get(0).contains("sid=9_guest9"));
        // 0 while logged in; after logoutSDK it becomes -1.
        assertEquals(0, GameActivity.isInvalidSDK());
        assertTrue(sent("\"init\""));
        assertTrue(sent("\"token\":\"9_guest9\""));

        // The stand-in SDK leaves every order unpaid.
        GameActivity.paySDK(6f, 60, "gems", "o1", 0, "gems", "t", "n");
        ShadowLooper.idleMainLooper();
        // Code "1" marks the order as not paid.
        assertTrue(sent("\"type\":\"pay\",\"code\":\"1\""));
        // An order the SDK hands back as null still tells the game the user left.
        cn.uc.gamesdk.even.EventPublisher.instance().publish(8, (Object) null);
        // A null order still produces a pay result, with its msg rendered as the text "null".
        assertTrue(sent("\"type\":\"pay\",\"code\":\"1\",\"msg\":\"null\""));

        GameActivity.logoutSDK();
        assertTrue(sent("\"type\":\"logout\",\"code\":\"0\""));
        assertEquals(-1, GameActivity.isInvalidSDK());
        // After logout the stored login result carries -2.
        assertTrue(GameActivity.loginResultSDK().contains("-2"));

        // The SDK's exit dialog: continue keeps the game, quit ends it.
        GameActivity.exitSDK();
        ShadowLooper.idleMainLooper();
        // The negative button continues: the game gets exit code "1" and the activity does not
        // finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sent("\"type\":\"exit\",\"code\":\"1\""));
        assertFalse(controller.get().isFinishing());
        GameActivity.exitSDK();
        ShadowLooper.idleMainLooper();
        // The positive button quits: exit code "0" and the activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sent("\"type\":\"exit\",\"code\":\"0\""));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void payBeforeLoginStartsLoginInstead() {
        // No init and no login have happened in this test, so no pay result may reach the game.
        GameActivity.paySDK(6f, 60, "gems", "o1", 0, "gems", "t", "n");
        ShadowLooper.idleMainLooper();
        assertFalse(sent("\"pay\""));
    }

    @Test
    public void accountFetchJoinsAccountAndSid() {
        // The account request goes to the local /auth endpoint, which answers with data "acc9".
        GameAccountApi.authUrl = url("/auth");
        GameAccountApi.cachedToken = "tok";
        GameAccountApi.cachedSid = "sid5";
        // run() is called on the test thread, so the fetch finishes before the next line and its
        // results can be checked at once.
        new AccountFetchThread(app).run();
        assertEquals(0, GameAccountApi.lastCode);
        // The account from the reply and the cached sid, joined by "##".
        assertEquals("acc9##sid5", GameAccountApi.lastInfo);
        assertTrue(sent("{\"type\":\"account\",\"code\":\"0\",\"msg\":\"acc9##sid5\"}"));
        // The form body begins with the cached token followed by the package parameter.
        assertTrue(posted.get(0).startsWith("token=tok&package="));
        assertNull(GameAccountApi.cachedSid);

        // The token is used once: a second fetch fails; a server error is reported with its status.
        new AccountFetchThread(app).run();
        // cachedToken was used up by the first fetch, so this one reports -1.
        assertEquals(-1, GameAccountApi.lastCode);
        GameAccountApi.cachedToken = "tok";
        server.removeContext("/");
        new AccountFetchThread(app).run();
        // With the "/" context removed the server answers 404, and that HTTP status becomes
        // lastCode.
        assertEquals(404, GameAccountApi.lastCode);
    }
}
