// Working replacement of MagicIndicator's ViewPagerHelper: the pager's scrolling and selection
// drive the indicator (taps on titles drive the pager through the app's own listeners).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            // The library forwards this; this stub drops it.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
