package com.quabevik.libmarsview.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.quabevik.libmarsview.MarsConfig;

/**
 * describe:电量广播：电量百分比存入 MarsConfig.contentHeight，是否充电 (1/0) 存入 contentWidth，
 * 由 BaseParamsIntercept 以 electricity 与 isCharging 交给 H5
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        MarsConfig.getInstance().setContentHeight(scale > 0 ? level * 100 / scale : 0);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        MarsConfig.getInstance().setContentWidth(charging ? 1 : 0);
    }
}
