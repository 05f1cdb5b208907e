/*
 * Pager adapter that fills each page with one Facebook native ad. The constructor starts a load of
 * up to three ads, and onAdsLoaded then calls notifyDataSetChanged so the pager rebuilds. getCount
 * follows the manager's count of unique ads. Each page built by instantiateItem takes the
 * manager's next ad, fills a row layout with its title, subtitle and media, and registers the row
 * for clicks.
 */
package dk.jalvotor.browser.ui.home.component.slider_fb;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.home.widget.CustomHomeViewTextView;

public class SliderFbAdViewAdapter extends PagerAdapter implements NativeAdsManager.Listener {

    private NativeAdsManager manager;
    private LayoutInflater layoutInflater;
    private final SliderFbAdView sliderFbAdView;

    public SliderFbAdViewAdapter(SliderFbAdView sliderFbAdView) {
        this.sliderFbAdView = sliderFbAdView;
        layoutInflater = LayoutInflater.from(sliderFbAdView.getContext());
        // The 3 is the number of ads asked for in one load.
        manager = new NativeAdsManager(sliderFbAdView.getContext(), "YOUR_PLACEMENT_ID", 3);
        manager.setListener(this);
        manager.loadAds();
    }

    @Override
    public int getCount() {
        return manager.getUniqueNativeAdCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated row itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is not used, so which ad lands on a page depends on the order the manager
        // hands ads out.
        NativeAd nativeAd = manager.nextNativeAd();
        // attachToRoot is false because the row is added to the container by hand below.
        View convertView = layoutInflater.inflate(R.layout.view_home_slider_fb_ad_row, container, false);

        CustomHomeViewTextView titleTextView = (CustomHomeViewTextView) convertView.findViewById(R.id.TitleTextView);
        CustomHomeViewTextView subTitleTextView = (CustomHomeViewTextView) convertView.findViewById(R.id.SubTitleTextView);
        MediaView nativeAdMedia = (MediaView) convertView.findViewById(R.id.NativeAdMedia);
        CustomLinearLayoutForSliderFbAdBackground background = (CustomLinearLayoutForSliderFbAdBackground) convertView.findViewById(R.id.Wrapper);

        container.addView(convertView);

        titleTextView.setText(nativeAd.getAdTitle());
        subTitleTextView.setText(nativeAd.getAdSubtitle());
        nativeAdMedia.setNativeAd(nativeAd);
        // Video in the media view does not start on its own, including on mobile data.
        nativeAdMedia.setAutoplay(false);
        nativeAdMedia.setAutoplayOnMobile(false);
        // Register the whole row to listen for clicks.
        nativeAd.registerViewForInteraction(convertView);

        return convertView;
    }

    @Override
    public void onAdsLoaded() {
        Log("onAdsLoaded: " + manager.getUniqueNativeAdCount());
        notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager width, so part of the next page shows at the edge.
        return 0.9f;
    }

    private void Log(String text) {
        android.util.Log.d("SliderFbAdapter", text);
    }

}
