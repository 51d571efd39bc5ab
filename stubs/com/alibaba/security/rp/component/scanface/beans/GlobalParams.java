// Stand-in for Alibaba RPSDK's GlobalParams: the parameters of one liveness run.
package com.alibaba.security.rp.component.scanface.beans;

public class GlobalParams {
    public String verifyToken;
    public String userName;
    public String localModelPath;
    public String livenessConfig;
}
