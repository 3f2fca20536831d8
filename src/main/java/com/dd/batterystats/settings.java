/*
 * Shows the preference screen from R.xml.settings and copies its "firstDependent" checkbox into a
 * "notification_a" boolean in the "MyPreferences" file. It then starts service, which reads that
 * value and posts or removes its battery notification. A helper builds a startup notification
 * under the same ID the service uses, reusing the service's static builder when one exists.
 */
package com.dd.batterystats;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class settings extends PreferenceActivity{


static NotificationCompat.Builder notificationBuilder;
static NotificationManager mNotificationManager;
private static final int SIMPLE_NOTIFICATION_ID = 1;   

SharedPreferences mprefs;
SharedPreferences.Editor editor;
String ListPreference;
boolean CheckboxPreference;

/**
 * Must equal the PREFS_NAME in service so both classes read and write the same file.
 */
private static final String PREFS_NAME = "MyPreferences";
CheckBoxPreference firstDependent;

    @SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	
    	// Must run before findPreference below, which returns null for a key that has not been
    	// inflated yet.
    	addPreferencesFromResource(R.xml.settings);
    	mprefs =  getSharedPreferences(PREFS_NAME, 0);
    	editor = mprefs.edit();
        mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

    	PreferenceManager pm = getPreferenceManager();
    	
    	CheckBoxPreference checkBoxPref = (CheckBoxPreference) pm.findPreference("firstDependent");   
    	checkBoxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
    	{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				
				// A CheckBoxPreference passes a Boolean, so its string form is exactly "true" or
				// "false".
				if(newValue.toString().equals("true"))
                {
		    		editor.putBoolean("notification_a", true);
                    // commit writes synchronously, so the value is stored before startService lets
                    // the service's receiver read it.
                    editor.commit();
		    		startService(new Intent(settings.this, service.class));

                    
                }
				else if(newValue.toString().equals("false"))
		        {
                    editor.putBoolean("notification_a", false);
                    editor.commit();
                    // The service is started in both branches; when the flag is false, its
                    // receiver takes the cancelAll path.
                    startService(new Intent(settings.this, service.class));
		        }
				
				// Returning true accepts the change, so the checkbox saves its own state in the
				// default preferences, a separate file from "MyPreferences".
				return true;
			}
    		 
    	 });

   	
	}

    private void sendSimpleNotification() {
        
        try
        {
            // Reusing the service's builder keeps what the service set on it, such as
            // setOngoing(true) and the large icon, since this method does not reset them.
            if(notificationBuilder == null && service.notificationBuilder != null)
            {
            	notificationBuilder = service.notificationBuilder;
            }
            else
            {
            	notificationBuilder = new NotificationCompat.Builder(this);
            }
        }
        catch(Exception e)
        {
        	notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setContentTitle("Battery Statistics Information");
        notificationBuilder.setContentText("Rilevamento informazioni batteria..");
        notificationBuilder.setTicker("Informazioni batteria attivate.");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.icon_small_not);

        
        Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK

                | Intent.FLAG_ACTIVITY_CLEAR_TOP

                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationBuilder.setDefaults(
                        Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS);

        // ID 1 matches the service's, so this notification and the service's one replace each
        // other.
        mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, notificationBuilder.build());
    }

}
