/*
 * Stores valueCount values per key as separate files and tracks them in an access-ordered map
 * backed by an append-only journal. The private constructor means open is the only way in: it
 * replays the journal through readJournal and processJournal to rebuild the map and the total
 * size. edit appends DIRTY, the Editor writes temporary files, and commit or abort go through
 * completeEdit, which renames or deletes them and appends CLEAN or REMOVE. get returns a Snapshot
 * of open streams and appends READ. Public operations synchronize on the cache, and the
 * single-thread executor runs cleanupCallable when size exceeds maxSize or the journal grows too
 * redundant.
 */
package com.cyrotec.app.internet.ymtinternal.cache;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Vendored disk LRU cache. Entries live as files "key.index" (clean) and "key.index.tmp" (being
 * edited) in one directory; a journal records every CLEAN, DIRTY, REMOVE and READ so the state
 * survives restarts. The size bound is enforced in the background by DiskLruCache$1, writes to a
 * failed editor go to DiskLruCache$2.
 */
public final class DiskLruCache implements Closeable {
    /**
     * The journal header is MAGIC, VERSION_1, appVersion and valueCount on four lines, then a
     * blank line; readJournal rejects any journal whose header differs.
     */
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String JOURNAL_FILE_BACKUP = "journal.bkp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    /**
     * Journal line forms: "CLEAN key len0 len1 ..." after a commit, "DIRTY key" when an edit
     * starts, "REMOVE key" when an entry is dropped, "READ key" after a successful get.
     */
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * Returned by newOutputStream when the dirty file cannot be opened even after recreating the
     * directory, so the caller can still write while no file is produced.
     */
    private static final OutputStream NULL_OUTPUT_STREAM = new DiskLruCache$2();

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final File journalFileBackup;
    private final int appVersion;
    private final long maxSize;
    private final int valueCount;
    /**
     * Sum in bytes of all clean value lengths; processJournal, completeEdit and remove keep it in
     * step, and it is compared against maxSize.
     */
    private long size = 0;
    /**
     * Null once closed; isClosed and checkNotClosed use it as the closed flag.
     */
    Writer journalWriter;
    /**
     * Access order (third argument true) moves a key to the end on every get or put, so iteration
     * starts at the least recently used entry, which trimToSize evicts first.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * Counts journal lines that no longer describe current state: DIRTY a, CLEAN a, READ a, DIRTY
     * b, CLEAN b is five lines for two entries, so three are redundant.
     */
    int redundantOpCount;

