/*
 * Exercises the art screen against the StubServer. It covers the tutorial arts and their gestures,
 * the switch to server arts with refetching, sharing and the wallpaper limit and its purchase,
 * deep links, the imageLoaded receiver's lifetime, the landscape side sheet, LoadImageService's
 * downloads and the art table's DAO. Helpers build arts from JSON as the server sends them, seed
 * the database and art directory, start MainActivity and drain the main looper, find which of two
 * art views is visible, and synthesize touches.
 */
package ru.ixnolin.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import ixnolin.android.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.*;
import ru.ixnolin.android.realm.*;
import ru.ixnolin.android.service.LoadImageService;
import ru.ixnolin.android.utils.ArtImageLoader;
import ru.ixnolin.android.utils.MyBehaviorBase;
import ru.ixnolin.android.utils.SharedPrefs;
import ru.ixnolin.stubserver.StubServer;

/** Jobs 2, 3, 13, 17, 19, 22: the art screen, its options, the deep link, LoadImageService; the art table. */
public class ArtScreenTest extends AppTestBase {
    /**
     * Resolved per test instance, which JUnit creates anew for each test.
     */
    Context app = RuntimeEnvironment.getApplication();
    File artDir = new File(app.getFilesDir(), "art");

    /**
     * Fetched on each use, not kept in a field, because AppTestBase clears the database singleton
     * after every test.
     */
    AppDatabase db() {
        return AppDatabase.getDatabase(app);
    }

    UserPreference pref() {
        return db().getUserPreferenceDAO().getUserPreference();
    }

    /**
     * Reads, changes and writes back the whole stored preference row, so its other fields keep
     * their values.
     */
    void setTutorialCount(int count) {
        UserPreference p = pref();
        p.setTutorialImageCount(count);
        db().getUserPreferenceDAO().saveUserPreference(p);
    }

    /** An art as the server sends it. */
    static ArtInfo art(String uid, String title, String author) {
        // Gson accepts this lenient single-quoted JSON, and %1$s reuses the uid, so art("art-003",
        // ...) gets the preview /images/art/art-003.png.
        return new Gson().fromJson(String.format("{uid: '%s', display_title: '%s', display_author: '%s', "
                + "images: {preview: '/images/art/%1$s.png'}}", uid, title, author), ArtInfo.class);
    }

    /** One stored art with its image, after the tutorial. */
    void storeArtAfterTutorial() throws Exception {
        // A count of 6 puts the screen past the tutorial, as the method's doc says.
        setTutorialCount(6);
        db().getArtInfoDAO().insertArtInfoList(asList(art("art-003", "Green Meadow", "M. Orlova")));
        artDir.mkdirs();
        // The image is copied into the app's art directory, so the art can show without a
        // download.
        Files.copy(new File(dataDir, "images/art-003.png").toPath(), new File(artDir, "art-003.png").toPath());
    }

