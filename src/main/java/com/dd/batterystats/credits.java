/*
 * Shows a credits screen: text views render HTML string resources with tappable links, and below
 * them is a list whose rows each start a different action by position. The actions open the main
 * screen, show one of two dialogs built on the same custom layout, share a store link through a
 * chooser, view that link, or open settings. A left sliding menu is attached in onCreate and kept
 * in a field. The action bar's home button toggles it through onOptionsItemSelected, so that
 * handler relies on onCreate having set the field first.
 */
package com.dd.batterystats;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class credits extends SherlockFragmentActivity implements MenuFragment.MenuClickInterFace{
    
	ListView list;
	private SlidingMenu menu;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

      super.onCreate(savedInstanceState);
      setContentView(R.layout.credits); 
      menu = new SlidingMenu(this);
      menu.setMode(SlidingMenu.LEFT);
      // Fullscreen touch mode lets a swipe anywhere over the content open the menu, not only a
      // swipe from the screen edge.
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
      menu.setFadeDegree(0.3f);       
      menu.setSlidingEnabled(true);  
    
        
      menu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
     menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
     // SLIDING_CONTENT makes only the content area slide when the menu opens, so the action bar
     // stays in place.
     menu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
     menu.setBehindWidth(420);
      
     menu.setMenu(R.layout.menu_frame_cpu);

     // Shows the up arrow on the home button; onOptionsItemSelected turns a press on it into a
     // menu toggle rather than up navigation.
     getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  
 
     list = (ListView)findViewById(R.id.list);
     list.setOnItemClickListener(new AdapterView.OnItemClickListener()
     {
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// position is the index of the tapped row, so each case is tied to the row order of
			// R.id.list. Reordering the rows changes what each one does, and positions past 5 do
			// nothing.
			switch(position)
			{	
			
			case (0):
			{
	    		Intent i = new Intent(getApplicationContext(),
                        MainActivity.class);
				// The extra is a String, so the receiving side has to read it with getStringExtra
				// under this exact key.
				i.putExtra("Lite Battery Statistics", "0");
                startActivity(i);
			}
				break;
			
			case (1):
			{
				Dialog d = new Dialog(credits.this);
				// Both dialogs inflate R.layout.custom, so R.id.text and R.id.image must exist in
				// that layout, or findViewById returns null and the setText call below throws.
				d.setContentView(R.layout.custom);
				d.setTitle("Contact me");
				TextView text = (TextView) d.findViewById(R.id.text);
	    		text.setText("Email: developer@mail.example");
				ImageView image = (ImageView) d.findViewById(R.id.image);
				image.setImageResource(R.drawable.icon_small_not);
				d.show();
				
			}
			break;
			
			case (2):
	    		{
	    			Dialog dialogcali = new Dialog(credits.this);
					dialogcali.setContentView(R.layout.custom);
					dialogcali.setTitle("Battery calibration");
		    		TextView textcali = (TextView) dialogcali.findViewById(R.id.text);
		    		textcali.setText(getResources().getString(R.string.testo));
					ImageView image = (ImageView) dialogcali.findViewById(R.id.image);
					image.setImageResource(R.drawable.icon_small_not);
					dialogcali.show();

	    		}
			break;
			
			case (3):			{
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		        intent.setType("text/plain");
		        intent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dd.batterystats");
		        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Prova Lite Battery Statistics");
		        // createChooser shows the app picker every time, even when the user has set a
		        // default app for sending text.
		        startActivity(Intent.createChooser(intent, "Condividi con"));
			}
			break;
			
			case (4):
			{
				String url = "https://play.google.com/store/apps/details?id=com.dd.batterystats";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
			break;
			
			case (5):
			{
				Intent settingsIntent = new Intent(getApplicationContext(), settings.class);
		        startActivity(settingsIntent);
			}			
			}
			
		}
    	 
     });
      
     TextView ringraziamenti = (TextView) findViewById(R.id.ringraziamenti);
     ringraziamenti.setText(getResources().getString(R.string.ringraziamenti));
     
     TextView text = (TextView) findViewById(R.id.credits);
     // The movement method makes the link spans produced by Html.fromHtml respond to taps; without
     // it the links still render but do nothing.
     text.setMovementMethod(LinkMovementMethod.getInstance());
     text.setText(Html.fromHtml(getString(R.string.credits)));
     
     TextView text1 = (TextView) findViewById(R.id.credits1);
     text1.setMovementMethod(LinkMovementMethod.getInstance());
     text1.setText(Html.fromHtml(getString(R.string.credits1)));     

     TextView sogliani = (TextView) findViewById(R.id.credits2);
     sogliani.setMovementMethod(LinkMovementMethod.getInstance());
     sogliani.setText(Html.fromHtml(getString(R.string.credits2))); 
     
     TextView cerminara = (TextView) findViewById(R.id.credits3);
     cerminara.setMovementMethod(LinkMovementMethod.getInstance());
     cerminara.setText(Html.fromHtml(getString(R.string.credits3))); 

	}


	/**
	 * Required by MenuFragment.MenuClickInterFace; the empty body means this screen ignores the
	 * item string it is given.
	 */
	@Override
	public void onListitemClick(String item) {
		
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the home press as handled; any other item falls through to the
		// superclass.
		switch (item.getItemId()) {
		        case android.R.id.home:
		        	menu.toggle();
		        	return true;
		        default:
		        	return super.onOptionsItemSelected(item);
		        }
	}

}
