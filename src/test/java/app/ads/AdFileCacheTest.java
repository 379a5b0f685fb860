/*
 * Checks AdFileCache against real files: a read returns the newest unused file and marks it used
 * until unmarkUsed, reads close their file, old files are dropped, and same-name saves are
 * ignored. save backdates each file so its age is set exactly.
 */
package app.ads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

// AdFileCache keeps its files under /data/data/<packageName>: each test takes a package of its own.
@RunWith(RobolectricTestRunner.class)
public class AdFileCacheTest {
    private File dir;

    @Before
    public void setUp() {
        // nanoTime makes the package, and so the cache directory, new for each test.
        AdFileCache.packageName = "app.ads.test." + System.nanoTime();
        dir = new File("/data/data/" + AdFileCache.packageName + "/adCache/facebook/native/unit");
    }

    @After
    public void tearDown() {
        delete(new File("/data/data/" + AdFileCache.packageName));
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; listFiles is null
        // for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private void save(String fileName, String content, long ageMillis) {
        AdFileCache.saveToCache(fileName, "native", "unit", content);
        // The modified time is the file's age, so backdating places files 5 minutes, 10 minutes or
        // 2 hours in the past.
        new File(dir, fileName).setLastModified(System.currentTimeMillis() - ageMillis);
    }

    @Test
    public void readsTheNewestUnusedFileUntilUnmarkedAndDeletes() throws IOException {
        save("older", "one", 10 * 60 * 1000);
        save("newer", "two", 5 * 60 * 1000);
        assertEquals(2, AdFileCache.countRecentFiles("native", "unit"));

        // Newest first: newer at 5 minutes beats older at 10 and is marked used, so the second
        // read gives older and the third finds nothing unused.
        assertEquals("two", AdFileCache.readCachedAd("native", "unit").content);
        assertEquals("older", AdFileCache.readCachedAd("native", "unit").fileName);
        assertNull(AdFileCache.readCachedAd("native", "unit"));
        AdFileCache.unmarkUsed("newer");
        assertEquals("newer", AdFileCache.readCachedAd("native", "unit").fileName);
        // the read closed its file: no descriptor of this process still points at it
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertFalse(descriptor.getCanonicalPath().equals(new File(dir, "newer").getPath()));
        }
        AdFileCache.unmarkUsed("older");

        AdFileCache.deleteCachedFile("newer", "native", "unit");
        assertEquals(1, AdFileCache.countRecentFiles("native", "unit"));
    }

    @Test
    public void aReadDeletesFilesOlderThanAnHourAndASaveNeverOverwrites() {
        save("stale", "old", 2 * 60 * 60 * 1000);
        save("kept", "first", 0);
        // Saving kept again leaves the first content; stale, 2 hours old, is not counted, so the
        // count is 1.
        AdFileCache.saveToCache("kept", "native", "unit", "second");
        assertEquals(1, AdFileCache.countRecentFiles("native", "unit"));

        assertEquals("first", AdFileCache.readCachedAd("native", "unit").content);
        AdFileCache.unmarkUsed("kept");
        assertFalse(new File(dir, "stale").exists());
    }
}
