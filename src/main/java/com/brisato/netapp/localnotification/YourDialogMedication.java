package com.brisato.netapp.localnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brisato.netapp.R;

/** Opened by the refill reminder: tells the user it is time to refill, and closes when dismissed. */
public class YourDialogMedication extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(R.string.reminder_alert_to_refill)
				.setPositiveButton(R.string.ok, null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
	}
}
