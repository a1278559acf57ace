package com.string.args;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's set-up. Ads are not rebuilt here: this does nothing, so that the
 * screens that call it can run.
 */
public class ArgContants {

	public static void argInit(Activity activity, Context context) {
	}
}
