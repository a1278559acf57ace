/*
 * Holds a banner container layout and the Activity it belongs to; each constructor sets only one
 * of the two layout fields, so the other one stays null.
 */
package banner.utils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BannerUtils {
	public LinearLayout linearLayout;
	public RelativeLayout relativeLayout;
	public Activity con;

	public BannerUtils(LinearLayout linearLayout, Activity con) {
		this.linearLayout = linearLayout;
		this.con = con;
	}

	public BannerUtils(RelativeLayout relativeLayout, Activity con) {
		this.relativeLayout = relativeLayout;
		this.con = con;
	}

	public void fillLinearLayoutBanner() {
	}

	public void fillRelativeLayoutBanner() {

	}
}
