// Stand-in for Alibaba RPSDK's AuditResultCallback: receives the audit status of a face verification.
package com.alibaba.security.rp.component.scanface;

public interface AuditResultCallback {
    void onAuditStatus(int status);
}
