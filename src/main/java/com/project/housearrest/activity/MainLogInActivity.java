/*
 * Entry screen that routes on whether a felon id has been saved. With no saved id it shows the
 * login button, which opens SignUpLogInActivity. With a saved id it makes sure the location and
 * badge-notification services are running, then forwards to LogInPageActivity with a GCM_CLASS
 * extra and finishes itself. When the launching intent carries extras, every notification is
 * cancelled first. isMyServiceRunning looks up each service by class name in the running-services
 * list, so startService is skipped for services already running.
 */
package com.project.housearrest.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.project.housearrest.R;
import com.project.housearrest.util.Add_Current_Location;
import com.project.housearrest.util.BadgeNotificationService;
import com.project.housearrest.util.SharedPreference;
import com.project.housearrest.util.VariableDeclaration;

@SuppressWarnings("deprecation")
public class MainLogInActivity extends Activity implements View.OnClickListener {

	/** variable declaration **/
	private Display mDisplay;
	private Button logInButton;
	private SharedPreference shpref = new SharedPreference();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fst_page);
		// SignUpLogInActivity writes this id after a successful login, so an empty value means
		// that step has not succeeded and the login button is shown.
		if (shpref.read_FelonId(this).equals("")) {
			initView();
			clickEvent();
		} else 
		{
			// The two branches differ only in that the one for an intent with extras clears all
			// notifications before the same service checks and redirect.
			if(getIntent().getExtras()==null)
			{
				if (!isMyServiceRunning(Add_Current_Location.class)) {
					startService(new Intent(this,Add_Current_Location.class));
				}
				if (!isMyServiceRunning(BadgeNotificationService.class)) 
				{
					startService(new Intent(this,BadgeNotificationService.class));
				}
				Bundle b = new Bundle();
				b.putString("GCM_CLASS", "gcm_class");
				startActivity(new Intent(this, LogInPageActivity.class).putExtras(b));
				finish();
			}else
			{
				final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();
				if (!isMyServiceRunning(Add_Current_Location.class)) {
					startService(new Intent(this,Add_Current_Location.class));
				}
				if (!isMyServiceRunning(BadgeNotificationService.class)) 
				{
					startService(new Intent(this,BadgeNotificationService.class));
				}
				Bundle b = new Bundle();
				b.putString("GCM_CLASS", "gcm_class");
				startActivity(new Intent(this, LogInPageActivity.class).putExtras(b));
				finish();
			}
		}
	}

	private void initView() {
		mDisplay = getWindowManager().getDefaultDisplay();
		// Saves the display size into static fields of VariableDeclaration, and only on the path
		// where the login button is shown.
		VariableDeclaration.width = mDisplay.getWidth();
		VariableDeclaration.height = mDisplay.getHeight();
		logInButton = (Button) findViewById(R.id.logInButton);

	}

	private void clickEvent() {
		logInButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logInButton:
			// Finishing before starting the next screen removes this one from the back stack;
			// SignUpLogInActivity restarts it explicitly on back.
			finish();
			startActivity(new Intent(this, SignUpLogInActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so no size limit can hide a match.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) 
			{
				return true;
			}
		}
		return false;
	}

}
