/*
 * A name-entry dialog that callers poll. initialize builds a dialog that cannot be cancelled; its
 * submit button stores the typed text and hides the dialog. run returns a waiting name once and
 * then clears it. Otherwise run shows the dialog and returns null, so callers keep calling until
 * they get a name.
 */
package com.lanrelio.awengine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SubmitDialog {
	public static AlertDialog dialog = null;
	public static String result = null;
	public static void initialize() {
		result = null;
		AlertDialog.Builder alert = new AlertDialog.Builder(AwEngine.ctx);
		alert.setTitle("Enter your name:");
		final View lay = AwEngine.ctx.getLayoutInflater().inflate(com.lanrelio.christmasboom.R.layout.egp, null);
		alert.setView(lay);
		alert.setCancelable(false);
		dialog = alert.create();
		
		Button submit = (Button) lay.findViewById(com.lanrelio.christmasboom.R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View bv) {
				EditText nameET = (EditText) lay.findViewById(com.lanrelio.christmasboom.R.id.name);
				result = nameET.getText().toString();
				dialog.hide();
			}
		});
	}
	static String run() {
		String r;
		if (result != null) {
			r = result;
			result = null;
			return r;
		}
		dialog.show();
		return null;
	}
}
