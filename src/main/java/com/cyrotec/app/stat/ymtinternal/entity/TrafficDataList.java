/*
 * Wraps traffic records in a data list, copying each entity into a plain TrafficData so that ts is
 * dropped and only the date string time travels on.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import java.util.ArrayList;
import java.util.List;

public class TrafficDataList {
    public List<TrafficData> data;

    public void setData(List<TrafficDataEntity> dataEntities) {
        // Replaces any earlier list on each call; a null argument throws a NullPointerException in
        // the loop.
        this.data = new ArrayList<>();
        for (TrafficData dataEntity :dataEntities){
            TrafficData trafficData=new TrafficData();
            trafficData.image_down=dataEntity.image_down;
            trafficData.apk=dataEntity.apk;
            trafficData.video_down=dataEntity.video_down;
            trafficData.download=dataEntity.download;
            trafficData.wifi=dataEntity.wifi;
            trafficData.f_code=dataEntity.f_code;
            trafficData.time=dataEntity.time;
            this.data.add(trafficData);
        }
    }
}
