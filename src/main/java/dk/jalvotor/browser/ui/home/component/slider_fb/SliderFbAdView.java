/*
 * Home screen item that inflates a layout holding a ViewPager and binds that pager into the
 * viewPager field. It then gives the pager a SliderFbAdViewAdapter, which loads and shows native
 * ads. The two theme callbacks do nothing here.
 */
package dk.jalvotor.browser.ui.home.component.slider_fb;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.ui.home.widget.HomeViewBaseItem;

public class SliderFbAdView extends HomeViewBaseItem {

    @BindView(R.id.ViewPager)ViewPager viewPager;
    private SliderFbAdViewAdapter sliderFbAdViewAdapter;
    public UIController uiController;

    public SliderFbAdView(UIController uiController) {
        super(uiController.getActivity());
        this.uiController = uiController;
        init();
    }

    private void init() {
        View wrapper = inflate(getContext(), R.layout.view_home_slider_fb, this);
        // Binding must come before the adapter setup below, because that setup uses viewPager.
        ButterKnife.bind(this, wrapper);

        sliderFbAdViewAdapter = new SliderFbAdViewAdapter(this);
        // Leaves a gap of 50 pixels between pages.
        viewPager.setPageMargin(50);
        viewPager.setAdapter(sliderFbAdViewAdapter);
    }

    @Override
    public void themeChanged() {
    }

    @Override
    public void changeTheme() {
    }

}
