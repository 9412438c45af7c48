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
		
		// only start the sync when the alarm fires in the hour after midnight
		java.util.Calendar c=java.util.Calendar.getInstance();
		// The repeating alarm is inexact and often comes some minutes late, so any minute of the
		// midnight hour counts.
		if (c.get(java.util.Calendar.HOUR_OF_DAY)==0) {
			context.startService(new Intent(context,DataBaseSyncService.class));
		}
		wakeLock.release();
	}
}
