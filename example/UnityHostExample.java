/*
 * Drives TTPluginClass's static calls from a Robolectric activity and prints each result. It first
 * writes a plist and reads it back, then starts an email whose wrapped send intent's extras are
 * printed. Last, it shows an alert and clicks its positive button. The activity must be built
 * before any call, and the plist must be written before GetLegacyPlist; otherwise that call
 * returns "NotFound", as the test shows.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pelvevan.com.ttunityplugin.TTPluginClass;

/**
 * Does the game's part: Unity hands its current activity to TTPluginClass's static calls.
 * Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		// Sends Robolectric's log to the console, so the "Unity" line that the alert click writes
		// through the stub UnityPlayer is printed too.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The plist that the earlier version of the game left behind.
		File dir = new File(activity.getFilesDir(), "Library/Preferences");
		dir.mkdirs();
		// Directory and file name are the ones GetLegacyPlist reads, the same path the test uses.
		FileOutputStream out = new FileOutputStream(new File(dir, "com.pelvevan.TripTrap_Android.plist"));
		out.write("<plist version=\"1.0\">\n<dict>\n<key>HighScore</key><integer>42</integer>\n</dict>\n</plist>\n".getBytes("UTF-8"));
		out.close();
		System.out.println("GetLegacyPlist: " + TTPluginClass.GetLegacyPlist(activity));

		System.out.println("sendEmail: " + TTPluginClass.sendEmail(activity, "player@example.com", "Trip Trap", "Hello from the game"));
		// The started activity is a chooser, and the actual send intent travels inside its
		// EXTRA_INTENT extra.
		Intent send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("  to " + Arrays.toString(send.getStringArrayExtra(Intent.EXTRA_EMAIL))
				+ ", subject " + send.getStringExtra(Intent.EXTRA_SUBJECT) + ", text " + send.getStringExtra(Intent.EXTRA_TEXT));

		System.out.println("showAlert: " + TTPluginClass.showAlert(activity, "Rate us", "Do you like the game?", "Yes", "Later", "No"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work, and the test only finds the answer in the Unity log after
		// this idle.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
