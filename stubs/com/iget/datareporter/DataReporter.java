// Stand-in for iget DataReporter's DataReporter: keeps pushed entries per reporter (also in a file under its path) and hands them to the app's IReport in batches; a batch is kept until uploadSucess and offered again after uploadFailed.
package com.iget.datareporter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class DataReporter {
    private static final AtomicLong lastId = new AtomicLong();
    private static final Map<Long, DataReporter> reporters = new ConcurrentHashMap<>();

    private final File store;
    private final IReport report;
    /** Every change below runs on this one thread, in call order; upload is called on it too. */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "DataReporter");
        t.setDaemon(true);
        return t;
    });
    /** Entries not yet handed to the IReport, oldest first. */
    private final List<String> waiting = new ArrayList<>();
    /** Batches handed to the IReport and not yet answered, by batch id. */
    private final Map<Long, String[]> uploading = new LinkedHashMap<>();
    private long lastBatchId;
    private int reportCount = 1;
    private long intervalSeconds = 60;
    private boolean started;

    private DataReporter(String name, String path, IReport report) {
        this.report = report;
        File dir = new File(path);
        dir.mkdirs();
        store = new File(dir, name);
        // Entries left by an earlier run (never answered as sent) are offered again.
        if (store.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(store))) {
                for (int n = in.readInt(); n > 0; n--) {
                    byte[] entry = new byte[in.readInt()];
                    in.readFully(entry);
                    waiting.add(new String(entry, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static long makeReporter(String name, String path, IReport report) {
        long id = lastId.incrementAndGet();
        reporters.put(id, new DataReporter(name, path, report));
        return id;
    }

    /** Entries per batch; a push that brings the waiting entries to this count starts an upload. */
    public static void setReportCount(long id, int count) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> r.reportCount = count);
    }

    /** Seconds between uploads of whatever is waiting, once started. */
    public static void setReportingInterval(long id, long seconds) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> r.intervalSeconds = seconds);
    }

    public static void start(long id) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> {
            r.started = true;
            r.worker.scheduleWithFixedDelay(r::offer, r.intervalSeconds, r.intervalSeconds, TimeUnit.SECONDS);
        });
    }

    public static void push(long id, String data) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> {
            r.waiting.add(data);
            r.save();
            if (r.waiting.size() >= r.reportCount) {
                r.offer();
            }
        });
    }

    public static void uploadSucess(long id, long batchId) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> {
            r.uploading.remove(batchId);
            r.save();
        });
    }

    /** The batch's entries wait again, to go with the next upload. */
    public static void uploadFailed(long id, long batchId) {
        DataReporter r = reporters.get(id);
        r.worker.execute(() -> {
            String[] batch = r.uploading.remove(batchId);
            if (batch != null) {
                r.waiting.addAll(Arrays.asList(batch));
            }
        });
    }

    /** Uploads what is waiting now, without waiting for the count or the interval. */
    public static void reaWaken(long id) {
        DataReporter r = reporters.get(id);
        r.worker.execute(r::offer);
    }

    private void offer() {
        if (!started) {
            return;
        }
        while (!waiting.isEmpty()) {
            List<String> head = waiting.subList(0, Math.min(reportCount, waiting.size()));
            String[] batch = head.toArray(new String[0]);
            head.clear();
            uploading.put(++lastBatchId, batch);
            report.upload(lastBatchId, batch);
        }
    }

    /** Writes every entry not yet answered as sent, so a restart offers it again. */
    private void save() {
        List<String> all = new ArrayList<>(waiting);
        for (String[] batch : uploading.values()) {
            all.addAll(Arrays.asList(batch));
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(store))) {
            out.writeInt(all.size());
            for (String entry : all) {
                byte[] bytes = entry.getBytes(StandardCharsets.UTF_8);
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
