/*
 * Declares the request and response pair for posting a list of instant log entities to the
 * /log/instant endpoint named in the @Post annotation; the request only holds the given list, and
 * the response adds nothing to YmtResponse.
 */
package com.cyrotec.app.log.ymtinternal;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.instantlog.InstantLogEntity;

import java.util.List;

public class InstantLogApi {

    /**
     *__name__ = InstantLogRequest
     */
    @Post(value = "/log/instant")
    public static class InstantLogRequest extends YmtRequest<InstantLogResponse> {

        private List<InstantLogEntity> entities;
        public InstantLogRequest(List<InstantLogEntity> entityList) {
            this.entities = entityList;
        }
    }

    /**
     *__name__ = InstantLogResponse
     */
    public static class InstantLogResponse extends YmtResponse {
    }
}
