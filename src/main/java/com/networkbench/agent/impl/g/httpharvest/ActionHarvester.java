/*
 * Turns each network measurement into an ActionData record in the shared harvest data, and later
 * prunes or rewrites those records. harvest copies the fields of one HttpActionMeasurement into a
 * fresh ActionData, calls correctDataInfo, and passes the record to Harvest.addHttpTransaction.
 * onHarvestFilter walks the ActionDatas held by Harvest.getInstance(). It drops records whose URL
 * Crypto.isUrlFiltered flags, and keeps records whose status Crypto.isErrorIgnored flags but marks
 * them as successful.
 */
package com.networkbench.agent.impl.g.httpharvest;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metric.HarvestType;
import com.networkbench.agent.impl.metric.Measurement;
import com.networkbench.agent.impl.g.measurement.HttpActionMeasurement;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.ActionDatas;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.Crypto;
import com.networkbench.agent.impl.util.MeasurementRecycler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;

public class ActionHarvester extends BaseHarvester {
    private static final AgentLogger logger2 = LoggerFactory.getLogger();

    public ActionHarvester() {
        super(HarvestType.Network);
    }

    @Override
    public void harvest(Measurement measurement) {
        AppMethodBeat.i(52912);
        // Only HttpActionMeasurement is accepted; any other Measurement subtype throws
        // ClassCastException here.
        HttpActionMeasurement activity = (HttpActionMeasurement) measurement;
        ActionData actionData = new ActionData();
        actionData.setUrl(activity.getUrl());
        actionData.setStatusCode(activity.getStatusCode());
        actionData.setErrorCode(activity.getErrorCode());
        actionData.setTotalTime(activity.getTotalTime());

        // The carrier is read from NBSAgent at harvest time, not taken from the carrier the
        // measurement set in its own constructor.
        actionData.setCarrier(NBSAgent.getActiveNetworkCarrier());
        actionData.setBytesReceived(activity.getBytesReceived());
        actionData.setBytesSent(activity.getBytesSent());
        actionData.setConnectType(activity.getConnectType());
        actionData.setAppData(activity.getAppData());
        actionData.setTimestamp(activity.getTimestamp());
        actionData.setUrlParams(activity.getUrlParams());

        actionData.setRequestMethod(activity.getRequestMethod());
        actionData.setHttpLibType(activity.getHttpLibType());
        actionData.setHttpVisitNumber(activity.getHttpVisitNumber());
        actionData.setTime_to_connect(activity.getTcpHandshakePeriod());
        actionData.setIP(activity.getIpAddress());
        actionData.setTime_to_dns(activity.getDnsTime());
        if (actionData.getUrl().toLowerCase().startsWith("https:")) {
            actionData.setTime_ssl_handshake(activity.getSslPeriod());
        }
        actionData.setTime_first_package(activity.getFirstPacketPeriod());
        actionData.setCdnVendorName(activity.getCdnVendorName());
        actionData.setAppPhase(activity.getAppPhase());
        actionData.setContentType(activity.getContentType());
        actionData.setTimeToQueueTime(activity.getQueueTime());
        actionData.setRemainPkTime(activity.getRemainPkTime());
        // Called after every setter so that it works on the complete record.
        actionData.correctDataInfo();

        // The measurement goes to MeasurementRecycler only when addHttpTransaction returns -1; on
        // any other result it is not recycled here.
        if (Harvest.addHttpTransaction(actionData) == -1) {
            MeasurementRecycler.recycle(activity);
        }
        AppMethodBeat.o(52912);
    }

    @Override
    public void onHarvestFilter() {
        AppMethodBeat.i(52913);
        ActionDatas datas = Harvest.getInstance().getHarvestData().getActionDatas();
        if (datas != null) {
            Collection<ActionData> removeActionData = new ArrayList<ActionData>();
            // There is no continue after the filter check, so a record queued for removal still
            // has its status checked and possibly rewritten; the two checks are independent.
            for (ActionData activityListener : datas.getActionDatas()) {
                if (Crypto.isUrlFiltered(activityListener.getUrl())) {
                    removeActionData.add(activityListener);
                }

                if (Crypto.isErrorIgnored(activityListener.getStatusCode(), activityListener.getUrl())) {
                    // An ignored error is not removed but rewritten as 200 with error code 0, so
                    // it stays in the data as a success.
                    activityListener.setStatusCode(HttpURLConnection.HTTP_OK);
                    activityListener.setErrorCode(0);
                }
            }

            // Removal waits until the scan is done, so nothing is removed while the for-each over
            // getActionDatas() is still running.
            for (ActionData removeActionData2 : removeActionData) {
                datas.remove(removeActionData2);
            }
        }
        AppMethodBeat.o(52913);
    }
}
