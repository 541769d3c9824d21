/*
 * Drives RecommendedApps and DownloadWebpageTask against a sheet server process that is started
 * once for the whole class and stopped after it. Before each test the CSV is copied back from
 * stubs/sheet, so a test that rewrites it cannot change the next one. Background work is awaited
 * by waitFor, which idles the main looper and sleeps in turns. fetch queues extra
 * DownloadWebpageTasks, and their results show that the tasks queued earlier have ended. The
 * screen keeps its saved feed in the "DynamicRecApps" preferences and in recAppImageN.png files.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;

import com.bribebex.mirrorimage.editor.crazyeffects.loadFromServer.DownloadWebpageTask;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs against the spreadsheet stand-in of stubs/sheet, started on a copy of its folder. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsOnlineTest {

    /**
     * A key appended to this prefix selects the sheet; these tests expect its answer to follow the
     * CSV of that name in folder.
     */
    private static final String SHEET = "https://spreadsheets.google.com/tq?key=";
    private static Path folder;
    private static Process server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startTheSpreadsheet() throws Exception {
        // The copy in a new temporary folder is what tests overwrite, so stubs/sheet itself stays
        // unchanged.
        folder = Files.createTempDirectory("sheet");
        for (File file : new File("stubs/sheet").listFiles()) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        // Runs SheetServer.java as a source file on the same Java runtime, passing it the folder
        // and a keystore path; inheritIO puts the server's output into the test output.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/sheet/SheetServer.java", folder.toString(), "target/sheet.jks").inheritIO().start();
        // Tries port 443 every 100 ms, up to 200 times (about 20 s), and rethrows the last
        // connection failure if the server never listens.
        for (int tries = 1; ; tries++) {
            try (Socket listening = new Socket("127.0.0.1", 443)) {
                break;
            } catch (IOException notYet) {
                if (tries == 200) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void restoreTheSheet() throws IOException {
        Files.copy(Paths.get("stubs/sheet/YOUR_SPREADSHEET_KEY.csv"), folder.resolve("YOUR_SPREADSHEET_KEY.csv"), StandardCopyOption.REPLACE_EXISTING);
    }

    @AfterClass
    public static void stopTheSpreadsheet() {
        server.destroy();
    }

    /** Runs the main thread and waits, up to 20 s, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round runs the main looper, so onPostExecute callbacks posted by background tasks
        // are delivered, then sleeps so the background threads can progress; 200 rounds of 100 ms
        // give the 20 s.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    @Test
    public void theFeedIsSavedAndShownAndATapOpensItsStorePath() throws Exception {
        Networks.set(context, true, false);
        RecommendedApps apps = Robolectric.buildActivity(RecommendedApps.class).setup().get();
        GridView grid = (GridView) apps.findViewById(R.id.listView1);
        SharedPreferences saved = context.getSharedPreferences("DynamicRecApps", Context.MODE_PRIVATE);
        // Three cells means the served CSV's three rows reached the grid.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        // Each row's store path is saved under its index, and its image file is written with some
        // content.
        assertEquals(3, saved.getInt("recAppsFilesLength", 0));
        String[] paths = {"details?id=com.example.skybluecamera", "details?id=com.example.orangenotes", "details?id=com.example.greenclock"};
        for (int i = 0; i < 3; i++) {
            assertEquals(paths[i], saved.getString("recAppImage_playstore_url_" + i, null));
            assertTrue(new File(context.getFilesDir(), "recAppImage" + i + ".png").length() > 0);
        }
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        assertEquals("market://details?id=com.example.greenclock", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowWithoutItsImageIsCaughtAndNothingIsSaved() throws Exception {
        // A header and one row of only three fields, so the row has no image column.
        Files.write(folder.resolve("YOUR_SPREADSHEET_KEY.csv"),
                "name,description,store path,image\nNo Image,x,details?id=com.example.noimage\n".getBytes(StandardCharsets.UTF_8));
        Networks.set(context, true, false);
        Robolectric.buildActivity(RecommendedApps.class).setup();
        // The fetch is queued after the screen's own task, so when its table arrives the screen's
        // task has ended; the sleep and idle then let any work started from that result run.
        fetch(SHEET + "YOUR_SPREADSHEET_KEY");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(context.getSharedPreferences("DynamicRecApps", Context.MODE_PRIVATE).contains("recAppsFilesLength"));
        assertFalse(new File(context.getFilesDir(), "recAppImage0.png").exists());
    }

    @Test
    public void aFeedThatBreaksMidwayReachesTheGridThatShowsTheFetchedUrls() throws Exception {
        Networks.set(context, true, false);
        GridView first = (GridView) Robolectric.buildActivity(RecommendedApps.class).setup().get().findViewById(R.id.listView1);
        waitFor(() -> first.getAdapter().getCount() == 3);
        // With image 0 removed and no network, the new screen still expects 3 cells, taken from
        // what the first run saved rather than the bundled list.
        new File(context.getFilesDir(), "recAppImage0.png").delete();
        Networks.set(context, false, false);
        RecommendedApps apps = Robolectric.buildActivity(RecommendedApps.class).setup().get();
        GridView grid = (GridView) apps.findViewById(R.id.listView1);
        assertEquals(3, grid.getCount());

        // One complete row followed by a row without its image.
        Files.write(folder.resolve("YOUR_SPREADSHEET_KEY.csv"),
                "name,description,store path,image\nA,x,details?id=com.example.a,x\nNo Image,x,details?id=com.example.noimage\n".getBytes(StandardCharsets.UTF_8));
        apps.downloadDynamicRecApps();
        // Waiting on a later fetch makes the screen's download end first; the grid is then
        // expected to hold only the 1 row read before the break.
        fetch(SHEET + "YOUR_SPREADSHEET_KEY");
        assertEquals(1, grid.getCount());
    }

    @Test
    public void downloadWebpageTaskHandsOnTheTableOfAGoodAnswerOnly() throws Exception {
        // An address that is not a sheet, an unknown key and the good key; only the last should
        // produce a table, and because tasks run one after another the first two have ended
        // without a callback by the time it arrives.
        List<JSONObject> tables = fetch("https://spreadsheets.google.com/nothing.png", SHEET + "NO_SUCH_KEY", SHEET + "YOUR_SPREADSHEET_KEY");
        assertEquals(1, tables.size());
        assertEquals(3, tables.get(0).getJSONArray("rows").length());
    }

    /**
     * Fetches each URL in turn and waits for the first table. Tasks run one after another, so
     * every task queued before, the screen's own too, has ended by then.
     */
    private static List<JSONObject> fetch(String... urls) throws Exception {
        List<JSONObject> tables = new ArrayList<>();
        for (String url : urls) {
            // tables::add serves as the AsyncResult and is called on the main thread while waitFor
            // idles the looper.
            new DownloadWebpageTask(tables::add).execute(url);
        }
        waitFor(() -> !tables.isEmpty());
        return tables;
    }
}
