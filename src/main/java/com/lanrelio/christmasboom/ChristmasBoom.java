/*
 * The activity initializes the engine and game modules on create, then shows the logo view. It
 * tears those modules down only when it is really finishing. It routes the back button to every
 * view in the engine layout instead of closing.
 */
package com.lanrelio.christmasboom;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lanrelio.awengine.AdMobBanner;
import com.lanrelio.awengine.AwEngine;
import com.lanrelio.awengine.SiriusLogo;

public class ChristmasBoom extends Activity
{
	// Activity events.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Initialize.
        AwEngine.gID = 6;
        AwEngine.initialize(this);
        adSmall = new AdMobBanner();
        Highscore.initialize();
        SubmitDialog.initialize();
        
        // Prepare main view.
        new SiriusLogo();
    }
    
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // modules survive that case.
        if (isFinishing())
        {
        	// Notify modules.
        	Highscore.terminate();
        	SubmitDialog.terminate();
        	AwEngine.terminate();
        }
    }
    
    
    @Override
    public void onBackPressed()
    {
    	// Notify all children.
        for (int i = 0; i < AwEngine.layout.getChildCount(); ++i)
        {
        	View child = AwEngine.layout.getChildAt(i);
        	child.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
        }
    }
    
    
    // Data members.
    public static AdMobBanner adSmall;
}
