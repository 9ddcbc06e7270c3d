package app.callback;

import app.util2.DigestUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Disk LRU cache of files in one directory. An entry holds valueCount files, named by the md5 of
 * its key and the value index, and an expiry time in epoch milliseconds (which an Editor
 * sets; none set means it never expires). get answers null for an expired entry and drops it.
 * The file "journal" keeps the entries, least recently used first, so a reopened cache finds them;
 * once the files pass maxSize bytes the least recently used entries are deleted.
 */
public class DiskLruCache implements Closeable {

    private static final String JOURNAL = "journal";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> expiries = new LinkedHashMap<String, Long>(16, 0.75f, true);
    private final Map<String, Editor> editors = new LinkedHashMap<String, Editor>();
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * appVersion is accepted for the callers' sake; entries are kept across versions.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File journal = new File(directory, JOURNAL);
        if (journal.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(journal));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] parts = line.split(" ");
                    cache.expiries.put(parts[0], Long.valueOf(parts[1]));
                }
            } finally {
                reader.close();
            }
        }
        return cache;
    }

    private static String hash(String key) {
        return DigestUtil.md5(key);
    }

    private File file(String hash, int index) {
        return new File(directory, hash + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        String hash = hash(key);
        Long expiry = expiries.get(hash);
        if (expiry == null) {
            return null;
        }
        if (expiry <= System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        FileInputStream[] ins = new FileInputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            ins[i] = new FileInputStream(file(hash, i));
        }
        return new Snapshot(ins);
    }

    /**
     * Null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) {
        String hash = hash(key);
        if (editors.containsKey(hash)) {
            return null;
        }
        Editor editor = new Editor(hash);
        editors.put(hash, editor);
        return editor;
    }

    /**
     * The file of a stored entry's value, or null when the key isn't stored.
     */
    public synchronized File getFile(String key, int index) {
        String hash = hash(key);
        return expiries.containsKey(hash) ? file(hash, index) : null;
    }

    /**
     * The expiry the entry was committed with, or 0 when the key isn't stored.
     */
    public synchronized long getExpiry(String key) {
        Long expiry = expiries.get(hash(key));
        return expiry == null ? 0 : expiry;
    }

    public synchronized boolean remove(String key) throws IOException {
        String hash = hash(key);
        if (expiries.remove(hash) == null) {
            return false;
        }
        deleteFiles(hash);
        writeJournal();
        return true;
    }

    private void deleteFiles(String hash) {
        for (int i = 0; i < valueCount; i++) {
            file(hash, i).delete();
        }
    }

    private long size() {
        long size = 0;
        for (String hash : expiries.keySet()) {
            for (int i = 0; i < valueCount; i++) {
                size += file(hash, i).length();
            }
        }
        return size;
    }

    private void trimToSize() {
        Iterator<String> eldest = new ArrayList<String>(expiries.keySet()).iterator();
        while (size() > maxSize && eldest.hasNext()) {
            String hash = eldest.next();
            expiries.remove(hash);
            deleteFiles(hash);
        }
    }

    private void writeJournal() throws IOException {
        Writer writer = new FileWriter(new File(directory, JOURNAL));
        try {
            for (Map.Entry<String, Long> entry : expiries.entrySet()) {
                writer.write(entry.getKey() + " " + entry.getValue() + "\n");
            }
        } finally {
            writer.close();
        }
    }

    public synchronized void flush() throws IOException {
        writeJournal();
    }

    @Override
    public synchronized void close() throws IOException {
        if (!closed) {
            writeJournal();
            closed = true;
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    private synchronized void complete(Editor editor, boolean success) throws IOException {
        editors.remove(editor.hash);
        for (int i = 0; i < valueCount; i++) {
            File dirty = new File(directory, editor.hash + "." + i + ".tmp");
            if (success && dirty.exists()) {
                file(editor.hash, i).delete();
                dirty.renameTo(file(editor.hash, i));
            } else {
                dirty.delete();
            }
        }
        if (success) {
            expiries.put(editor.hash, editor.expiry);
            trimToSize();
            writeJournal();
        }
    }

    public final class Editor {
        private final String hash;
        private long expiry = Long.MAX_VALUE;

        private Editor(String hash) {
            this.hash = hash;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(new File(directory, hash + "." + index + ".tmp"));
        }

        /**
         * The entry's expiry time in epoch milliseconds.
         */
        public void setExpiry(long expiry) {
            this.expiry = expiry;
        }

        public void commit() throws IOException {
            complete(this, true);
        }

        public void abort() throws IOException {
            complete(this, false);
        }
    }

    public static final class Snapshot implements Closeable {
        private final FileInputStream[] ins;

        private Snapshot(FileInputStream[] ins) {
            this.ins = ins;
        }

        public FileInputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() throws IOException {
            for (FileInputStream in : ins) {
                in.close();
            }
        }
    }
}
