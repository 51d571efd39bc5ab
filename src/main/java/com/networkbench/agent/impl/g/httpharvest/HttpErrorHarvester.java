/*
 * Records HTTP error measurements and prunes them later. harvest wraps each HttpErrorMeasurement
 * in an HttpErrorData and passes it to Harvest.addHttpError. onHarvestFilter scans the HttpErrors
 * in Harvest's harvest data and removes each entry whose URL Crypto.isUrlFiltered flags, or whose
 * status code and URL Crypto.isErrorIgnored flags. Unlike ActionHarvester, it drops ignored errors
 * instead of rewriting them as successes.
 */
package com.networkbench.agent.impl.g.httpharvest;

import com.networkbench.agent.impl.httperror.HttpErrorData;
import com.networkbench.agent.impl.httperror.HttpErrors;
import com.networkbench.agent.impl.metric.HarvestType;
import com.networkbench.agent.impl.metric.Measurement;
import com.networkbench.agent.impl.metric.measurement.HttpErrorMeasurement;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.Crypto;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collection;

/*
 * HttpErrorData 记录器
 */
public class HttpErrorHarvester extends BaseHarvester {

    public HttpErrorHarvester() {
        super(HarvestType.HttpError);
    }

    @Override
    public void harvest(Measurement measurement) {
        AppMethodBeat.i(52915);
        // The cast means only HttpErrorMeasurement may arrive here; any other type throws
        // ClassCastException.
        Harvest.addHttpError(new HttpErrorData((HttpErrorMeasurement) measurement));
        AppMethodBeat.o(52915);
    }

    //移除 配置中过滤掉的 url等
    @Override
    public void onHarvestFilter() {
        AppMethodBeat.i(52916);
        HttpErrors httpErrors = Harvest.getInstance().getHarvestData().getHttpErrors();
        if (httpErrors != null) {
            Collection<HttpErrorData> removeErrors = new ArrayList<HttpErrorData>();

            for (HttpErrorData httpErrorData : httpErrors.getHttpErrors()) {
                if (Crypto.isUrlFiltered(httpErrorData.getUrl())) {
                    removeErrors.add(httpErrorData);
                    // The continue skips the second check, so each entry is queued for removal at
                    // most once.
                    continue;
                }

                if (Crypto.isErrorIgnored(httpErrorData.getStatusCode(), httpErrorData.getUrl())) {
                    removeErrors.add(httpErrorData);
                    continue;
                }

            }

            // Removal is deferred until after the scan, so the HttpErrors collection is not
            // changed while it is being iterated.
            for (HttpErrorData httpErrorData : removeErrors) {
                httpErrors.removeHttpError(httpErrorData);
            }
        }
        AppMethodBeat.o(52916);
    }
}
