/*
 * Exercises two caches that give each entry its own expiry time. LruCache lives in memory and is
 * capped by entry count. DiskLruCache stores entries and their expiry times in a directory and is
 * capped by byte size. The disk tests go through the write and read helpers: write sends a value
 * to stream 0 through an Editor and commits, and read opens a Snapshot of stream 0. An entry whose
 * expiry time has passed reads as absent.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fixed one minute ahead when the class loads, so entries stored with it stay live for the
     * whole run. The disk test can then compare the reopened expiry with this exact value.
     */
    private static final long LATER = System.currentTimeMillis() + 60000;

    @Test
    public void memoryCacheHitsUntilExpiryAndEvictsLeastRecentlyUsed() {
        LruCache<String, String> cache = new LruCache<String, String>(2);
        cache.put("a", "A", LATER);
        // Expiry one millisecond in the past, so the entry has already expired by the time it is
        // read.
        cache.put("old", "O", System.currentTimeMillis() - 1);
        assertEquals("A", cache.get("a"));
        assertNull(cache.get("old"));

        cache.put("b", "B", LATER);
        // Reading "a" makes "b" the least recently used entry, so putting "c" into the two-entry
        // cache evicts "b" and keeps "a".
        cache.get("a");
        cache.put("c", "C", LATER);
        assertNull(cache.get("b"));
        assertEquals("A", cache.get("a"));
        assertEquals("C", cache.get("c"));
    }

    private static void write(DiskLruCache cache, String key, String value, long expiry) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(value.getBytes("UTF-8"));
        out.close();
        // The expiry is set on the editor before commit, so it is stored together with the value.
        editor.setExpiry(expiry);
        editor.commit();
    }

    private static String read(DiskLruCache cache, String key) throws Exception {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        Reader reader = new InputStreamReader(snapshot.getInputStream(0), "UTF-8");
        char[] buffer = new char[64];
        // These values are short, so one read into the 64-char buffer returns the whole value.
        String value = new String(buffer, 0, reader.read(buffer));
        snapshot.close();
        return value;
    }

    @Test
    public void diskCacheKeepsEntriesAndExpiriesAcrossReopen() throws Exception {
        File dir = folder.newFolder();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024);
        write(cache, "http://host/a.png", "image-a", LATER);
        write(cache, "http://host/old.png", "image-old", System.currentTimeMillis() - 1);
        cache.close();

        // Reopening the same directory with the same arguments shows that entries and expiries
        // were written to disk and not only held in memory.
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1024);
        assertEquals("image-a", read(reopened, "http://host/a.png"));
        assertEquals(LATER, reopened.getExpiry("http://host/a.png"));
        assertNull(read(reopened, "http://host/old.png"));
        // An expired entry is absent both as a snapshot and as a file.
        assertNull(reopened.getFile("http://host/old.png", 0));
    }

    @Test
    public void diskCacheDropsLeastRecentlyUsedPastMaxSize() throws Exception {
        // Trace with a 10-byte cap: "a" and "b" take 4 bytes each (8). Reading "a" makes "b" least
        // recently used. Adding "c" brings the total to 12, which is over the cap, so "b" is
        // dropped.
        DiskLruCache cache = DiskLruCache.open(folder.newFolder(), 1, 1, 10);
        write(cache, "a", "aaaa", LATER);
        write(cache, "b", "bbbb", LATER);
        read(cache, "a");
        write(cache, "c", "cccc", LATER);
        assertNull(read(cache, "b"));
        assertEquals("aaaa", read(cache, "a"));
        assertEquals("cccc", read(cache, "c"));
    }
}
