// Stand-in for Matrix's IOCanaryPlugin: the IO monitor plugin, holding its IOConfig.
package com.tencent.matrix.iocanary;

import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.plugin.Plugin;

public class IOCanaryPlugin extends Plugin {
    private final IOConfig ioConfig;

    public IOCanaryPlugin(IOConfig ioConfig) {
        this.ioConfig = ioConfig;
    }
}
