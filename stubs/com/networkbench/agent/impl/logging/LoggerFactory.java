// Stand-in for the Tingyun agent core's LoggerFactory: hands out the agent's one logger.
package com.networkbench.agent.impl.logging;

public class LoggerFactory {
    private static final AgentLogger LOGGER = new AgentLogger();

    public static AgentLogger getLogger() {
        return LOGGER;
    }
}
