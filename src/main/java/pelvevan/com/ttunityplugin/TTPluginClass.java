/*
 * Static helpers driven from an Activity: reading a plist file from the app's files directory into
 * a string, opening an email chooser, and showing a three-button alert. Alert button clicks are
 * forwarded through AlertResult to the static UnityPlayer.UnitySendMessage method, with target
 * "TTPluginHelper", method "OnAlertFinish" and result "accept", "neutral" or "reject". The boolean
 * returns report only whether the chooser or dialog was launched, never what the user chose.
 */
package pelvevan.com.ttunityplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TTPluginClass {
	public static String GetLegacyPlist(Activity currentActivity)
	{
		// Get a reference to the Files directory
		currentActivity.getApplicationContext();
        File rootDir = currentActivity.getFilesDir();
        Log.d("FileSearch", "filesDir: " + rootDir.toString());
        
        // Only logs the directory entries; these listing loops do not affect the returned text.
        for (String f : rootDir.list())
        	Log.d("FileSearch", "file: " + f);
        
        
        String path = currentActivity.getApplicationInfo().dataDir;
        Log.d("FileSearch", "dataDir: " + path);
        
        File file = new File(path);
        for (String f : file.list())
        	Log.d("FileSearch", "dataDirFile: " + f);
        
        // Resolves to filesDir/Library/Preferences/com.pelvevan.TripTrap_Android.plist.
        File plist = new File(rootDir.getAbsolutePath() + File.separator + "Library" + File.separator + "Preferences" + File.separator + "com.pelvevan.TripTrap_Android.plist");
        
        // Stays "NotFound" if reading throws, so the caller gets this marker string instead of an
        // exception.
        String fileText = "NotFound";
        
        try {
			fileText = getFileContents(plist);
		} catch (IOException e) {
			Log.e("FileSearch", e.toString());
		}
        
        Log.d("FileSearch", fileText);
		
		return fileText;
	}
	
	/**
	 * Decodes the file as UTF-8 and concatenates lines without separators, so line breaks are
	 * dropped: "a\nb\n" yields "ab".
	 */
	public static String getFileContents(final File file) throws IOException {
		   final InputStream inputStream = new FileInputStream(file);
		   final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
		   final StringBuilder stringBuilder = new StringBuilder();

		   boolean done = false;

		   while (!done) {
		      final String line = reader.readLine();
		      // readLine returns null at end of stream, which ends the loop after the last line is
		      // appended.
		      done = (line == null);

		      if (line != null) {
		         stringBuilder.append(line);
		      }
		   }

		   reader.close();
		   inputStream.close();

		   return stringBuilder.toString();
		}
	
	/**
	 * Returns false only when ActivityNotFoundException is caught, after showing a short toast;
	 * otherwise it returns true.
	 */
	public static boolean sendEmail(final Activity currentActivity, String email, String subject, String text)
	{
		Log.i("EMAIL", "Send email");
		String[] TO = {email};
		
		boolean ret = false;
		
		try {
		    Intent emailIntent = new Intent(Intent.ACTION_SEND);
		    emailIntent.setData(Uri.parse("mailto:"));
		    emailIntent.setType("text/plain");

		    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		    emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		    
		    // startActivity returns as soon as the chooser opens, so true does not mean the email
		    // was sent.
		    currentActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
		    ret = true;
		    Log.i("EMAIL", "Finished sending email...");
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(currentActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
		
		return ret;
	}
	
	/**
	 * Returns true once the dialog is shown and false if building or showing it throws; the user's
	 * choice arrives later through AlertResult.
	 */
	public static boolean showAlert(final Activity currentActivity, String title, String message, String acceptButtonText, String neutralButtonText, String rejectButtonText) {
		boolean ret = false;

		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(currentActivity);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AlertResult("neutral");
				}
			});
			alertDialog.setPositiveButton(acceptButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AlertResult("accept");
				}
			});
			alertDialog.setNegativeButton(rejectButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AlertResult("reject");
				}
			});
			// With cancel disabled, the dialog can only be closed by one of the three buttons, and
			// each button reports a result.
			alertDialog.setCancelable(false);
			alertDialog.show();
			ret = true;
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * Resolves UnityPlayer by name when called; any failure, such as the class not being found, is
	 * caught and logged at info level.
	 */
	static void AlertResult(String result)
	{
		Class<?> unityPlayer;
		try {
			unityPlayer = Class.forName("com.unity3d.player.UnityPlayer"); 
			java.lang.reflect.Method m = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
			// The null receiver works because UnitySendMessage is looked up as a static method;
			// the arguments are the target object, method name and message.
			m.invoke(null, "TTPluginHelper", "OnAlertFinish", result);
		} catch (Exception e) {
			Log.i("Alert", e.getMessage());
		}
	}
	
}
