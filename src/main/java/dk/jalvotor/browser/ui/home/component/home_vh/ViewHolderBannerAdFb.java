/*
 * Shows a Facebook native ad in a home-screen row. The constructor binds the image and text views,
 * keeps the row view, and then starts an ad load whose listener fills those views in. On success,
 * Picasso loads the ad icon into the image, the ad title goes into the text, and the whole row is
 * registered for ad interaction. On error, the text shows a thank-you string instead.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.home.HomeView;
import dk.jalvotor.browser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderBannerAdFb extends BaseViewHolder {

	private final HomeView homeView;
	private NativeAd nativeAd;
	@BindView(R.id.ImageView) ImageView imageView;
	@BindView(R.id.TextView) CustomHomeViewTextView textView;

	private final View view;

	public ViewHolderBannerAdFb(HomeView homeView, View view) {
		super(view);
		ButterKnife.bind(this, view);
		// Kept so that the loaded ad can register the row itself, not just one child, for
		// interaction.
		this.view = view;
		this.homeView = homeView;
		showNativeAd();
	}

	private void showNativeAd(){
		// Releases the view registration of any earlier ad before a new ad replaces it.
		if(nativeAd!=null)
			nativeAd.unregisterView();

		nativeAd = new NativeAd(homeView.getContext(), "YOUR_FB_PLACEMENT_ID");

		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				textView.setText(homeView.getContext().getString(R.string.thanks_for_using_aon));
			}
			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("VHAdmob", "onAdLoaded");
				_onAdLoaded(ad);
			}
			@Override
			public void onAdClicked(Ad ad) {}
		});

		nativeAd.loadAd();
	}

	private void _onAdLoaded(Ad ad) {
		String titleForAd = nativeAd.getAdTitle();
		NativeAd.Image adIcon = nativeAd.getAdIcon();

		Picasso.with(homeView.getContext()).load(adIcon.getUrl()).into(imageView);
		textView.setText(titleForAd);
		// Registering the whole row hands its touch handling to the ad, so a tap anywhere on it
		// reaches the ad.
		nativeAd.registerViewForInteraction(view);
	}
}
