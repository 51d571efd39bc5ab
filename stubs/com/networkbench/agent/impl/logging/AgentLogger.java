// Stand-in for the Tingyun agent core's logger type: the bundled code that compiles only holds it.
package com.networkbench.agent.impl.logging;

public class AgentLogger {
}
