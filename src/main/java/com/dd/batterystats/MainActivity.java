/*
 * Shows battery readings and lets the user switch a battery-saving mode on or off. onCreate builds
 * a left sliding menu and an action list, restores the toggle from "tgpref", registers
 * batteryInfoReceiver for ACTION_BATTERY_CHANGED, shows a first-run dialog until its checkbox is
 * stored as ticked, and starts the widget update service. Each battery broadcast becomes level,
 * temperature, status, plug, technology and voltage text plus a level image. getToggle enables or
 * disables the LowBatteryReceiver component and saves the choice, and toggleuistato reads that
 * component state back on create and resume to set the label. The two nested receivers switch
 * Wi-Fi and mobile data off or on.
 */
package com.dd.batterystats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements MenuFragment.MenuClickInterFace only through onListitemClick at the end, which has an
 * empty body.
 */
public class MainActivity extends SherlockFragmentActivity implements MenuFragment.MenuClickInterFace{

	private static final int SIMPLE_NOTIFICATION_ID = 1;
	public static final String TAG = "Bat";
	private SlidingMenu menu;
	private TextView batteryinfosection;
	private TextView advancedsection;
	private ImageView imageBatteryState;
	WifiManager mainWifi;
	public SharedPreferences myPref;
	/**
	 * Static so the static nested receivers can assign them; each receiver run and each toggleui
	 * call overwrites them, so they hold whichever WifiManager was fetched last.
	 */
	private static WifiManager wifiManager;
	private static WifiManager wifi;
	NotificationManager mNotificationManager;
	Button setPref;
	ToggleButton togglebutton;
	public SharedPreferences preferences ;
	ListView list;
	/**
	 * File for the "tgpref" toggle state; the first-run checkbox is kept in a separate file named
	 * "PROJECT_NAME", so the two settings never share a file.
	 */
	static final String PREFS_NAME = "MyPreferences";
	SharedPreferences mprefs;
	/**
	 * Set in onCreate and returned by getThis; being static, it refers to the most recently
	 * created instance.
	 */
	static Activity act;
	/**
	 * The same object as the activity, so context.getResources() and getResources() are
	 * interchangeable here; inside batteryInfoReceiver.onReceive the parameter named context
	 * shadows this field.
	 */
	final Context context = this;
	CheckBoxPreference firstDependent;
	SharedPreferences.Editor editor;

	CheckBox checkbox;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mNotificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		act =this;
		batteryinfosection = (TextView)findViewById(R.id.batteryinfosection); 
		batteryinfosection.setText(context.getResources().getString(R.string.batteryinfosection));
		advancedsection = (TextView)findViewById(R.id.advancedsection);
		advancedsection.setText(context.getResources().getString(R.string.advancedsection));

		/* SlidingMenu*/
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setFadeDegree(0.3f);
		menu.setSlidingEnabled(true);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The behind width is given in pixels, so the menu takes a different share of the screen
		// on different densities.
		menu.setBehindWidth(420);
		menu.setMenu(R.layout.menu_frame);

		// Shows the up arrow on the action bar; its android.R.id.home click toggles the sliding
		// menu in onOptionsItemSelected instead of navigating up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Positions 0 to 6 must match the order of the list's entries; any other position
				// falls to the empty default and does nothing.
				switch (position){
				case (0):
					Intent i = new Intent(getApplicationContext(),HomeActivity.class); 
					// HomeActivity receives an extra keyed "CPU Statistics" holding the string
					// "0".
					i.putExtra("CPU Statistics","0");
					startActivity(i);
					break;
					

				case (1):
					// Cases 1 and 2 reuse the custom layout, filling its text and image views;
					// only the title and the text differ between them.
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.custom);
					dialog.setTitle("Contact me");
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText("Email: contact@mail.example");
					ImageView image = (ImageView) dialog.findViewById(R.id.image);
					image.setImageResource(R.drawable.icon_small_not);
					dialog.show();
					break;
				
				case (2):
					final Dialog dialogcali = new Dialog(context);
					dialogcali.setContentView(R.layout.custom);
					dialogcali.setTitle("Battery calibration");
					TextView textcali = (TextView) dialogcali.findViewById(R.id.text);
					textcali.setText(context.getResources().getString(R.string.testo));
					ImageView imagecali = (ImageView) dialogcali.findViewById(R.id.image);
					imagecali.setImageResource(R.drawable.icon_small_not);
					dialogcali.show();
					break;
				case (3):
					// ACTION_SEND with text/plain is wrapped in a chooser, so the user picks the
					// receiving app each time.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");

					intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dd.batterystats");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Prova Lite Battery Statistics");
					startActivity(Intent.createChooser(intent, "Condividi con"));

					break;
				case (4):
					String url = "https://play.google.com/store/apps/details?id=com.dd.batterystats";
					// ACTION_VIEW on the link hands it to whichever installed app handles that
					// URL.
					Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(inte);
					break;
				case (5):
					Intent intent1 = new Intent(getApplicationContext(),settings.class); 
					startActivity(intent1);
					break;
				case (6):
					Intent credit = new Intent(getApplicationContext(),credits.class); 
					startActivity(credit);
					break;
					default:
				}
			}
		});

		

		// Sets the saving-mode label from the component's actual enabled state, which does not
		// depend on the stored "tgpref" value.
		toggleui();
		toggleuistato();
		ToggleButton indexbatteryview  = (ToggleButton) findViewById(R.id.toggleButton1);
		preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to false on first launch, so the toggle starts unchecked until getToggle has
		// stored a value.
		boolean tgpref = preferences.getBoolean("tgpref", false);
		if (tgpref == true){
			indexbatteryview .setChecked(true);	
		} else {
			indexbatteryview  .setChecked(false);	
		}
		

		// Must be assigned before the receiver is registered, because batteryInfoReceiver sets
		// this view's image on every broadcast it handles.
		imageBatteryState = (ImageView)findViewById(R.id.imageViewBatteryState);

		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last known battery state
		// at once and the views fill without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		 
		// first-run popup with a "don't show again" checkbox kept in shared preferences
		View checkBoxView = View.inflate(this, R.layout.checkbox, null);
		CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
		// The box starts from the stored "checkBox" flag, and every change is saved at once
		// through saveInSp, so the choice is kept even before Ok is pressed.
		checkBox.setChecked(getFromSP("checkBox"));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Writes to the same "PROJECT_NAME" file that getFromSP and the hasBeenChecked check
			// read; commit writes synchronously on the UI thread.
			private void saveInSp(String key, boolean value) {
			     SharedPreferences preferences = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
			     SharedPreferences.Editor editor = preferences.edit();
			     editor.putBoolean(key, value);
			     editor.commit();
			}
			 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // Only the checkbox id triggers a save; any other view reaching this listener is
			    // ignored.
			    switch(buttonView.getId()){
			        case R.id.checkbox:   
			            {
			                 saveInSp("checkBox", isChecked);
			             } break;
			         }
			     }
			 });
			
		

		checkBox.setText(context.getResources().getString(R.string.checkbox));
		
		// Read once here, so ticking the box only suppresses the dialog from the next onCreate
		// onward.
		boolean hasBeenChecked = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).getBoolean("checkBox", false);
		if (!hasBeenChecked)  {  
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Lite Battery Statistics");
				builder.setMessage(context.getResources().getString(R.string.messaggio))
				.setView(checkBoxView)
				.setCancelable(false) 
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				})
				.show();
	}
		
		// Runs on every onCreate; starting a service that is already running just delivers another
		// start request to it.
		Intent intent3 = new Intent(context, BatteryWidgetProvider.BatteryUpdateService.class);
		context.startService(intent3);
		
} 
	
	/**
	 * Returns false for a key never written, so a fresh install shows the first-run dialog with
	 * the box unticked.
	 */
	private boolean getFromSP(String key) {
	     SharedPreferences preferences = getApplicationContext().getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
	     return preferences.getBoolean(key, false); 
		}
	
	/**
	 * Takes a View so it fits the android:onClick handler signature; it opens
	 * AndroidBatteryActivity in a new task.
	 */
	public void batteryusage(View v)
	{
		Intent intent = new Intent(context, AndroidBatteryActivity.class); 
		intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	

	/**
	 * Kept in a field so registerReceiver and unregisterReceiver get the same object; as an inner
	 * class it can call the activity's findViewById and getResources directly.
	 */
	BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {

			String result = getResources().getString(R.string.discharging);
			String resultusb = " No";
			mprefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	
			int iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, -1);
			// Converts the raw level to a percentage: level 150 with scale 200 gives 75. With no
			// scale (0) the raw level is kept, and a missing level stays -1.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			if (scale > 0) level = level * 100 / scale;
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			int chargePlugs = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			// Only a USB plug counts; AC or wireless leaves resultusb at " No", and a missing
			// extra gives -1, which matches no plug type.
			boolean usbCharge = chargePlugs == BatteryManager.BATTERY_PLUGGED_USB;
			String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			// the extra is given in tenths of a degree
			float temperature = intent.getIntExtra( BatteryManager.EXTRA_TEMPERATURE,0)/10f;
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

			// FULL is treated as charging, so a full battery still on the charger shows the
			// charging text.
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

			if (isCharging) {
				result = getResources().getString(R.string.charging);
			}
		
			
			if (usbCharge) {
				resultusb = getResources().getString(R.string.si);
			}
			
	
			
			// Worked example: an extra of 315 gives 31.5 °C and 9 × 31.5 / 5 + 32 = 88.7 °F.
			float fahrenheittemperature = ((9 * temperature) / 5) + 32;
			
			TextView textViewliv = (TextView)findViewById(R.id.livello);
			// Each row shows the localized label followed by a smaller grey value rendered through
			// Html.fromHtml.
			textViewliv.setText((Html.fromHtml(getResources().getString(R.string.livello)+": " +  "<small>" + " <font color='#343434'>"+level+"%</font></small>") ));
			
			TextView textView = (TextView)findViewById(R.id.Temperatura);
			textView.setText((Html.fromHtml(getResources().getString(R.string.temperatura)+": " +  "<small>" + " <font color='#343434'>"+temperature+"°C "+"/"+" "+fahrenheittemperature+"°F"+"</font></small>") ));
			
			TextView textViewstato = (TextView)findViewById(R.id.stato);
			textViewstato.setText((Html.fromHtml(getResources().getString(R.string.stato)+": " +  "<small>" + " <font color='#343434'>"+result+"</font></small>") ));
			
			TextView textViewusb = (TextView)findViewById(R.id.usb);
			textViewusb.setText((Html.fromHtml(getResources().getString(R.string.usb)+": " +  "<small>" + " <font color='#343434'>"+resultusb+"</font></small>") ));
			
			TextView textViewtec = (TextView)findViewById(R.id.tec);
			textViewtec.setText((Html.fromHtml(getResources().getString(R.string.tec)+": " + "<small>" +" <font color='#343434'>"+technology+ "</font></small>") ));
			
			TextView textViewvolt = (TextView)findViewById(R.id.volt);
			textViewvolt.setText((Html.fromHtml(getResources().getString(R.string.volt)+": " +  "<small>" + " <font color='#343434'>"+voltage+"mV</font></small>") ));
		

			// Shows the battery icon resource id the system sends in EXTRA_ICON_SMALL.
			imageBatteryState.setImageResource(iconSmall);
			
			// These checks run in order and do not stop at the first match, so the last one that
			// passes sets the image. For example, 45 ends on cinq and 100 ends on full. A level of
			// -1 falls through every check and ends on dieci.
			if (level <= 100){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.full);	
			}
			if (level <= 90){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.nov);	
			}
			if (level <= 80){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.ott);
			}
			if (level <= 70){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.sett);
			}
			if (level <= 60){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.sess);
			}
			if (level <= 50){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.cinq);
			}
			if (level <= 40){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.quar);
			}
			if (level <= 30){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.tren);
			}
			if (level <= 20){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.ven);
			}
			if (level == 15){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.ven);
			}
			if (level <= 10){
				ImageView i = (ImageView)findViewById(R.id.textViewBatteryInfoimage);
				i.setImageResource(R.drawable.dieci);
			}
			

		}
	};
	

	/**
	 * The clicked ToggleButton's new checked state chooses the branch, and both branches persist
	 * it in "tgpref"; DONT_KILL_APP keeps the process running while the component state changes.
	 */
	public void getToggle(View v) {
		
		boolean on = ((ToggleButton) v).isChecked();	
		
		if (on) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle(context.getResources().getString(R.string.messaggioTitle));
			builder.setMessage(context.getResources().getString(R.string.messaggioToggle));
			builder.setInverseBackgroundForced(true);
			builder.setNeutralButton("Ok", 
					new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialog, int which) {   
						dialog.dismiss();
					}});
			AlertDialog alert = builder.create();
			alert.show();
			// The enabled state set through PackageManager survives restarts, and toggleuistato
			// reads this same state back to choose the label.
			PackageManager pm = getPackageManager();
			ComponentName compName = new ComponentName(getApplicationContext(), 
					LowBatteryReceiver.class);
			pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);			
			TextView textView = (TextView)findViewById(R.id.risparmiostate);
			textView.setText(context.getResources().getString(R.string.risparmiostate));
			// Uses the preferences field assigned in onCreate, so onCreate must have run before
			// any toggle click.
			SharedPreferences.Editor editor = preferences .edit();
			editor.putBoolean("tgpref", true);
			editor.commit();
			

		} else {
			PackageManager pm = getPackageManager();
			ComponentName compName = new ComponentName(getApplicationContext(), 
					LowBatteryReceiver.class);
			pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			Toast.makeText(context, context.getString(R.string.toast_toggleOff), Toast.LENGTH_LONG).show();
			TextView textView = (TextView)findViewById(R.id.risparmiostate);
			textView.setText(context.getResources().getString(R.string.risparmiostateoff));
			

			
			SharedPreferences.Editor editor = preferences .edit();
			editor.putBoolean("tgpref", false);
			editor.commit();
		}
		
	}


	/**
	 * Static nested class, so the system can create it without an activity instance, and it
	 * touches only static fields. It turns Wi-Fi off first and mobile data second.
	 */
	public static class LowBatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
			wifiManager.setWifiEnabled(false); 
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Any reflection failure lands in the catch, which prints the trace and skips the
			// toast; Wi-Fi has already been turned off by then.
			try {
				// mobile data is switched through the hidden setMobileDataEnabled method of the connectivity service
				ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Field iConnectivityManagerField;
				iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = iConnectivityManagerField.get(conman); 
				Class<?> iConnectivityManagerClass;
				iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
				Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, false); 
				Toast.makeText(context, context.getString(R.string.toast_avviso_connessioni), Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
		
	/**
	 * Counterpart of LowBatteryReceiver: Wi-Fi on, then mobile data on, with no toast; getToggle
	 * does not change this component's enabled state.
	 */
	public static class OkBatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		
			wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
			wifiManager.setWifiEnabled(true); 
			// Failures are printed and swallowed, so Wi-Fi stays on even when mobile data cannot
			// be changed.
			try {
					// mobile data is switched through the hidden setMobileDataEnabled method of the connectivity service
					ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					Field iConnectivityManagerField;
					iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
					iConnectivityManagerField.setAccessible(true);
					Object iConnectivityManager = iConnectivityManagerField.get(conman); 
					Class<?> iConnectivityManagerClass;
					iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
					Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
					setMobileDataEnabledMethod.setAccessible(true);
					setMobileDataEnabledMethod.invoke(iConnectivityManager, true); 
					

				} catch (Exception e) {
					e.printStackTrace();
				}
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
	
	}
			
	/**
	 * Returns the activity held in act, or null if no MainActivity has been created in this
	 * process.
	 */
	static Activity getThis() {

		return act;

	}
	
	
	/**
	 * Fetches the WifiManager into the static wifi field that the nested receivers also assign.
	 */
	private void toggleui() {
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi.isWifiEnabled()) {
			TextView view = (TextView) findViewById(R.id.wifistate);
		} else {
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (!wifi.isWifiEnabled()) {
				TextView view = (TextView) findViewById(R.id.wifistate);
			}
		}
	}
	
	/**
	 * COMPONENT_ENABLED_STATE_DEFAULT, the state a component has until getToggle first changes it,
	 * matches neither branch and leaves the label as the layout set it.
	 */
	private void toggleuistato() {
		ComponentName compName = new ComponentName(getApplicationContext(),
				LowBatteryReceiver.class);
		int status = getPackageManager().getComponentEnabledSetting(compName);
		if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			TextView textView = (TextView)findViewById(R.id.risparmiostate);
			textView.setText(context.getResources().getString(R.string.risparmiostate));
		} else if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			TextView textView = (TextView)findViewById(R.id.risparmiostate);
			textView.setText(context.getResources().getString(R.string.risparmiostateoff));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar home button opens or closes the sliding menu.
		case android.R.id.home:
			menu.toggle();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

	/**
	 * Rechecked on resume so the label follows component changes made while the activity was in
	 * the background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		toggleui();
		toggleuistato();
	}

	@Override
	protected void onDestroy() {
		// Releases the battery receiver registered in onCreate.
		super.onDestroy();
		unregisterReceiver(batteryInfoReceiver);
	}
	

	/**
	 * This callback has an empty body, so a call to it changes nothing in this activity.
	 */
	@Override
	public void onListitemClick(String item) {
		
	}
}
