/*
 * Home screen item that shows news slides in a ViewPager filled by a NewsSliderViewAdapter; its
 * theme hooks do nothing.
 */
package dk.jalvotor.browser.ui.home.component.news.ui.slider;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.ui.home.widget.HomeViewBaseItem;

public class NewsSliderView extends HomeViewBaseItem {

    @BindView(R.id.ViewPager)
    ViewPager viewPager;
    public UIController uiController;
    private NewsSliderViewAdapter newsSliderViewAdapter;

    /**
     * uiController must be non-null and have an activity, since that activity becomes the view's
     * context.
     */
    public NewsSliderView(UIController uiController) {
        super(uiController.getActivity());
        this.uiController = uiController;
        init();
    }

    private void init() {

        // Inflating with this as root attaches the layout as a child. Binding must run before
        // setAdapter, or viewPager would still be null.
        View convertView = inflate(getContext(), R.layout.view_news_view_pager, this);
        ButterKnife.bind(this, convertView);
        newsSliderViewAdapter = new NewsSliderViewAdapter(this);
        viewPager.setAdapter(newsSliderViewAdapter);
    }

    @Override
    public void changeTheme() {

    }

    @Override
    public void themeChanged() {

    }


}
