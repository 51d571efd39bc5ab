/*
 * Uploads one stored ANR or crash report string as a Runnable, and after a successful status
 * removes the stored report through the CrashHandler. For crash reports that carry user action
 * data, it also forwards that data after the removal. The constructor validates its input and
 * builds the connection, run performs the send, and handleSuccess does the cleanup. Any failure
 * during sending is swallowed and the report is not removed.
 */
package com.networkbench.agent.impl.anr;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.crash.CrashHandler;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnectionInterface;
import com.networkbench.agent.impl.harvest.HarvestURLConnection;
import com.networkbench.agent.impl.harvest.request.HarvestRequestFactory;
import com.networkbench.agent.impl.harvest.request.UploadDataType;
import com.networkbench.agent.impl.report.ReportDataType;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.AppContextProvider;

public class AnrSender implements Runnable {
    private static final AgentLogger logger = LoggerFactory.getLogger();

    private CrashHandler crashHandler;

    private String data;

    private HarvestConnectionInterface connection;

    private String reportId;
    private String appKey;
    private ReportDataType dataType;
    private String userActionData;

    public AnrSender(String data, CrashHandler crashHandler, String reportId, String appKey, ReportDataType dataType,
                     String userActionData) throws AgentException {

        // Only data and appKey are checked; reportId, dataType and userActionData may be null.
        if (data == null || TextUtils.isEmpty(appKey)) {
            throw new AgentException("error param in anrSender");
        }

        this.data = data;
        this.crashHandler = crashHandler;
        this.reportId = reportId;
        this.appKey = appKey;
        this.dataType = dataType;
        this.userActionData = userActionData;

        // The connection is built with the app key from AgentConfig, while the appKey argument is
        // used for the request at upload time.
        this.connection = new HarvestURLConnection(AppContextProvider.getContext(),
                NBSAgent.getDeviceInformation().initUserHeaderValue(), AgentConfig.getInstance().getAppKey());

    }

    @Override
    public void run() {

        try {
            // Any type other than ANR_DATA, including null, is uploaded as crash data.
            UploadDataType dataType = ReportDataType.ANR_DATA == this.dataType ? UploadDataType.ANR_DATA : UploadDataType.CRASH_DATA;
            // Only a success status code leads to cleanup; any other status leaves the stored
            // report in place.
            if (this.connection.sendDataStr(data.getBytes(), HarvestRequestFactory.createRequest(dataType, appKey, AgentConfig.getInstance().getProtocolVersion())).isSuccInStatusCode()) {
                handleSuccess();
            }
        } catch (Throwable ignored) {
        }
    }

    private void handleSuccess() {
        try {
            // The report is removed first, so user action data is forwarded only after the removal
            // succeeded; if either step throws, handleReportError is called.
            crashHandler.removeReport(reportId);

            // User action data is forwarded only for crash reports, never for ANR reports.
            if (this.dataType == ReportDataType.CRASH_DATA && !TextUtils.isEmpty(this.userActionData)) {
                Harvest.getInstance().getHarvester().sendForgeUserActionItemHttp(this.userActionData);
            }

        } catch (Throwable ignored) {
            crashHandler.handleReportError();
        }

    }
}
