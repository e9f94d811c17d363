package com.brisato.netapp.localnotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The refill reminder: started through the alarm's PendingIntent, it opens YourDialogMedication
 * in a new task and stops.
 */
public class MyAlarmServiceAddNewMedication extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Intent trIntent = new Intent(Intent.ACTION_MAIN);
		trIntent.setClass(this, YourDialogMedication.class);
		trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(trIntent);
		stopSelf(startId);
	}
}
