package com.cyrotec.app.push.manager;

import com.cyrotec.app.log.trace.Trace;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 聊天消息推送统计：拉取、推送、分发、回执次数，flushStatistics 时写一条日志并清零
 */
public class ChatMsgTracer {
    private static final AtomicInteger polls = new AtomicInteger();
    private static final AtomicInteger pushes = new AtomicInteger();
    private static final AtomicInteger dispatches = new AtomicInteger();
    private static final AtomicInteger acks = new AtomicInteger();

    public static void recordPoll() {
        polls.incrementAndGet();
    }

    public static void recordPush() {
        pushes.incrementAndGet();
    }

    public static void recordDispatch() {
        dispatches.incrementAndGet();
    }

    public static void recordAck() {
        acks.incrementAndGet();
    }

    public static void flushStatistics() {
        int poll = polls.getAndSet(0);
        int push = pushes.getAndSet(0);
        int dispatch = dispatches.getAndSet(0);
        int ack = acks.getAndSet(0);
        if (poll + push + dispatch + ack > 0) {
            Trace.info("chat_msg_trace", "poll:" + poll + ",push:" + push + ",dispatch:" + dispatch + ",ack:" + ack);
        }
    }
}
