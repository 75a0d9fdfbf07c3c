// Stand-in for the ad network: the banner is a plain placeholder with a word on it.
package ro.dorsavia.tarneeb.helpers;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ro.dorsavia.tarneeb.R;

public final class AdManager {

    public static void showBanner(final ViewGroup holder, final Activity activity) {
        final TextView banner = new TextView(activity);
        banner.setText(R.string.ad_banner);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFFDDDDDD);
        banner.setTextColor(0xFF333333);
        holder.removeAllViews();
        holder.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
