/*
 * Robolectric tests of LogCollector. Nothing is stored before init; init installs its LogHandler
 * as the default uncaught-exception handler only once; a crash is saved and then passed on; saved
 * entries are uploaded and deleted. setUp swaps the JVM-wide default handler for one that records
 * what reaches it, and clears the private static mLogHandler by reflection so each test starts
 * uninitialised. stored() counts UploadInfo rows in the LogCollector database.
 */
package com.elvano.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvano.android.framework.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest extends ServerTest {

    private Thread.UncaughtExceptionHandler original;
    private final List<Throwable> handedOn = new ArrayList<Throwable>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        // mLogHandler is static, so without this reset an init from an earlier test would carry
        // over.
        handler().set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        handler().set(null, null);
        // Puts back the JVM default handler so the recording handler doesn't outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static Field handler() throws Exception {
        Field field = LogCollector.class.getDeclaredField("mLogHandler");
        field.setAccessible(true);
        return field;
    }

    private long stored() throws Exception {
        return DbUtils.create(app, "LogCollector").count(UploadInfo.class);
    }

    @Test
    public void callsBeforeInitDoNothingAndInitInstallsOnce() throws Exception {
        // Save and flush before init must both do nothing, which leaves zero rows.
        LogCollector.save(LogInfo.internalError());
        LogCollector.flush();
        assertEquals(0, stored());

        LogCollector.init(app, true);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof LogHandler);
        // A second init through the other overload keeps the same handler object installed.
        LogCollector.init(app);
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void uncaughtExceptionIsSavedThenHandedOn() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No entry reaches this upload level, so rows stay in the database to be read.
        LogCollector.setUploadLevel(Integer.MAX_VALUE);
        // The click runs on its own thread so the uncaught exception ends that thread and reaches
        // the default handler instead of failing the test thread.
        Thread thread = new Thread(() -> activity.findViewById(R.id.exception).performClick());
        thread.start();
        thread.join();

        assertEquals(1, handedOn.size());
        assertTrue(handedOn.get(0) instanceof ArithmeticException);
        String content = DbUtils.create(app, "LogCollector").findAll(UploadInfo.class).get(0).getContent();
        // The stored content must name the exception and carry level 2.
        assertTrue(content, content.contains("ArithmeticException") && content.contains("\"level\":2"));
    }

    @Test
    public void demoButtonsSaveEntriesWithDeviceFactsAndCountShowsThem() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LogCollector.setUploadLevel(Integer.MAX_VALUE);
        activity.findViewById(R.id.custom).performClick();
        // The first row holds game, role, config and package facts added to the entry.
        String content = DbUtils.create(app, "LogCollector").findAll(UploadInfo.class).get(0).getContent();
        assertTrue(content, content.contains("\"opGameId\":\"testOpGameId\"") && content.contains("\"roleName\":\"角色名\"")
                && content.contains("\"configId\":\"1001\"") && content.contains("\"packageName\":\"com.elvano.sdk.log\""));

        activity.findViewById(R.id.error).performClick();
        activity.findViewById(R.id.times_100).performClick();
        // One error entry plus the hundred from times_100 gives 102 rows; they are written
        // asynchronously, so the test waits before counting.
        await(() -> stored() == 102);
        activity.findViewById(R.id.count).performClick();
        assertEquals("102", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesAtUploadLevelAreSentWithEarlierOnesAndDeletedOnlyWhenAccepted() throws Exception {
        LogCollector.init(app);
        // A cmd entry is stored without being sent; saving an internal error then uploads both,
        // and both rows are deleted once accepted.
        LogCollector.save(LogInfo.cmd("ping"));
        assertEquals(1, stored());
        LogCollector.save(LogInfo.internalError());
        await(() -> server.logs.size() == 2);
        await(() -> stored() == 0);

        // An address the server has no handler for: after flush the entry is still stored, since
        // rows are deleted only on an accepted upload.
        LogCollector.changeUrl("https://log.sdk.example/missing");
        LogCollector.save(LogInfo.internalError());
        LogCollector.flush();
        // A fixed pause gives the failed upload time to finish before counting.
        Thread.sleep(300);
        assertEquals(1, stored());

        LogCollector.changeUrl("https://log.sdk.example/log/upload");
        // Back on the working address with the level lowered to normal, so the new entry is sent
        // with the one left over, four logs in total.
        LogCollector.setUploadLevel(LogInfo.LEVEL_NORMAL);
        LogCollector.save(LogInfo.internalNormal("CreateRole"));
        await(() -> server.logs.size() == 4);
        await(() -> stored() == 0);
    }
}
