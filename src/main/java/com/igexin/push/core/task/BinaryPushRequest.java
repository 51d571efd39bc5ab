/*
 * An HTTP task that posts a byte array given by the caller to the given action and reports a fixed
 * task type code.
 */
package com.igexin.push.core.task;

import com.igexin.push.log.http.HttpTask;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BinaryPushRequest extends HttpTask {

  public BinaryPushRequest(String action, byte[] data) {
    super(action);
    AppMethodBeat.i(50772);
    setData(data);
    AppMethodBeat.o(50772);
  }

  @Override
  public final int getType() {
    return 65558;
  }
}
