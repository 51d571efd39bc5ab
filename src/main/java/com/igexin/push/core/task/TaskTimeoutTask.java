/*
 * A timer task that, when it fires, cancels and removes any timer registered under the task's id
 * in the shared CoreConstants.timerTasks map. It then resends the task through the sender and
 * raises the packet's mode by one.
 */
package com.igexin.push.core.task;

import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.bean.PushTaskBean;
import com.igexin.push.packet.DataPacket;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.TimerTask;

class TaskTimeoutTask extends TimerTask {
  /**
   * The packet is passed to send; its mode is raised by one on each run.
   */
  final DataPacket counter;
  final TaskSender sender;
  final PushTaskBean task;

  TaskTimeoutTask(TaskSender sender, PushTaskBean task, DataPacket counter) {
    super();
    this.sender = sender;
    this.task = task;
    this.counter = counter;
  }

  @Override
  public void run() {
    AppMethodBeat.i(50778);
    // Drop the pending timer for this task before resending it
    if(CoreConstants.timerTasks.containsKey(this.task.getTaskId())) {
      CoreConstants.timerTasks.get(this.task.getTaskId()).cancel();
      CoreConstants.timerTasks.remove(this.task.getTaskId());
    }

    this.sender.send(this.task, this.counter);
    // The mode is raised after send, so send receives the packet with its previous mode.
    this.counter.setMode(this.counter.getMode() + 1);
    AppMethodBeat.o(50778);
  }
}
