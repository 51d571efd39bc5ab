/*
 * Records millisecond timestamps for the stages of one request (start, five steps and stop),
 * identified by its URL. toStringLog turns consecutive timestamps into stage durations in time and
 * stops at the first stage whose timestamp is still zero. Two TimeLogs are equal when their absUrl
 * strings match, so a hash set or map holds at most one per URL.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/* 请求时间监控日志，记录请求各阶段的时间 */
public class TimeLog {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Timestamps are epoch milliseconds, as format passes them to Date, and 0 means the stage has
     * not been reached.
     */
    public long start;
    public long step1;
    public long step2;
    public long step3;
    public long step4;
    public long step5;
    public long stop;
    public String absUrl = "";
    /**
     * Indexes 0 to 4 hold start to step1 through step4 to step5, index 5 holds step5 to stop, and
     * index 6 holds the total from start to stop.
     */
    public int[] time = new int[7];


    public TimeLog(){
    }

    public TimeLog(String absUrl){
        this.absUrl = absUrl;
    }

    @Override
    public boolean equals(Object obj) {
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{obj},this,changeQuickRedirect,false,752,
				new Class[]{Object.class},Boolean.TYPE);
    	if(result.isSupported){
			return (Boolean) result.result;
		}

    	if (this == obj) return true;
        // Comparing getClass means an instance of a subclass never equals a plain TimeLog.
        if (obj == null || getClass() != obj.getClass()) return false;
        TimeLog tl = (TimeLog) obj;
        // absUrl starts as an empty string; a null passed to the constructor would make equals and
        // hashCode throw.
        return absUrl.equals(tl.absUrl);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,753,
				new Class[0],Integer.TYPE);
        if(result.isSupported){
        	return (Integer) result.result;
		}

    	return absUrl.hashCode();
    }

    public void toStringLog(){

        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,754,
				new Class[0],Void.TYPE).isSupported){
        	return;
		}


        StringBuffer sb = new StringBuffer();
        StringBuffer runTest = sb;
        // Each nested check needs the earlier stages too. Example: start=1000, step1=1040,
        // step2=1100, step3=0 gives time[0]=40 and time[1]=60 and leaves time[2] to time[6] as
        // they were.
        if(start>0&&step1>0){
            // The int cast wraps when a gap exceeds Integer.MAX_VALUE milliseconds, about 24.8
            // days.
            time[0] = (int)(step1 - start);
            runTest.append("\t")
                    .append(absUrl)
                    .append("\r\n")
                    .append("\tbuildNetWork:").append(time[0]).append("毫秒\t");
            if(step2 > 0){
                time[1] = (int)(step2 - step1);
                runTest.append("buildRequset:")
                        .append(time[1])
                        .append("毫秒\t");
                if(step3 > 0){
                    time[2] = (int)(step3 - step2);
                    runTest.append("connection:")
                            .append(time[2])
                            .append("毫秒\t");
                    if(step4 > 0){
                        time[3] = (int)(step4 - step3);
                        runTest.append("getResponse:")
                                .append(time[3])
                                .append("毫秒\t");
                        if(step5 > 0){
                            time[4] = (int)(step5 - step4);
                            runTest.append("handlerResponse:")
                                    .append(time[4])
                                    .append("毫秒\t");
                            if(stop > 0){
                                time[5] = (int)(stop - step5);
                                // time[6] equals the sum of time[0] to time[5].
                                time[6] = (int)(stop - start);
                                runTest.append("fillView:")
                                        .append(time[5])
                                        .append("毫秒\t")
                                        .append("总用时:")
                                        .append(stop - start).append("毫秒\t");
                                // Only the first four timestamps are formatted as dates.
                                runTest.append(" \t\n")
                                        .append(format(start)).append(" ---- ")
                                        .append(format(step1)).append(" -- ")
                                        .append(format(step2)).append(" -- ")
                                        .append(format(step3));
                            }
                        }
                    }
                }
            }
        }
    }

    private String format(long date){
    	PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(date)},this,changeQuickRedirect,false,755,
				new Class[]{Long.TYPE},String.class);
    	if(result.isSupported){
    		return (String) result.result;
		}

        // A new SimpleDateFormat is made on each call because that class is not thread-safe; it
        // formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(date));
    }
}
