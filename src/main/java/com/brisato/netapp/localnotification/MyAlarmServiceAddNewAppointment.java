package com.brisato.netapp.localnotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.brisato.netapp.R;

/**
 * The appointment reminder: started through the alarm's PendingIntent, it shows
 * "Reminder alert: Appointment" and stops.
 */
public class MyAlarmServiceAddNewAppointment extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Toast.makeText(this, getString(R.string.reminderalert) + ": " + getString(R.string.appointment),
				Toast.LENGTH_LONG).show();
		stopSelf(startId);
	}
}
