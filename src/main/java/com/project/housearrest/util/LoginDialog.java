/*
 * Shows a modal password prompt and, on OK, sends the stored felon ID with the entered agent
 * password to the agent-validation endpoint. inputTextDialog inflates the login_dialog layout
 * afresh on each call. The WebInterface given to the constructor is handed to WebservicePost
 * together with the tag "AgentLogin". Cancel only closes the dialog.
 */
package com.project.housearrest.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.project.housearrest.R;
import com.project.housearrest.asynctask.WebservicePost;
import com.project.housearrest.intrface.WebInterface;

import java.net.CookieManager;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginDialog {

	private String TAG = "DEBUG TAG";
	private Context context;
	private CookieManager cookieManager;
	private ProgressDialog pDialog;
	private String email_string, password_;
	/**
	 * Supplies the felon ID, which is read when OK is pressed.
	 */
	private final SharedPreference shpref;
	WebInterface webInterface;

	public LoginDialog(Context context, WebInterface webInterface) {
		this.context = context;
		this.shpref = new SharedPreference();
		this.webInterface = webInterface;
	}

	public void inputTextDialog() {

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptsView = layoutInflater.inflate(R.layout.login_dialog, null);

		// setCancelable(false) below stops Back or an outside touch from dismissing the prompt, so
		// it closes only through one of its two buttons.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set login_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText password = (EditText) promptsView
				.findViewById(R.id.dialog_password);
		password.setText("");
		// set dialog buttons
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// get user input
						String password_ = password.getText()
								.toString();

						try {

							// An empty password sends nothing and shows no message, yet the dialog
							// still closes because the button dismisses it.
							if (password_.length() != 0) {

								ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
										1);

								// The ID is read at click time rather than when the dialog is
								// built, so it reflects whatever value is stored at that moment.
								nameValuePair.add(new BasicNameValuePair(
										"felon_id", shpref
												.read_FelonId(context)));
								nameValuePair.add(new BasicNameValuePair(
										"agent_password", password_));

									// Constructing WebservicePost starts the request; no reference
									// to it is kept.
									new WebservicePost(context,
											WebServiceAddress.validateAgent,
											webInterface, nameValuePair,
											"AgentLogin");

								// The toast appears right after the request starts, before any
								// reply arrives.
								Toast.makeText(context,
										"Please Wait Logging you in....",
										Toast.LENGTH_LONG).show();
								Log.e("Performing agent login", "true");

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Log.e(TAG, "Canceled");
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

}
