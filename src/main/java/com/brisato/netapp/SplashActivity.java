/*
 * Plays a spinning, growing logo over a background that fades in and zooms slightly, then leaves
 * after three seconds. onCreate reads the "Status1" preference, builds and starts both animation
 * sets, and posts endSplash to mHandler. endSplash later opens HomeActivity or the terms screen
 * from that stored value. onDestroy removes the pending Runnable, and isTabletDevice chooses which
 * background zoom to use.
 */
package com.brisato.netapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	RotateAnimation anim;
	ImageView image, image2;
	Animation animation;
	private final String TERMS_KEY = "Status1";
	String termsStatus;

	Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		mHandler = new Handler();
		
		SharedPreferences myPrefs = getSharedPreferences("myPrefs",
		Context.MODE_PRIVATE);
		// Read only once, here; endSplash uses this value, so with the "not accepted" default a
		// first launch is routed to ApplicationTermsOfUse.
		termsStatus = myPrefs.getString(TERMS_KEY, "not accepted");
		
		// Splash logo animation
		
super.onCreate(savedInstanceState);
		
setContentView(R.layout.splashscreen);

mHandler = new Handler();

		
		
		// Turns the logo 355 degrees counter-clockwise about its own centre, running from 500 ms
		// to 1150 ms; fillAfter keeps the final angle once it stops.
		RotateAnimation rotate = new RotateAnimation(0, -355,
		        Animation.RELATIVE_TO_SELF, 0.50f,
		        Animation.RELATIVE_TO_SELF, 0.50f
		);
		
		rotate.setFillAfter(true);
		
		rotate.setDuration(650);
		
		rotate.setStartOffset(500);
		
		rotate.setInterpolator( new AccelerateDecelerateInterpolator());

		// Grows the logo about its centre from zero to 4.35 times its width and 4.85 times its
		// height, over 500 ms to 1100 ms.
		ScaleAnimation scale = new ScaleAnimation(0.00f, 4.35f,
		        0.00f, 4.85f,
		        ScaleAnimation.RELATIVE_TO_SELF, 0.50f,
		        ScaleAnimation.RELATIVE_TO_SELF, 0.50f
		);
		
		rotate.setInterpolator( new AccelerateDecelerateInterpolator());

		
		scale.setDuration(600);
		
		scale.setStartOffset(500);
		
		scale.setInterpolator( new AccelerateInterpolator());
		
		scale.setFillAfter(true);

		
		RotateAnimation rotate2 = new RotateAnimation(-170, -545,
		        Animation.RELATIVE_TO_SELF, 0.50f,
		        Animation.RELATIVE_TO_SELF, 0.50f
		);
		
		rotate2.setFillAfter(true);
		
		rotate2.setDuration(1000);
		
		rotate.setInterpolator(new DecelerateInterpolator());
		
		rotate2.setStartOffset(450);
		
		ScaleAnimation scale2 = new ScaleAnimation(1.25f, 2.75f,
		        1.25f, 3.0f,
		        Animation.RELATIVE_TO_SELF, 0.50f,
		        Animation.RELATIVE_TO_SELF, 0.50f
		);
		scale2.setDuration(1000);
		
		scale2.setFillAfter(true);
		
		scale2.setStartOffset(450);
		
		
		//add both animations together
		  AnimationSet childSet = new AnimationSet(true);
		    // The set was built with shareInterpolator true, so this interpolator drives both
		    // rotate and scale in place of their own.
		    childSet.setInterpolator( new AccelerateDecelerateInterpolator());
		    childSet.addAnimation(rotate);
		    childSet.addAnimation(scale);
		    childSet.setFillAfter(true);
		image = (ImageView) findViewById(R.id.splash_logo);
		image.setImageResource(R.drawable.splash_logo_2);
		image.startAnimation(childSet);
		
		// Splash logo fade in background image & zoom in
		
		AlphaAnimation alphaAnim = new AlphaAnimation(0.00f,1.00f);
		// The background fades from transparent to opaque between 950 ms and 1550 ms, after the
		// logo has largely grown.
		alphaAnim.setStartOffset(950);
		
		alphaAnim.setInterpolator( new AccelerateInterpolator());
		
		alphaAnim.setDuration(600);
		
