/*
 * Name-entry dialog driven by polling. initialize builds it once, and run is called repeatedly,
 * showing the dialog until submit stores the typed text in result and hides it. The next run call
 * then returns that name. terminate dismisses the dialog.
 */
package com.lanrelio.christmasboom;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrelio.awengine.AwEngine;

public class SubmitDialog {
	public static AlertDialog dialog = null;
	public static String result = null;
	
	public static void initialize() {
		result = null;
		AlertDialog.Builder alert = new AlertDialog.Builder(AwEngine.ctx);
		alert.setTitle("Enter your name:");
		View lay = AwEngine.ctx.getLayoutInflater().inflate(R.layout.egp, null);
		alert.setView(lay);
		// The dialog is not cancelable, so the submit button, which sets result, is the only way
		// to close it.
		alert.setCancelable(false);
		dialog = alert.create();
		Button submit = (Button) lay.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				result = ((EditText) lay.findViewById(R.id.name)).getText().toString();
				dialog.hide();
			}
		});
	}
	
	public static void terminate() {
		dialog.dismiss();
	}
	
	// Returns the entered name once, or shows the dialog and returns null
	static String run() {
		String ret = null;
		if(result != null) {
			ret = result;
			result = null;
		} else {
			dialog.show();
		}
		return ret;
	}
}
