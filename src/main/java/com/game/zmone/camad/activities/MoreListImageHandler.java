/*
 * Handler that rotates the more-list screen's large image. Each message with what 1 shows the next
 * ad's portrait image from the activity's ad list, or the next built-in default ad when that list
 * is empty, tags the image view with the ad's key, fades it in over 300 ms and advances the static
 * rotateIndex, which is shared by every instance.
 */
package com.game.zmone.camad.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

import com.game.zmone.camad.AdConstants;
import com.game.zmone.camad.R;
import com.game.zmone.camad.util.AdUtils;
import com.game.zmone.camad.util.BitmapCache;
import com.game.zmone.camad.model.AdInfo;

class MoreListImageHandler extends Handler {

    final MoreListActivity activity;

    MoreListImageHandler(MoreListActivity act) {
        activity = act;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only message 1 is acted on; other codes are ignored.
            case 1:
                if (activity.adList.size() > 0) {
                    int count = activity.adList.size();
                    int index = MoreListActivity.rotateIndex % count;
                    // Walks the list from its end: with 4 ads and rotateIndex 5, index is 1 and
                    // the ad at position 2 is shown.
                    AdInfo item = (AdInfo) activity.adList.get(count - 1 - index);
                    // The portrait URL is the icon URL with "_ic.png" swapped for "_port.png"; a
                    // URL without that suffix is used unchanged.
                    String portImage = item.iconUrl.replace("_ic.png", "_port.png");
                    Bitmap bmp = BitmapCache.getBitmap(AdUtils.resolveImagePath(
                            portImage));
                    activity.mainImage.setImageBitmap(bmp);
                    activity.mainImage.setTag(item.packageName);
                } else {
                    int count = AdConstants.DEFAULT_ADS.length;
                    int index = MoreListActivity.rotateIndex % count;
                    String[] item = AdConstants.DEFAULT_ADS[index];
                    String key = item[0];
                    // gpm_default_ads2 is the fallback drawable resource
                    int resId = AdUtils.parseOrDefault(
                            item[1].substring(1),
                            R.drawable.gpm_default_ads2);
                    activity.mainImage.setImageResource(resId);
                    activity.mainImage.setTag(key);
                }
                AlphaAnimation fadeIn = new AlphaAnimation(0.f, 1.f);
                fadeIn.setDuration(300);
                activity.mainImage.startAnimation(fadeIn);
                MoreListActivity.rotateIndex++;
                break;
            default:
                break;
        }

    }

}
