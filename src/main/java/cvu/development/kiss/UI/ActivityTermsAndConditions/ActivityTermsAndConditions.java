/*
 * Shows a terms-and-conditions screen by loading a raw text resource into a TextView, then swaps
 * the action bar for a custom layout with its title hidden.
 */
package cvu.development.kiss.UI.ActivityTermsAndConditions;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.R;

import java.io.InputStream;

public class ActivityTermsAndConditions extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_terms);
		
		TextView text = (TextView)findViewById(R.id.tcText);

		// Pick the terms file for the app version
		String termfilename = "milftc";
		if ("milf".equals("40pl")) {
			termfilename = "fypltc";
		} else if ("milf".equals("50pl")) {
			termfilename = "fipltc";
		} else if ("milf".equals("60pl")) {
			termfilename = "sipltc";
		}
		// The raw resource is looked up by name at run time, so the chosen file name must match a
		// file under res/raw; an unknown name yields 0 and openRawResource then throws.
		int resID = getResources().getIdentifier(termfilename , "raw", getPackageName());
		InputStream instream = getResources().openRawResource(resID);
		text.setText(DataUtils.getInstance().getRawTextFromStream(instream));
		createTheActionBar();
	}
	
	public void createTheActionBar()
	{
		View customActionBarView = getLayoutInflater().inflate(R.layout.actionbar_login_create, null);
		
		ActionBar actionBar = getSupportActionBar();
		
		// Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title
		// and home views stop showing.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
		
		// Hide the title
		TextView titleTextView = (TextView) findViewById(R.id.title);
		// INVISIBLE keeps the title's space in the custom bar's layout, unlike GONE.
		titleTextView.setVisibility(View.INVISIBLE);
	}
}
