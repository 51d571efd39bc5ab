// Stand-in for the Tingyun APM runtime's trace node: the instrumented activities and fragments only hold one in
// a field (_nbs_trace, fragmentTraceUnit); nothing records into it here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
