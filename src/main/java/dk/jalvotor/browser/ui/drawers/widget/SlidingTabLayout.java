/*
 * Builds a horizontally scrollable strip of text tabs bound to a ViewPager and keeps the
 * highlighted tab in step with the shown page. init adds one LinearLayout child to hold the tabs
 * and registers for theme changes. setViewPager then rebuilds that strip from the pager adapter's
 * count and titles and hooks page changes to selectTab. changeTheme recolours the background and
 * every tab and reapplies the selection. The pager must already have its adapter when setViewPager
 * runs, since the count and titles are read there.
 */
package dk.jalvotor.browser.ui.drawers.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.Utils;

/**
 * Row of tabs over a ViewPager, one per page, titled by the pager adapter. Tapping a tab shows its
 * page; the tab of the shown page is drawn in full colour, the others faded.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ThemeListener {

    private LinearLayout mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        super(context);
        init(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower, so the
        // weighted tabs below can share that width.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = Utils.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own page index.
            final int position = i;
            CustomTextView tab = new CustomTextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the strip evenly: three tabs in a 300px strip get
            // 100px each.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Page changes from swipes, as well as from tab taps, reach selectTab through this
        // listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the new tabs and, through selectTab, marks the pager's current page, since the
        // listener only hears later changes.
        changeTheme();
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Example: with page 1 of three shown, the alphas become 0.5, 1, 0.5.
            mTabStrip.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        // Scrolls the selected tab's left edge to the start of the view; position must be a valid
        // child index or getChildAt returns null.
        smoothScrollTo(mTabStrip.getChildAt(position).getLeft(), 0);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        setBackgroundColor(theme.topBarBackgroundColor);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((CustomTextView) mTabStrip.getChildAt(i)).setTextColor(theme.topBarTextColor);
        }
        // Guarded because init calls changeTheme before any pager or tabs exist.
        if (mViewPager != null && mTabStrip.getChildCount() > 0) {
            selectTab(mViewPager.getCurrentItem());
        }
    }
}
