/*
 * Checks TTPluginClass's host-facing calls against a fresh Robolectric activity built before every
 * test. The calls are reading the legacy plist, starting an email chooser or toasting when no
 * client resolves, and showing an alert whose buttons report answers. Answers are read back from
 * ShadowLog under tag "Unity", where the stub UnityPlayer writes them. A last test checks that
 * four Manifest classes share one permission value.
 */
package pelvevan.com.ttunityplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TTPluginClassTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void legacyPlistIsReadAsUtf8WithLinesJoined() throws Exception {
		// Before the file exists, the result is the literal "NotFound".
		assertEquals("NotFound", TTPluginClass.GetLegacyPlist(activity));

		File dir = new File(activity.getFilesDir(), "Library/Preferences");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "com.pelvevan.TripTrap_Android.plist"));
		// Mixes \n and \r\n endings with a non-ASCII letter, and the expected result shows both
		// endings dropped with the lines joined directly and the letter decoded intact.
		out.write("<dict>\n<string>Zoë</string>\r\n</dict>\n".getBytes("UTF-8"));
		out.close();
		assertEquals("<dict><string>Zoë</string></dict>", TTPluginClass.GetLegacyPlist(activity));
	}

	@Test
	public void sendEmailStartsChooserOrToastsWithoutClient() {
		assertTrue(TTPluginClass.sendEmail(activity, "a@b.c", "Subject", "Body"));
		Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send email...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertArrayEquals(new String[] {"a@b.c"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));

		// Makes starting an intent with no resolving activity fail, so it behaves like a device
		// without a mail client, and sendEmail then returns false and shows a toast.
		Shadows.shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(TTPluginClass.sendEmail(activity, "a@b.c", "Subject", "Body"));
		assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachAlertButtonSendsItsAnswerToUnity() {
		// The three arrays are parallel. For example, index 1 pairs BUTTON_NEUTRAL with answer
		// "neutral" and label "Later".
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
		String[] answers = {"accept", "neutral", "reject"};
		String[] texts = {"Yes", "Later", "No"};
		for (int i = 0; i < buttons.length; i++) {
			// Each pass shows a new dialog, and getLatestAlertDialog returns that newest one.
			assertTrue(TTPluginClass.showAlert(activity, "Title", "Message", "Yes", "Later", "No"));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			ShadowAlertDialog shadow = Shadows.shadowOf(dialog);
			assertTrue(dialog.isShowing());
			assertFalse(shadow.isCancelable());
			assertEquals("Title", shadow.getTitle());
			assertEquals("Message", shadow.getMessage());
			assertEquals(texts[i], dialog.getButton(buttons[i]).getText());

			// Clearing first makes the size check count only this click's message.
			ShadowLog.clear();
			dialog.getButton(buttons[i]).performClick();
			// The answer reaches the log only after the main looper runs its pending work.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
			assertEquals(1, sent.size());
			// The stub logs object.method(message), so a positive click reads
			// TTPluginHelper.OnAlertFinish(accept).
			assertEquals("TTPluginHelper.OnAlertFinish(" + answers[i] + ")", sent.get(0).msg);
		}

		// A null activity makes showAlert return false instead of showing a dialog.
		assertFalse(TTPluginClass.showAlert(null, "Title", "Message", "Yes", "Later", "No"));
	}

	@Test
	public void everyManifestNamesOnePermission() {
		String permission = Manifest.permission.C2D_MESSAGE;
		// Each Manifest class lives in a different package, and every one must hold the same value
		// as this package's own.
		assertEquals(permission, com.pelvevan.TripTrap_Android.Manifest.permission.C2D_MESSAGE);
		assertEquals(permission, com.pelvevan.TripTrap_Android.resources.Manifest.permission.C2D_MESSAGE);
		assertEquals(permission, net.pelnozo.console.Manifest.permission.C2D_MESSAGE);
		assertEquals(permission, pelvevan.com.ttlocalnotifications.Manifest.permission.C2D_MESSAGE);
	}
}
