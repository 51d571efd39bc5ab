/*
 * Holds one task's name, wait and execution times and thread details, and formats them for
 * logging.
 */
package com.cyrotec.lib.launcher.entry;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class YmtTaskEntry {
    public String taskName;
    public long waitTime;
    public long executeTime;
    public String threadName;
    public long threadId;

    @Override
    public String toString() {
        AppMethodBeat.i(27955);
        // Builds a string that starts with a space and a newline, then has one bracketed, labelled
        // line per field in declaration order.
        String str = " \n[\u5f53\u524d\u6267\u884c\u7684Task\u4efb\u52a1:" + this.taskName + "]\n[\u7b49\u5f85\u4f9d\u8d56\u4efb\u52a1\u6267\u884c\u65f6\u95f4:" + this.waitTime + "]\n[\u4efb\u52a1\u6267\u884c\u65f6\u95f4:" + this.executeTime + "]\n[\u4efb\u52a1\u6267\u884c\u7ebf\u7a0b:" + this.threadName + "]\n[\u4efb\u52a1\u7ebf\u7a0bId:" + this.threadId + "]\n";
        AppMethodBeat.o(27955);
        return str;
    }
}