// Tablets get a wider horizontal zoom of the background, 10 percent against 5 percent on other
// devices.
if (isTabletDevice(this)){
		
ScaleAnimation scale5 = new ScaleAnimation(1.00f, 1.10f,
		        1.00f, 1.01f,
		        ScaleAnimation.RELATIVE_TO_SELF, 0.50f,
		        ScaleAnimation.RELATIVE_TO_SELF, 0.50f
		);
		
// A 10 ms scale starting at 1100 ms acts as an almost instant zoom, which fillAfter then holds.
scale5.setDuration(10);
		
scale5.setFillAfter(true);

scale5.setStartOffset(1100);

AnimationSet childSet2 = new AnimationSet(true);
childSet2.setInterpolator( new AccelerateInterpolator());
childSet2.addAnimation(alphaAnim);
childSet2.addAnimation(scale5);
childSet2.setFillAfter(true);

 image2 = (ImageView) this.findViewById(R.id.splash);
image2.setImageResource(R.drawable.splash);
image2.startAnimation(childSet2);
		
}
else
	
	{ 
		
ScaleAnimation scale3;
// Build.MODEL is compared without regard to case. This model gets a 2.5 percent vertical stretch
// and no bottom padding, while other phones get 1.5 percent and 2 px of bottom padding.
if(Build.MODEL.equalsIgnoreCase("GT-I9300")){
	 scale3 = new ScaleAnimation(1.00f, 1.05f,
	        1.00f, 1.025f,
	        ScaleAnimation.RELATIVE_TO_SELF, 0.50f,
	        ScaleAnimation.RELATIVE_TO_SELF, 0.50f
	);
}
else
{
scale3= new ScaleAnimation(1.00f, 1.05f,
        1.00f, 1.015f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.50f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.50f
);
}
scale3.setDuration(10);
scale3.setFillAfter(true);
scale3.setStartOffset(1100);
AnimationSet childSet2 = new AnimationSet(true);
childSet2.setInterpolator( new AccelerateInterpolator());
childSet2.addAnimation(alphaAnim);
childSet2.addAnimation(scale3);
childSet2.setFillAfter(true);
 image2 = (ImageView) this.findViewById(R.id.splash);
 if(Build.MODEL.equalsIgnoreCase("GT-I9300"))
	 image2.setPadding(0, 0, 0,0);
 else
	 image2.setPadding(0, 0, 0,2);
 
 image2.setImageResource(R.drawable.splash);
image2.startAnimation(childSet2);
	}

			// leave the splash screen after three seconds
		    mHandler.postDelayed(endSplash, 3000);	
}
		/**
		 * Runs on the main thread through mHandler 3000 ms after onCreate. Each branch finishes
		 * this activity, so Back does not return to the splash.
		 */
		private Runnable endSplash = new Runnable() {
		    public void run() {
		        if (termsStatus.equals("accepted")) {
					startActivity(new Intent(SplashActivity.this,
							HomeActivity.class));
					finish();
				}
				else
				{
					startActivity(new Intent(SplashActivity.this,
							ApplicationTermsOfUse.class));
					finish();
				}				
		    }
		};

		// Leaving during the splash drops the pending endSplash, so it opens no screen later.
		@Override
		protected void onDestroy() {
			mHandler.removeCallbacks(endSplash);
			super.onDestroy();
		}
		
		public static boolean isTabletDevice(Context activityContext) {
		    // A tablet has a LARGE or XLARGE screen and one of the listed densities
		    int screenSize = activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		    // The mask keeps only the size bits of screenLayout, so other flags packed into that
		    // field do not affect the comparison.
		    if(screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		        // Only reached for large screens; the cast below needs the argument to be an
		        // Activity, since a plain Context would throw ClassCastException.
		        DisplayMetrics dm = new DisplayMetrics();
		        ((Activity) activityContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		        
		        // A large screen at any density not listed here, such as low or extra-extra-high,
		        // is not treated as a tablet.
		        if(dm.densityDpi==DisplayMetrics.DENSITY_MEDIUM||dm.densityDpi==DisplayMetrics.DENSITY_HIGH||dm.densityDpi==DisplayMetrics.DENSITY_DEFAULT||dm.densityDpi==DisplayMetrics.DENSITY_XHIGH)
		            return true;
		    }
		    
		    // Small and normal screen sizes always end here.
		    return false;
		}
}
