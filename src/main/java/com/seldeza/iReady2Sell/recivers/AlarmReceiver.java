package com.seldeza.iReady2Sell.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.seldeza.iReady2Sell.services.DataBaseSyncService;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "STAR");
        // The partial wake lock keeps the CPU awake while the time check and service start run. It
        // is released right after, because startService returns without waiting for the sync.
        wakeLock.acquire();
		
		// only start the sync when the alarm fires exactly at midnight
		java.util.Calendar c=java.util.Calendar.getInstance();
		// Both hour and minute must be zero, so an alarm delivered at 00:01 starts nothing that
		// day.
		if (c.get(java.util.Calendar.HOUR_OF_DAY)==0 && c.get(java.util.Calendar.MINUTE)==0) {
			context.startService(new Intent(context,DataBaseSyncService.class));
		}
		wakeLock.release();
	}
}
