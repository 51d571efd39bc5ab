/*
 * A timer task that, when it fires, hands the sender's task, packet and extra info to the
 * TaskScheduler and then raises the packet's version by one.
 */
package com.igexin.push.core.task;

import com.igexin.push.core.action.TaskScheduler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.TimerTask;

class RetryTask extends TimerTask {
  final TaskSender sender;

  RetryTask(TaskSender sender) {
    super();
    this.sender = sender;
  }

  @Override
  public void run() {
    AppMethodBeat.i(50777);
    TaskScheduler.getInstance().schedule(this.sender.task, this.sender.packet, this.sender.extraInfo);
    // The version is raised after the schedule call, so each run adds exactly one to it.
    this.sender.packet.setVersion(this.sender.packet.getVersion() + 1);
    AppMethodBeat.o(50777);
  }
}
