/*
 * Adds the day timestamp ts to TrafficData, so a record can be keyed by day together with f_code
 * and wifi.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TrafficDataEntity extends TrafficData {

    public long ts;


    SimpleDateFormat date_format_first = new SimpleDateFormat("yyyy-MM-dd");

    public TrafficDataEntity() {
    }

    /**
     * Copies the counters, then stamps the record with today by formatting the current time to a
     * date and parsing it back, so 15:30 on a day gives that day's local midnight in milliseconds.
     * On a parse failure ts becomes 0 and time becomes "".
     */
    public TrafficDataEntity(TrafficData trafficData) {
        this.image_down=trafficData.image_down;
        this.apk=trafficData.apk;
        this.video_down=trafficData.video_down;
        this.download=trafficData.download;
        this.wifi=trafficData.wifi;
        this.f_code=trafficData.f_code;
        try {
            time=date_format_first.format(System.currentTimeMillis());
            ts=date_format_first.parse(time).getTime();
        }catch (ParseException e){
            LocalLog.log(e);
            ts=0;
            time="";
        }
    }
}