    /**
     * Zero core threads and one maximum with an unbounded queue: at most one cleanup runs at a
     * time, others wait in the queue, and the thread ends after 60 idle seconds.
     */
    final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final DiskLruCache$1 cleanupCallable = new DiskLruCache$1(this);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.journalFileBackup = new File(directory, JOURNAL_FILE_BACKUP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if none exists. A journal written by another
     * appVersion or valueCount, or a corrupt one, empties the directory.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        // A backup beside a journal is left by a rebuild that renamed tmp into place but did not
        // delete the backup, so it is stale; a backup alone means the rebuild stopped after moving
        // the journal aside, so it is restored.
        File backupFile = new File(directory, JOURNAL_FILE_BACKUP);
        if (backupFile.exists()) {
            File journalFile = new File(directory, JOURNAL_FILE);
            if (journalFile.exists()) {
                backupFile.delete();
            } else {
                renameTo(backupFile, journalFile, false);
            }
        }

        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                // Append mode, so new lines follow the replayed ones.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), Util.US_ASCII));
                return cache;
            } catch (IOException journalIsCorrupt) {
                // Any IOException from the header, a line or setLengths counts as corruption: the
                // directory contents are deleted and a fresh cache with an empty journal is built
                // below.
                cache.delete();
            }
        }

        directory.mkdirs();
        // A new instance is needed because the failed read may already have filled lruEntries and
        // size of the first.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        StrictLineReader reader = new StrictLineReader(new FileInputStream(journalFile), Util.US_ASCII);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION_1.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + valueCountString + ", " + blank + "]");
            }

            // readLine signals the end by throwing EOFException, which only ends the loop; any
            // other IOException reaches open as corruption.
            int lineCount = 0;
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            Util.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // For "CLEAN abc 12 34", firstSpace is 5, keyBegin 6, secondSpace 9, the key is "abc" and
        // "12 34" are the lengths; for "REMOVE abc" secondSpace is -1 and the key runs to the end.
        int firstSpace = line.indexOf(' ');
        if (firstSpace == -1) {
            throw new IOException("unexpected journal line: " + line);
        }
        int keyBegin = firstSpace + 1;
        int secondSpace = line.indexOf(' ', keyBegin);
        final String key;
        if (secondSpace == -1) {
            key = line.substring(keyBegin);
            // Comparing firstSpace with the keyword length makes the match exact, so a word such
            // as "REMOVED" is not taken for REMOVE.
            if (firstSpace == REMOVE.length() && line.startsWith(REMOVE)) {
                lruEntries.remove(key);
                return;
            }
        } else {
            key = line.substring(keyBegin, secondSpace);
        }

        // Every line other than REMOVE creates the entry if absent, so a DIRTY line with no later
        // CLEAN or REMOVE leaves an entry holding an editor, which processJournal then deletes.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }

        // A CLEAN line marks the entry committed and replaces its lengths; setLengths turns a
        // wrong number of values into a corrupt journal.
        if (secondSpace != -1 && firstSpace == CLEAN.length() && line.startsWith(CLEAN)) {
            String[] parts = line.substring(secondSpace + 1).split(" ");
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(parts);
        } else if (secondSpace == -1 && firstSpace == DIRTY.length() && line.startsWith(DIRTY)) {
            // This editor only marks an edit that was running when the journal ended; it is never
            // handed to a caller.
            entry.currentEditor = new Editor(entry);
        } else if (secondSpace == -1 && firstSpace == READ.length() && line.startsWith(READ)) {
            // A READ only moved the entry in the LRU order, which the get above already did.
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Sums the sizes of clean entries; entries left dirty by a crash are deleted.
     */
    private void processJournal() throws IOException {
        // A journal.tmp here comes from an interrupted rebuild and is never the live journal, so
        // it is discarded.
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    // An entry seen only in READ lines is not readable and its lengths are zero,
                    // so it adds nothing.
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a new journal holding only the current entries, replacing the old one.
     */
    synchronized void rebuildJournal() throws IOException {
        // Closing the old writer flushes its buffered lines before the file is renamed.
        if (journalWriter != null) {
            journalWriter.close();
        }

        // Writing to journal.tmp first means a crash mid-write leaves the old journal intact.
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), Util.US_ASCII));
        try {
            writer.write(MAGIC + "\n" + VERSION_1 + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                // Entries still being edited go in as DIRTY, so if the process dies before their
                // commit, processJournal deletes them on the next open.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    // getLengths supplies the leading spaces: key abc with lengths 12 and 34 gives
                    // "CLEAN abc 12 34".
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        // The old journal moves to journal.bkp before tmp becomes the journal, so at each step the
        // journal or its backup exists, which open relies on to recover.
        if (journalFile.exists()) {
            renameTo(journalFile, journalFileBackup, true);
        }
        renameTo(journalFileTmp, journalFile, false);
        journalFileBackup.delete();

        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), Util.US_ASCII));
    }

    /**
     * Throws only when the file exists and cannot be deleted; a missing file is not an error.
     */
    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException();
        }
    }

    /**
     * A failed rename becomes an IOException, which open treats as a corrupt journal and
     * rebuildJournal passes to its caller.
     */
    private static void renameTo(File from, File to, boolean deleteDestination) throws IOException {
        if (deleteDestination) {
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException();
        }
    }

    /**
     * Returns a snapshot of the entry named key, or null if it does not exist or is not readable.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        // The lookup refreshes the key's LRU position even when null is returned for an entry that
        // is not yet readable.
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        InputStream[] ins = new InputStream[valueCount];
        try {
            // Streams open in index order, so after a failure the array holds open streams up to
            // the first null, and the loop below closes exactly those.
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file was deleted by hand; treat the entry as missing.
            for (int i = 0; i < valueCount; i++) {
                if (ins[i] != null) {
                    Util.closeQuietly(ins[i]);
                } else {
                    break;
                }
            }
            return null;
        }

        // READ is appended without a flush; it reaches disk with the next flush and only matters
        // to LRU order after a restart.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
        // The caller owns the open streams and must close the Snapshot.
        return new Snapshot(ins);
    }

    /**
     * Returns an editor for the entry named key, or null if another edit is in progress.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        // A new key goes into the map before any file exists; get returns null for it until a
        // first commit makes it readable.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }

        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        // Flush so the DIRTY line is on disk before any file is written.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * Called by commit and abort; the editor must still be the entry's current one, so finishing
     * the same edit twice throws IllegalStateException.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // A first write must create every value.
        if (success && !entry.readable) {
            // An index never opened for writing is a caller error and throws after aborting; an
            // index that was opened but has no dirty file (the NULL_OUTPUT_STREAM case) aborts
            // quietly.
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i]) {
                    editor.abort();
                    throw new IllegalStateException("Newly created entry didn't create value for index " + i);
                }
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // Values left untouched in this edit have no dirty file and keep their clean file and
            // length.
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    // Size moves by the difference: with size 500 and a value going from 100 to 40
                    // bytes, size becomes 440.
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    size = size - oldLength + newLength;
                }
            } else {
                // On failure only temporary files go; the clean files of a readable entry stay.
                deleteIfExists(dirty);
            }
        }

        redundantOpCount++;
        entry.currentEditor = null;
        // Non-short-circuit or of two booleans: a previously readable entry or any successful
        // commit is journaled CLEAN; only a failed first edit is removed from the map and
        // journaled REMOVE.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        // Flushed so the CLEAN or REMOVE line is on disk when the edit returns.
        journalWriter.flush();

        // Eviction runs on the executor, so size can exceed maxSize briefly after a commit.
        if (size > maxSize || journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * The journal is rebuilt once it holds at least 2000 redundant lines and they outnumber the
     * live entries.
     */
    boolean journalRebuildRequired() {
        // With 2500 redundant lines and 3000 entries no rebuild is due; with 2000 entries it is.
        final int redundantOpCompactThreshold = 2000;
        return redundantOpCount >= redundantOpCompactThreshold && redundantOpCount >= lruEntries.size();
    }

    /**
     * Drops the entry named key. Entries being edited cannot be removed.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // Returns false for an unknown key or one with a running edit, leaving files and journal
        // unchanged.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            // A clean file that was already missing is skipped, but its recorded length is still
            // subtracted.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);

        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
        return true;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        // Trimming first means the REMOVE lines of any evictions are flushed together with earlier
        // lines.
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Aborts running edits and closes the journal.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // Iterates over a copy because aborting a never-committed entry removes it from lruEntries
        // during the loop.
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Trimming runs while journalWriter is still set, since remove checks that the cache is
        // open.
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Evicts least recently used entries until the cache fits in maxSize.
     */
    void trimToSize() throws IOException {
        while (size > maxSize) {
            // The first entry in access order is the least recently used; each remove lowers size
            // by that entry's lengths.
            Map.Entry<String, Entry> toEvict = lruEntries.entrySet().iterator().next();
            remove(toEvict.getKey());
        }
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    public void delete() throws IOException {
        // Closing first aborts running edits and releases the journal writer before the files are
        // deleted.
        close();
        Util.deleteContents(directory);
    }

    /**
     * The values of one entry as they were when get() was called.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            // Closes every value stream, including those the caller never read.
            for (InputStream in : ins) {
                Util.closeQuietly(in);
            }
        }
    }

    /**
     * Edits the values of an entry; commit() publishes them, abort() drops them.
     */
    public final class Editor {
        private final Entry entry;
        /**
         * Tracked only for an entry's first edit, where completeEdit requires every index; null
         * when editing a readable entry.
         */
        private final boolean[] written;
        /**
         * Set by FaultHidingOutputStream on any I/O failure; commit then discards the edit.
         */
        private boolean hasErrors;

        Editor(Entry entry) {
            this.entry = entry;
            this.written = (entry.readable) ? null : new boolean[valueCount];
        }

        /**
         * Returns an unbuffered stream writing value index. If writing fails, the edit is aborted
         * on commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                if (!entry.readable) {
                    // Marked before the file is opened, so an index whose file cannot be created
                    // still counts as written and completeEdit aborts on the missing dirty file
                    // instead of throwing.
                    written[index] = true;
                }
                File dirtyFile = entry.getDirtyFile(index);
                FileOutputStream outputStream;
                try {
                    outputStream = new FileOutputStream(dirtyFile);
                } catch (FileNotFoundException e) {
                    // The directory may have been deleted; recreate it and try once more.
                    directory.mkdirs();
                    try {
                        outputStream = new FileOutputStream(dirtyFile);
                    } catch (FileNotFoundException e2) {
                        return NULL_OUTPUT_STREAM;
                    }
                }
                return new FaultHidingOutputStream(outputStream);
            }
        }

        /**
         * With errors, completeEdit(false) deletes the dirty files and remove then drops the whole
         * entry, old clean values included; for a never-committed entry completeEdit has already
         * removed it and remove returns false.
         */
        public void commit() throws IOException {
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }

        /**
         * Swallows IOExceptions so the writer is not interrupted, recording them in hasErrors; the
         * array write is overridden so it passes through whole instead of byte by byte as
         * FilterOutputStream would.
         */
        private class FaultHidingOutputStream extends FilterOutputStream {
            FaultHidingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(int oneByte) {
                try {
                    out.write(oneByte);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                try {
                    out.write(buffer, offset, length);
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }

            @Override
            public void flush() {
                try {
                    out.flush();
                } catch (IOException e) {
                    hasErrors = true;
                }
            }
        }
    }

    private final class Entry {
        private final String key;
        /**
         * Byte length of each value's clean file, as written in CLEAN lines.
         */
        private final long[] lengths;
        /**
         * True once a commit has succeeded; get returns null until then.
         */
        private boolean readable;
        /**
         * Non-null while an edit runs; edit refuses a second editor and remove refuses the entry
         * meanwhile.
         */
        private Editor currentEditor;

        Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        public String getLengths() {
            StringBuilder result = new StringBuilder();
            for (long size : lengths) {
                result.append(' ').append(size);
            }
            return result.toString();
        }

        /**
         * A count other than valueCount or a non-number becomes an IOException, which makes open
         * treat the journal as corrupt.
         */
        private void setLengths(String[] strings) throws IOException {
            if (strings.length != valueCount) {
                throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
            }
            try {
                for (int i = 0; i < strings.length; i++) {
                    lengths[i] = Long.parseLong(strings[i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
            }
        }

        /**
         * Key abc and index 1 give abc.1; the dirty file below is abc.1.tmp.
         */
        public File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        public File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
