package com.vallerel.cnblue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/*
 * This class displays the Credits screen, which credits the photographer of the pictures. There are two buttons here: Photographer and License.
 * The first one opens the browser to allow the user to visit the photographer's website, and the second one opens the license page.
 */

public class Credits extends Activity
{
	/**
	 * Shows the photographer's name from a string resource. Both buttons open their URL string
	 * resource in whatever app handles ACTION_VIEW.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup finds no view.
        setContentView(R.layout.credit);
        
        // Put your photographer's name here
     	String photographer = getString(R.string.photographer);
     	TextView photographerName = (TextView)findViewById(R.id.photographer);
     	photographerName.setText(photographer);  
    }
	
	// Called when user taps the Photographer button
    public void photographerWebsiteButtonTapped(View view)
    {    	
    	// Put your photographer's website here
    	String  value = getString(R.string.url);
    	
    	// Launch web browser
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
    }
    
	// Called when user taps the License button
    public void licenseButtonTapped(View view)
    {    	
    	// Put the license website here
    	String  value = getString(R.string.license);
    	
    	// Launch web browser
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
    }
    
}
