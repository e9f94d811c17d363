package com.brisato.netapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisato.netapp.db.DatabaseManager;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Steps the screens' tests share: the database, fields, lists, dialogs, the popup menu, photos, alarms. */
public class ScreenSteps {

	/** Runs HomeActivity once: its first open upgrades the database (ALTER TABLEs). */
	public static void homeOnce() {
		Robolectric.buildActivity(HomeActivity.class).setup();
	}

	/** Starts the screen with the header its callers pass. */
	public static <T extends Activity> ActivityController<T> screen(Class<T> c, String header) {
		return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtra("header", header)).setup();
	}

	public static SQLiteDatabase db() {
		return new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** Inserts a row given as column, value pairs. */
	public static long insert(SQLiteDatabase db, String table, String... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
		return db.insert(table, null, v);
	}

	/** The first column of the query's first row, or null when there is none. */
	public static String first(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	/** The intent of the activity started next (null when none). */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The intent of the activity started next, which must be of this type. */
	public static Intent next(Class<?> type) {
		Intent i = next();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view, then lets the main looper run what the click posted. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Touches the view at x, y (its own coordinates) as a finger would: down, then up. */
	public static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps row pos of the list with this id. */
	public static void tapRow(Activity a, int listId, int pos) {
		ListView l = (ListView) a.findViewById(listId);
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	/** Taps row pos of the list, then lets the main looper run. */
	public static void pickItem(Activity a, int listId, int pos) {
		tapRow(a, listId, pos);
		ShadowLooper.idleMainLooper();
	}

	/** Picks a row of the list dialog (custom_alert) that the screen has just opened. */
	public static void pickListRow(int pos) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.customlist);
		list.performItemClick(null, pos, pos);
	}

	/** The message of the alert shown last. */
	public static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Lets the main looper run, then returns the message of the alert shown last and dismisses it. */
	public static String closeAlert() {
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String m = alert();
		d.dismiss();
		return m;
	}

	/** Clicks the button of the alert shown last; its listener runs on the main looper. */
	public static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Sets the date picker shown last and presses its OK. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view, then sets the date picker it opens and presses its OK. */
	public static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		pickDate(year, month, day);
	}

	/** Taps the entry with this title in the popup menu shown last. */
	public static void popup(String title) {
		ViewGroup tracks = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++)
			if (((TextView) tracks.getChildAt(i)).getText().toString().equals(title))
				tracks.getChildAt(i).performClick();
	}

	/** Taps the share icon, then the popup's entry with this title; returns the intent that starts. */
	public static Intent share(Activity a, String title) {
		a.findViewById(R.id.share).performClick();
		popup(title);
		return next();
	}

	/** Series n of the chart drawn into this container. */
	public static XYSeries series(ViewGroup chart, int n) throws Exception {
		Field data = GraphicalView.class.getDeclaredField("dataset");
		data.setAccessible(true);
		return ((XYMultipleSeriesDataset) data.get(chart.getChildAt(0))).getSeries().get(n);
	}

	/** The renderer of the chart drawn into this container: the shown axis ranges and labels. */
	public static XYMultipleSeriesRenderer renderer(ViewGroup chart) throws Exception {
		Field renderer = GraphicalView.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		return (XYMultipleSeriesRenderer) renderer.get(chart.getChildAt(0));
	}

	/** Fires the scheduled alarm by starting the service it targets; returns that service. */
	@SuppressWarnings("unchecked")
	public static Service fireAlarm(Application app) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull("no alarm was set", alarm);
		Intent target = shadowOf(alarm.operation).getSavedIntent();
		Class<? extends Service> service = (Class<? extends Service>) Class.forName(target.getComponent().getClassName());
		return Robolectric.buildService(service, target).create().startCommand(0, 1).get();
	}

	/** When the alarms set so far go off, earliest first, as "MMM dd, yyyy h:mm AM". */
	public static List<String> alarms(Application app) {
		List<String> times = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			times.add(new SimpleDateFormat("MMM dd, yyyy h:mm aa").format(a.triggerAtTime));
		return times;
	}

	/** The width of the picture an image view shows: the 200x160 photos show at 100 wide. */
	public static int shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	/** Writes a small PNG, the photo a camera or the gallery would give. */
	public static void writePng(File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Starting the camera with a file:// output makes Android ask the media provider to scan the
	 * file; the test machine has none, so this one hands back the file's own uri.
	 */
	public static void mediaProvider() {
		Robolectric.setupContentProvider(Media.class, "media");
	}

	public static class Media extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Moves the default time zone so that it is now 15:xx here; TimeZone.setDefault(null) puts it back. */
	public static void afternoon() {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 15 - utcHour)));
	}
}