    static MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // settle runs waitFor's full 100 rounds of 50 ms, about five seconds, for requests to
        // finish. idle then advances the clock one second to run delayed posts.
        settle();
        idle();
        return a;
    }

    static void idle() {
        // Moves Robolectric's main-looper clock forward, running tasks posted with delays up to
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View shownArt(MainActivity a) {
        View first = a.findViewById(R.id.artView);
        // Two art views take turns; the visible one is current, and artView2 is taken whenever
        // artView is not visible.
        return first.getVisibility() == View.VISIBLE ? first : a.findViewById(R.id.artView2);
    }

    static List<String> titleAuthor(MainActivity a) {
        // Title and author are the visible texts under artInfoContainer, in layout order.
        return shownTexts(shownArt(a).findViewById(R.id.artInfoContainer));
    }

    static String shownImage(MainActivity a) throws Exception {
        // The image view's uri field is read by reflection. String.valueOf turns null into "null",
        // so endsWith checks fail instead of throwing.
        Field f = SubsamplingScaleImageView.class.getDeclaredField("uri");
        f.setAccessible(true);
        return String.valueOf(f.get(shownArt(a).findViewById(R.id.imageView)));
    }

    /** Touches the shown image: a double-tap, or a drag by (dx, dy). */
    static void touch(MainActivity a, boolean doubleTap, float dx, float dy) {
        View v = shownArt(a).findViewById(R.id.imageView);
        long t = SystemClock.uptimeMillis();
        // Starts at (100, 100) with ten moves 10 ms apart, each a further tenth of the drag. dx =
        // 120 moves x to 112, 124, up to 220, and the up event follows at t + 110.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100 + dx * k / 10, 100 + dy * k / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        // The second tap comes 200 ms after the first down and 90 ms after its up, close enough to
        // be read as a double-tap.
        if (doubleTap) {
            v.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 100, 100, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        idle();
    }

    /** The action offered by the chooser that "set as wallpaper" starts, or null. */
    static String setWallpaper(MainActivity a) {
        // Opens the options dialog, then presses set-wallpaper in it.
        shownArt(a).findViewById(R.id.openArtOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setWallpaper).performClick();
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser carries the real intent in EXTRA_INTENT. A null next activity means no
        // chooser was started, as when the purchase sheet opens instead.
        return chooser == null ? null : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
    }

    @Test
    public void tutorialDoubleTapCountsViewAndGoesOnDragEndsSecondTutorial() throws Exception {
        // A null intent gives a plain launch on the first tutorial art.
        MainActivity a = start(null);
        String[] titles = a.getResources().getStringArray(R.array.defaultImageTitles),
                authors = a.getResources().getStringArray(R.array.defaultImageAuthors);
        // A double-tap on the first tutorial art counts one view, moves the tutorial count to 2
        // and shows the second default image, title and author.
        touch(a, true, 0, 0);
        assertTrue(waitFor(() -> db().getAppStatisticsDAO().getStatistics().getNumberOfArtViews() == 1));
        assertEquals(2, pref().getTutorialImageCount());
        assertEquals(asList(titles[1], authors[1]), titleAuthor(a));
        // A drawable image shows as a resource URI ending in the drawable's id.
        assertTrue(shownImage(a).endsWith("/" + R.drawable.default_image_2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.secondTutorialView).getVisibility());

        // A 120-pixel sideways drag dismisses the second tutorial overlay and stores that it was
        // seen.
        touch(a, false, 120, 0);
        assertTrue(pref().isShowSecondArtTutorial());
        assertEquals(View.GONE, a.findViewById(R.id.secondTutorialView).getVisibility());
    }

    @Test
    public void afterStepFiveServerArtShowsAndDoubleTapDropsHead() throws Exception {
        // With the count at 5 the start fetches the server's art list. art-009's file on disk is
        // the sign that the first batch is stored.
        setTutorialCount(5);
        MainActivity a = start(null);
        assertTrue(waitFor(() -> new File(artDir, "art-009.png").exists()));

        // A double-tap on this last tutorial step moves to the first server art.
        touch(a, true, 0, 0);
        assertEquals(asList("Morning Over the River", "A. Petrova"), titleAuthor(a));
        assertTrue(shownImage(a).endsWith(artDir + "/art-001.png"));

        // The next double-tap shows art-002 and drops the head: art-001's row and file go, and
        // art-002 becomes the first row.
        touch(a, true, 0, 0);
        assertEquals(asList("Blue Evening", "I. Sokolov"), titleAuthor(a));
        assertTrue(shownImage(a).endsWith(artDir + "/art-002.png"));
        assertTrue(waitFor(() -> !new File(artDir, "art-001.png").exists()));
        assertEquals("art-002", db().getArtInfoDAO().getArtInfoSnapshot().get(0).getUid());

        // under six left, the list is asked again: the server's next nine follow, no art comes twice
        for (int i = 3; i <= 5; i++) {
            touch(a, true, 0, 0);
        }
        // After taps 3 to 5 the rows are below six, so the list is fetched again; art-018's file
        // marks the next batch as stored.
        assertTrue(waitFor(() -> new File(artDir, "art-018.png").exists()));
        for (int i = 6; i <= 10; i++) {
            touch(a, true, 0, 0);
        }
        // Tap n shows art-00n, dropping the previous head each time. After ten taps art-010 is
        // shown, and the table holds art-010 to art-018 with none of the first nine repeated.
        assertEquals(asList("Spring Orchard", "K. Belova"), titleAuthor(a));
        assertEquals(asList("art-010", "art-011", "art-012", "art-013", "art-014", "art-015", "art-016", "art-017", "art-018"),
                uids(db().getArtInfoDAO().getArtInfoSnapshot()));
    }

    @Test
    public void optionsShareArtAndSetFiveFreeWallpapersThenUnlockSheet() throws Exception {
        storeArtAfterTutorial();
        MainActivity a = start(null);
        // Share's text is the title, the author and, after a newline, the site's link with the
        // art's uid as its query.
        shownArt(a).findViewById(R.id.openArtOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Green Meadow. M. Orlova. \nhttps://paintedsky.example/?art-003", send.getStringExtra(Intent.EXTRA_TEXT));

        // Five sets each start the ATTACH_DATA chooser. The sixth starts nothing and opens the
        // purchase sheet, whose price text contains 99.
        for (int i = 0; i < 5; i++) {
            assertEquals(Intent.ACTION_ATTACH_DATA, setWallpaper(a));
        }
        assertNull(setWallpaper(a));
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().findViewById(R.id.buyAdRemove)).get(0).contains("99"));
    }

    @Test
    public void testPurchaseLiftsWallpaperLimit() throws Exception {
        // The stored counter starts at the five-set limit, with an owned purchase of product "ad".
        // The first set still opens the purchase sheet. Only after buy is pressed does the
        // activity report the purchase, the chooser open and the remaining-count indicator hide.
        SharedPrefs.getInstance(app, "wallpapersPref").putInt("wallpapersNumInstalled", 5);
        ownedPurchases().add(new Purchase("{\"productId\":\"ad\"}", "signature"));
        MainActivity a = start(null);
        assertNull(setWallpaper(a));
        ShadowDialog.getLatestDialog().findViewById(R.id.buyAdRemove).performClick();
        assertTrue(waitFor(a::isAdPurchased));
        assertEquals(Intent.ACTION_ATTACH_DATA, setWallpaper(a));
        assertEquals(View.GONE, shownArt(a).findViewById(R.id.wallpaperCountIndicator).getVisibility());
    }

    @Test
    public void deepLinkOpensItsArt() {
        // A link whose query is art-004's uid opens that art once it has loaded.
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://paintedsky.example/?art-004")));
        assertTrue(waitFor(() -> titleAuthor(a).equals(asList("Golden Field", "D. Volkov"))));
    }

    /** A download's broadcast shows the next art while the deep link's art is still on its way. */
    @Test
    public void deepLinkArtArrivingAfterAnotherArtIsTheOneShown() throws Exception {
        // Past the tutorial, so server arts load alongside the deep link's art.
        setTutorialCount(6);
        CountDownLatch answer = new CountDownLatch(1);
        // The StubServer's private HttpServer and handle method are reached by reflection. The
        // added context holds any request for art-004 on the latch before passing it to handle.
        // HttpServer picks the longest matching context path, so this one wins over shorter ones.
        Field http = StubServer.class.getDeclaredField("server");
        http.setAccessible(true);
        Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/arts/art-004", ex -> {
            try {
                answer.await();
                handle.invoke(server, ex);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://paintedsky.example/?art-004")));
        // While art-004 is held back another art arrives. Its broadcast moves the screen to
        // art-002.
        assertTrue(waitFor(() -> new File(artDir, "art-002.png").exists()));
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("imageLoaded").putExtra("uid", "art-002"));
        idle();
        assertEquals(asList("Blue Evening", "I. Sokolov"), titleAuthor(a));
        // Releasing the latch lets art-004 through. The screen must switch to it and stay on it
        // after another second of looper time.
        answer.countDown();
        assertTrue(waitFor(() -> titleAuthor(a).equals(asList("Golden Field", "D. Volkov"))));
        idle();
        assertEquals(asList("Golden Field", "D. Volkov"), titleAuthor(a));
    }

    @Test
    public void closedScreenLeavesNoImageLoadedReceiver() throws Exception {
        // Reads LocalBroadcastManager's private receiver map. Starting the activity must add
        // exactly one receiver, and finishing and destroying it must remove that one.
        Field f = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        f.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) f.get(LocalBroadcastManager.getInstance(app));
        int before = receivers.size();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, receivers.size());
        // finish comes first, so the lifecycle steps that follow run for a finishing activity.
        c.get().finish();
        c.pause().stop().destroy();
        assertEquals(before, receivers.size());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSheetMovesSidewaysAndVerticalDragTutorialShows() {
        // In landscape the sheet first sits whole against the right edge, its left at width minus
        // its own width. A click on weatherPanel collapses it so only collapsedImageSize pixels
        // show, with its top at 0.
        MainActivity a = start(null);
        View sheet = a.findViewById(R.id.bottomSheetView);
        int width = ((View) sheet.getParent()).getWidth();
        assertEquals(width - sheet.getWidth(), sheet.getLeft());
        a.findViewById(R.id.weatherPanel).performClick();
        idle();
        assertEquals(width - a.getResources().getDimensionPixelSize(R.dimen.collapsedImageSize), sheet.getLeft());
        assertEquals(0, sheet.getTop());

        // In landscape the second tutorial is the vertical one, dismissed by a 120-pixel downward
        // drag.
        touch(a, true, 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.verticalSecondTutorialView).getVisibility());
        touch(a, false, 0, 120);
        assertTrue(pref().isShowSecondArtTutorial());
        assertEquals(View.GONE, a.findViewById(R.id.verticalSecondTutorialView).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSheetDragsSidewaysKeepsItsPlaceOnLayoutAndHidesAtTheRightEdge() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.weatherPanel).performClick();
        idle();
        // Recreating restores the collapsed sheet, which the drag below must still move and hide.
        MainActivity a = c.recreate().get(); // the restored collapsed sheet is draggable and hideable
        idle();
        View sheet = a.findViewById(R.id.bottomSheetView);
        ViewGroup parent = (ViewGroup) sheet.getParent();
        int width = parent.getWidth(), collapsed = sheet.getLeft();
        List<Float> slides = new ArrayList<>();
        MyBehaviorBase.getBehavior(sheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onStateChanged(View v, int state) { }
            public void onSlide(View v, float offset) { slides.add(offset); }
        });
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 pixels inside the collapsed sheet at half height and moves right 10
        // pixels per event.
        float x = collapsed + 10, y = parent.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x + k * 10, y, 0));
        }
        int left = sheet.getLeft();
        assertTrue(left > collapsed);
        // The slide offset runs from 0 collapsed toward -1 at the right edge. With width 1000 and
        // collapsed left 900, a left of 950 gives (900 - 950) / (1000 - 900) = -0.5.
        assertEquals((float) (collapsed - left) / (width - collapsed), slides.get(slides.size() - 1), 1e-4);
        // A relayout in mid-drag must keep the dragged position.
        sheet.requestLayout();
        idle();
        assertEquals(left, sheet.getLeft());
        // Releasing 100 pixels to the right hides the sheet fully: its state becomes HIDDEN and
        // its left reaches the parent's width.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 100, y, 0));
        idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, MyBehaviorBase.getBehavior(sheet).getState());
        assertEquals(width, sheet.getLeft());
    }

    /** The uids of the "imageLoaded" broadcasts from now on; null marks the end of a pass. */
    List<String> imageLoadedUids() {
        List<String> uids = new ArrayList<>();
        // The receiver is never unregistered, so it records for the rest of the test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uids.add(intent.getStringExtra("uid"));
            }
        }, new IntentFilter("imageLoaded"));
        return uids;
    }

    @Test
    public void loadImageServiceDownloadsMissingImagesAndBroadcasts() throws Exception {
        List<String> uids = imageLoadedUids();
        // art-003 is stored with its image file and art-002 without one.
        storeArtAfterTutorial();
        db().getArtInfoDAO().insertArtInfoList(asList(art("art-002", "c", "d")));

        Robolectric.buildService(LoadImageService.class, new Intent(app, LoadImageService.class)).create().startCommand(0, 1);
        // Only the missing image is fetched. The service broadcasts art-002, then null, and the
        // saved bytes equal the server's file.
        assertTrue(waitFor(() -> uids.contains(null)));
        assertEquals(asList("art-002", null), uids);
        assertArrayEquals(Files.readAllBytes(new File(dataDir, "images/art-002.png").toPath()),
                Files.readAllBytes(new File(artDir, "art-002.png").toPath()));
    }

    /** A server that promises 100 bytes and closes after 10, as a dropped connection does; it answers two requests. */
    static String cutShortServer() throws Exception {
        // Bound on loopback to a free port; accept gives up after 20 seconds.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        socket.setSoTimeout(20_000);
        Thread thread = new Thread(() -> {
            try (ServerSocket server = socket) {
                for (int i = 0; i < 2; i++) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads and discards the request headers up to the blank line that ends
                        // them.
                        while (!in.readLine().isEmpty()) { }
                        // The header promises 100 bytes but only 10 follow before
                        // try-with-resources closes the socket, so a reader meets an early end of
                        // stream.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes());
                    }
                }
            } catch (Exception e) {
                // timed out or closed: the test has what it needs or fails on its own
            }
        });
        // A daemon thread does not keep the JVM alive if the test ends first.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @Test
    public void aDownloadCutShortLeavesNoImageFile() throws Exception {
        List<String> uids = imageLoadedUids();
        db().getArtInfoDAO().insertArtInfoList(asList(art("art-002", "c", "d")));
        String url = cutShortServer();
        // The changed property makes ApiClient build a new Retrofit for this address on its next
        // create.
        System.setProperty(ApiClient.SERVER_PROPERTY, url);
        Robolectric.buildService(LoadImageService.class, new Intent(app, LoadImageService.class)).create().startCommand(0, 1);
        assertTrue(waitFor(() -> uids.contains(null)));
        // Only the end-of-pass null arrives: no broadcast for art-002 and no partial file.
        assertEquals(asList((String) null), uids);
        assertFalse(new File(artDir, "art-002.png").exists());

        // This direct request uses the server's second connection. saveImage must reject the
        // truncated body, return false and leave no file.
        ResponseBody body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body();
        assertFalse(ArtImageLoader.saveImage(body, "art-002", artDir.getPath()));
        assertFalse(new File(artDir, "art-002.png").exists());
    }

    static List<String> uids(List<ArtInfo> list) {
        return list.stream().map(ArtInfo::getUid).collect(Collectors.toList());
    }

    @Test
    public void artTableMapsRowsKeepsWidgetRowsApartAndDropsHeadRow() {
        ArtInfoDAO dao = db().getArtInfoDAO();
        ArtInfo widget = art("w-1", "W", "X");
        widget.setForWidget(true);
        // The widget row sits between two normal rows, to show the two kinds are kept apart.
        dao.insertArtInfoList(asList(art("a-1", "T1", "A1"), widget, art("a-2", "T2", "A2")));
        LiveData<List<ArtInfo>> live = dao.getArtInfoLiveData();
        // An observer keeps the LiveData active, so it keeps computing values for the final check.
        live.observeForever(list -> { });

        ArtInfo head = dao.getArtInfoSnapshot().get(0);
        assertEquals(asList("a-1", "T1", "A1", "/images/art/a-1.png", false), asList(head.getUid(),
                head.getDisplayTitle(), head.getDisplayAuthor(), head.getImages().getPreview(), head.isForWidget()));
        // The snapshot lists only the non-widget rows in insertion order, while getArtInfoList
        // lists only the widget rows.
        assertEquals(asList("a-1", "a-2"), uids(dao.getArtInfoSnapshot()));
        assertEquals(asList("w-1"), uids(dao.getArtInfoList()));

        // Deleting the head leaves a-2. Inserting a-2 again keeps its old title T2, so a row with
        // an existing uid is not replaced.
        dao.deleteArtInfo(head);
        assertEquals(asList("a-2"), uids(dao.getArtInfoSnapshot()));
        dao.insertArtInfoList(asList(art("a-2", "New", "B")));
        assertEquals("T2", dao.getArtInfoSnapshot().get(0).getDisplayTitle());
        // The LiveData catches up to the single remaining row after Room's background work.
        assertTrue(waitFor(() -> live.getValue() != null && uids(live.getValue()).equals(asList("a-2"))));
    }
}
