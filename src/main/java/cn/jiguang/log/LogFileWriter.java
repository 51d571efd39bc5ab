package cn.jiguang.log;

import cn.jiguang.util.TimeUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes a batch of log lines to a new file named "<logFilePrefix>-<timestamp>_<n>.txt".
 */
final class LogFileWriter implements Runnable {
    final ArrayList lines;

    LogFileWriter(ArrayList lines) {
        this.lines = lines;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(33670);
        BufferedWriter bfw = null;
        // Set once the write (or the report of its failure) has finished without throwing
        boolean finished = false;
        try {
            try {
                String logFileFullname = LogStore.logFilePrefix + "-" + TimeUtils.timestamp() + "_" + 1 + ".txt";
                File file = new File(logFileFullname);
                file.getParentFile().mkdirs();

                // Probes _2 through _11 and recomputes the timestamp on each try. After _11 it
                // stops probing and uses that name whether or not it exists.
                int i = 2;
                while (file.exists()) {
                    logFileFullname = LogStore.logFilePrefix + "-" + TimeUtils.timestamp() + "_" + i + ".txt";
                    file = new File(logFileFullname);
                    if (i <= 10) {
                        i++;
                    } else {
                        JLog.warn("Logger", "Unexpected error here, so many existed error file.");
                        break;
                    }
                }

                JLog.verbose("Logger", "Write log file: " + file.getName());

                if (!file.exists()) {
                    file.createNewFile();
                }

                bfw = new BufferedWriter(new FileWriter(logFileFullname));
                Iterator it = lines.iterator();
                while (it.hasNext()) {
                    // Each element must be a String. A newline is appended to every line.
                    bfw.write(((String) it.next()) + "\n");
                }
            } catch (Throwable th) {
                JLog.errorWithCause("Logger", "write logs to file error", th);
            }
            finished = true;
        } finally {
            try {
                // The buffer is cleared whether or not the write succeeded, so a failed batch is
                // not retried.
                LogStore.buffer.clear();
                if (bfw != null) {
                    bfw.close();
                }
            } catch (Throwable th2) {
                JLog.errorWithCause("Logger", "close file stream error", th2);
            }
            // Reached only when something escaped the inner catch. The o call here keeps the pair
            // matched, and notifyWriteDone is skipped.
            if (!finished) {
                AppMethodBeat.o(33670);
            }
        }
        LogStore.notifyWriteDone();
        AppMethodBeat.o(33670);
    }
}
