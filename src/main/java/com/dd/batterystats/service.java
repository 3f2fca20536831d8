/*
 * Keeps an ongoing notification that shows the battery level, the temperature in Celsius and
 * Fahrenheit, and either a per-level or a charging icon. It is refreshed from
 * ACTION_BATTERY_CHANGED broadcasts while a boolean in the "MyPreferences" file is on. Each start
 * of the service registers the receiver, and because that broadcast is sticky the receiver runs at
 * once with the current battery state. That lets settings flip the preference and start the
 * service to make the change take effect immediately. onReceive either builds a fresh notification
 * and posts it under ID 1, or cancels all of the app's notifications. The last builder is kept in
 * a static field that settings reads.
 */
package com.dd.batterystats;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class service extends Service {
	
	 /**
	  * Must equal the name used by settings; any other name would open a separate file in which
	  * "notification_a" is never written, so the flag would always read false.
	  */
	 private static final String PREFS_NAME = "MyPreferences";


	/**
	 * Replaced by a new builder on every broadcast that arrives while the flag is on, and kept
	 * static so settings can pick it up. It stays null until the first such broadcast in this
	 * process.
	 */
	static NotificationCompat.Builder notificationBuilder;
     /**
      * Set in onCreate, which runs before onStart registers the receiver, so the receiver always
      * finds it assigned.
      */
     NotificationManager mNotificationManager;

	 public SharedPreferences myPref;
    
     /**
      * settings posts under the same ID, so whichever notify call runs last replaces the other
      * notification instead of adding a second one.
      */
     private static final int SIMPLE_NOTIFICATION_ID = 1;
   
    public SharedPreferences preferences;
    static Context cnt;
	SharedPreferences mprefs;
    
    @Override
    public IBinder onBind(Intent intent) {
    
        // Returning null means clients cannot bind; the service runs only when started, as
        // settings does with startService.
        return null;
    }
 
    @Override
    public void onCreate() {
        // Runs once per service instance. The receiver is registered in onStart instead, which
        // runs on every start.
        super.onCreate();
         
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        
            }
 
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStart so broadcasts stop reaching a destroyed service.
        unregisterReceiver(batteryInfoReceiver);
    }
 
    @Override
    public void onStart(Intent intent, int startId) {
        
        // Runs on every startService call, not just the first. ACTION_BATTERY_CHANGED is sticky,
        // so registering delivers the last battery intent straight to onReceive. A start from
        // settings therefore refreshes or removes the notification without waiting for the next
        // battery change.
        this.registerReceiver(this.batteryInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

    } 
    
	/**
	 * Registered without a handler, so it runs on the main thread. All of its work, including
	 * decoding the large icon and building the notification, happens there on each battery change.
	 */
	BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
	
    	@SuppressLint("NewApi")
		@Override
        public void onReceive(final Context context, final Intent intent) {
   
 			// Both reads use the same "MyPreferences" file in private mode. "notification_a"
 			// is written by settings before it starts this service.
 			preferences = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

    		mprefs =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

			// The level becomes a percentage of EXTRA_SCALE below; without a scale it is used as is.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The starting value is overwritten from the intent before any use.
            float temperature = 0;
            int status = 0;

            
           scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
           // Integer division truncates: a raw level of 3 on a scale of 7 gives 300 / 7 = 42, and
           // 114 on a scale of 200 gives 57. A scale of 0 skips the division, so the raw value
           // goes on to the icon chain, or -1 if the level extra is absent.
           if (scale > 0) level = level * 100 / scale;
           // The extra is in tenths of a degree Celsius: 287 becomes 28.7.
           temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f;
           // Without the temperature extra the default -1 becomes -0.1 °C. Without the status
           // extra, status is -1, which matches neither charging nor full.
           status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);


            // Float arithmetic, so 28.7 °C gives 83.66 °F.
            float tempfar = ((9*temperature)/5)+32;
// Set only from the status extra, not from EXTRA_PLUGGED. A plugged-in device that reports any
// status other than charging or full keeps the level icon.
boolean isCharging = false;
			
			// A battery reporting full counts as charging too, so at 100% the charging icon
			// replaces the full-level icon.
			if(status == BatteryManager.BATTERY_STATUS_CHARGING||status == BatteryManager.BATTERY_STATUS_FULL)
	    	{
	    		isCharging = true;
	    	}
		
        	else
        	{
        		 isCharging = false;
        	}
			
                    // Logged on every broadcast, whether or not the notification is enabled.
                    Log.i("BR", "onReceiveS");
				
        		// The flag defaults to false, so until settings writes it, every broadcast takes
        		// the cancel branch and nothing is posted.
        		if(mprefs.getBoolean("notification_a", false))
        		{
                    
                	// A new builder per broadcast means nothing set on an earlier notification,
                	// such as a previous small icon, carries into this one.
                	notificationBuilder = new NotificationCompat.Builder(
                            context);

                    // An ongoing notification cannot be dismissed by the user with a swipe.
                    notificationBuilder.setOngoing(true);

                    notificationBuilder
                            .setContentTitle("Battery Statistics Information");
                    // With level 57 and temperature 28.7 the text reads "<livello>: 57% Temp.: 28.7°C
                    // / 83.66°F", where <livello> is the R.string.livello resource.
                    notificationBuilder
                            .setContentText(getResources().getString(R.string.livello) +  ": " +
                                    level + "%" + " " +"Temp.: " +temperature+ "°C " + "/" + " " + tempfar + "°F");
                    notificationBuilder.setTicker("Battery level " + level
                            + "%");
                    // The timestamp is reset on every broadcast, so the shown time is that of the
                    // last battery change, not of when the notification was first enabled.
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_large_not);
                    // The bitmap is decoded from resources again on every broadcast.
                    notificationBuilder.setLargeIcon(bMap);

                    // There is one drawable per level from 0 to 100. The ifs are independent, and
                    // exactly one of them matches a level in that range. A level outside 0–100,
                    // such as the -1 default, matches none and leaves no small icon unless isCharging
                    // sets one below.
                    if(level == 100)
                    {
    	                // Reached whenever scaling gives exactly 100, for example a raw 200 on a
    	                // scale of 200.
    	                notificationBuilder.setSmallIcon(R.drawable.fullnoti);
                    }
                	
                	if(level == 99)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.novantanovenoti);
                	}
                	
                    if(level == 98)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.novantottonoti);
                    }
                	
                	if(level == 97)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.novantasettenoti);
                	}
                	
                    if(level == 96)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.novanaseinoti);
                    }

                	if(level == 95)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.novantacinquenoti);
                	}
                	
                    if(level == 94)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.nquattro);
                    }
                	
                	if(level == 93)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ntre);
                	}

                    if(level == 92)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ndue);
                    }
                	
                	if(level == 91)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.nuno);
                	}

                    // Each comparison uses the percentage after scaling, so a raw 180 on a scale
                    // of 200 gives 90 and lands here.
                    if(level == 90)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.novanta);
                    }
                	
                	if(level == 89)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ottantanove);
                	}

                    if(level == 88)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ottantotto);
                    }
                	
                	if(level == 87)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ottantasette);
                	}
                	
                    if(level == 86)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ottantasei);
                    }
               
                	if(level == 85)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ottantacinque);
                	}

                    if(level == 84)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ottantaquattro);
                    }
                	
                	if(level == 83)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ottantatre);
                	}
                	
                    if(level == 82)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ottantadue);
                    }
                	
                	if(level == 81)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ottantuno);
                	}
                	
                    // A raw 4 on a scale of 5 gives 400 / 5 = 80 and selects this icon.
                    if(level == 80)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ottanta);
                    }
                	
                	if(level == 79)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.settantanove);
                	}
                	
                    if(level == 78)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.settantotto);
                    }
                	
                	if(level == 77)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.settantasette);
                	}
            
                    if(level == 76)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.settantasei);
                    }
                	
                	if(level == 75)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.setcinque);
                	}
                	
                    if(level == 74)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.settantaquattro);
                    }
                	
                	if(level == 73)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.settantatre);
                	}
                	
                    if(level == 72)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.settantadue);
                    }
                	
                	if(level == 71)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.settantuno);
                	}
                	
                    // Because of truncation, several raw values share one icon: on a scale of
                    // 1000, raws 700 through 709 all give 70.
                    if(level == 70)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.settanta);
                    }

                	if(level == 69)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sessantanove);
                	}
                	
                    if(level == 68)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sessantotto);
                    }
                	
                	if(level == 67)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sessantasette);
                	}                
                	
                    if(level == 66)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sessantasei);
                    }
               
                	if(level == 65)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sessantacinque);
                	}

                    if(level == 64)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sessantaquattro);
                    }
                	
                	if(level == 63)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sessantatre);
                	}
                	
                    if(level == 62)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sessantadue);
                    }
                	
                	if(level == 61)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sessantuno);
                	}
                	
                    if(level == 60)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sessanta);
                    }
                	
                	if(level == 59)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.cinuqantanove);
                	}
                	
                    if(level == 58)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantotto);
                    }
                	
                	if(level == 57)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantasette);
                	}
            
                    if(level == 56)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantasei);
                    }
                	
                	if(level == 55)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantacinque);
                	}
                	
                    if(level == 54)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantaquattro);
                    }
                	
                	if(level == 53)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantatre);
                	}
                	
                    if(level == 52)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantadue);
                    }
                	
                	if(level == 51)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.cinquantuno);
                	}
                	
                    // A raw 1 on a scale of 2 gives 100 / 2 = 50 and selects this icon.
                    if(level == 50)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinquanta);
                    }
                	
                	if(level == 49)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quarantanove);
                	}
                	
                    if(level == 48)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quarantotto);
                    }
                	
                	if(level == 47)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quarantasette);
                	}                
                	
                    if(level == 46)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quarantasei);
                    }
               
                	if(level == 45)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quarantacinque);
                	}

                    if(level == 44)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quarantaquattro);
                    }
                	
                	if(level == 43)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quarantatre);
                	}
                	
                    if(level == 42)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quarantadue);
                    }
                	
                	if(level == 41)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quarantuno);
                	}
                	
                    // A raw 2 on a scale of 5 gives 200 / 5 = 40.
                    if(level == 40)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quaranta);
                    }
                	
                	if(level == 39)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.trentanove);
                	}
                	
                    if(level == 38)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.trentotto);
                    }
                	
                	if(level == 37)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.trentasette);
                	}                

                    if(level == 36)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.trentasei);
                    }
               
                	if(level == 35)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.trentacinque);
                	}

                    if(level == 34)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.trentaquattro);
                    }
                	
                	if(level == 33)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.trentatre);
                	}
                	
                    if(level == 32)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.trentadue);
                    }
                	
                	if(level == 31)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.trentuno);
                	}
                	
                    if(level == 30)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.trenta);
                    }
                	
                	if(level == 29)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ventinove);
                	}
                	
                    if(level == 28)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ventotto);
                    }
                	
                	if(level == 27)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ventisette);
                	}                

                    if(level == 26)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ventisei);
                    }
               
                	if(level == 25)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.venticinque);
                	}

                    if(level == 24)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ventiquattro);
                    }
                	
                	if(level == 23)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ventitre);
                	}
                	
                    if(level == 22)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.ventidue);
                    }
                	
                	if(level == 21)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.ventuno);
                	}
                	
                    // A raw 20 with no scale extra skips the division and lands here directly.
                    if(level == 20)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.venti);
                    }
                	
                	if(level == 19)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.diciannove);
                	}
                	
                    if(level == 18)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.diciotto);
                    }
            
                    if(level == 17)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.diciassette);
                    }
                	
                	if(level == 16)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sedici);
                	}
                	
                    if(level == 15)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.quindici);
                    }
                	
                	if(level == 14)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quattordici);
                	}
                	
                    if(level == 13)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.tredici);
                    }
                	
                	if(level == 12)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.dodici);
                	}
                	
                    if(level == 11)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.undici);
                    }
                	
                	// A raw 1 on a scale of 10 gives 100 / 10 = 10.
                	if(level == 10)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.diecinoti);
                	}
                	
                    if(level == 9)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.nove);
                    }
                	
                	if(level == 8)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.otto);
                	}
                	
                    if(level == 7)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.sette);
                    }
                	
                	if(level == 6)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.sei);
                	}

                    if(level == 5)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.cinque);
                    }
                	
                	if(level == 4)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.quattro);
                	}
                	
                    if(level == 3)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.tre);
                    }
                	
                	if(level == 2)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.due);
                	}
             
                    if(level == 1)
                    {
    	                notificationBuilder.setSmallIcon(R.drawable.uno);
                    }
                	
                	// Reached when the level extra is 0, or when scaling truncates below 1: a raw
                	// 1 on a scale of 200 gives 100 / 200 = 0.
                	if(level == 0)
                	{
    	                notificationBuilder.setSmallIcon(R.drawable.zero);
                	}
                	            		
    				 // Placed after the level chain so that its setSmallIcon is the last call and
    				 // wins. Moving it above the chain would let the level icon override the
    				 // charging icon.
    				 if(isCharging)
				{
					notificationBuilder.setSmallIcon(R.drawable.charging);
				}
	                
	                // Tapping the notification opens MainActivity. With CLEAR_TOP, an existing
	                // MainActivity in the task is brought forward and the activities above it are
	                // finished. With SINGLE_TOP, if it is already on top it is reused rather than
	                // recreated.
	                Intent notificationIntent = new Intent(context, MainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP

                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            		// Request code 0 with no flags: if a matching PendingIntent already exists, it
            		// is returned as it is rather than updated.
            		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

	                notificationBuilder.setContentIntent(contentIntent);
  

                    // build() takes the builder's current settings; the builder itself stays in
                    // the static field for settings to read.
                    Notification not = notificationBuilder.build();

                    // Posting again under the same ID updates the existing notification in place,
                    // so broadcasts do not stack new ones.
                    mNotificationManager.notify(SIMPLE_NOTIFICATION_ID, not);
        		}
        		else
        		{
                    // cancelAll removes every notification this app has posted, including one
                    // posted by settings under the same ID. The receiver stays registered, so
                    // later broadcasts keep landing here while the flag is off.
                    mNotificationManager.cancelAll();
        		}
		}
	};


    
}
