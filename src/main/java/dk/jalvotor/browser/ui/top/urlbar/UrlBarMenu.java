/*
 * A dropdown menu for the URL bar that inflates its layout, binds nine items plus two touch
 * interceptors and an arrow, and labels eight of the items. Clicking an item passes its view id to
 * the UIController and hides the menu, and a click on empty space reported by either interceptor
 * asks the controller to show or hide the menu. show fades the menu in with item backgrounds
 * reset, hide and onBackPressed collapse it, and update relabels the desktop-mode and bookmark
 * items for a given tab. The arrow tint follows the theme through ThemeController, and
 * setUiController must be called before any item click, empty-space click or update reaches the
 * controller.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;
import dk.jalvotor.browser.utils.Utils;

public class UrlBarMenu extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener {

  @BindView(R.id.UrlBarMenuAddToHome)
  UrlBarMenuListItem mUrlBarMenuAddToHome;
  @BindView(R.id.UrlBarMenuAddToLauncher)
  UrlBarMenuListItem mUrlBarMenuAddToLauncher;
  @BindView(R.id.UrlBarMenuSaveForOffline)
  UrlBarMenuListItem mUrlBarMenuSaveForOffline;
  @BindView(R.id.UrlBarMenuBookmark)
  UrlBarMenuListItem mUrlBarMenuBookmark;
  @BindView(R.id.UrlBarMenuNewTabOptions)
  UrlBarMenuListItem mUrlBarMenuNewTabOptions;
  @BindView(R.id.UrlBarMenuBlockThisPage)
  UrlBarMenuListItem mUrlBarMenuBlockThisPage;
  @BindView(R.id.UrlBarMenuTranslate)
  UrlBarMenuListItem mUrlBarMenuTranslate;
  @BindView(R.id.UrlBarMenuShare)
  UrlBarMenuListItem mUrlBarMenuShare;
  @BindView(R.id.UrlBarMenuDesktopMode)
  UrlBarMenuListItem mUrlBarDesktopMode;
  @BindView(R.id.TouchInterceptor)
  TouchInterceptor mTouchInterceptor;
  @BindView(R.id.TouchInterceptor2)
  TouchInterceptor mTouchInterceptor2;
  @BindView(R.id.ArrowView)
  ImageView mArrowView;

  private UIController uiController;

  public UrlBarMenu(Context context) {
    super(context);
    init(context);
  }

  public UrlBarMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public UrlBarMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Inflating with this as the root attaches the layout's children to the menu, so v is the menu
    // itself and binding searches its new children.
    View v = inflate(context, R.layout.view_url_bar_menu, this);

    ButterKnife.bind(this, v);

    // setText returns the item so setImage can be chained. The desktop-mode item gets no label
    // here; update sets its text and icon.
    mUrlBarMenuAddToHome.setText(context.getString(R.string.url_bar_menu_add_to_home)).setImage(R.drawable.icon_home);
    mUrlBarMenuAddToLauncher.setText(context.getString(R.string.url_bar_menu_add_to_launcher)).setImage(R.drawable.icon_device);
    mUrlBarMenuSaveForOffline.setText(context.getString(R.string.url_bar_menu_save_for_offline)).setImage(R.drawable.icon_downloads);
    mUrlBarMenuBookmark.setText(context.getString(R.string.url_bar_menu_bookmark)).setImage(R.drawable.icon_add_bookmark);
    mUrlBarMenuNewTabOptions.setText(context.getString(R.string.url_bar_menu_new_tab_options)).setImage(R.drawable.icon_settings);
    mUrlBarMenuBlockThisPage.setText(context.getString(R.string.url_bar_menu_block_this_page)).setImage(R.drawable.icon_image_block);
    mUrlBarMenuShare.setText(context.getString(R.string.action_share)).setImage(R.drawable.icon_share);
    mUrlBarMenuTranslate.setText(context.getString(R.string.url_bar_menu_translate)).setImage(R.drawable.icon_about);

    // Both interceptors report taps outside the items back to onEmptySpaceClicked.
    mTouchInterceptor.setEmptySpaceClickListener(this);
    mTouchInterceptor2.setEmptySpaceClickListener(this);

    ThemeController.getInstance().register(this);

    // Tints the arrow for the theme current at creation time.
    changeTheme();
  }

  @OnClick({R.id.UrlBarMenuAddToHome, R.id.UrlBarMenuSaveForOffline, R.id.UrlBarMenuAddToLauncher, R.id.UrlBarMenuBookmark, R.id.UrlBarMenuNewTabOptions, R.id.UrlBarMenuBlockThisPage,
      R.id.UrlBarMenuShare, R.id.UrlBarMenuTranslate, R.id.UrlBarMenuDesktopMode})
  public void onItemClick(View view) {
    uiController.onUrlBarMenuItemEvent(view.getId());
    hide();
  }

  public void show() {
    // isShown is false when the menu or any ancestor is hidden or when the menu is detached. A
    // repeat show while the menu is visible therefore does not restart the fade.
    if (!isShown()) {
      // Clears any hold color a row kept from its last press before the menu reappears.
      mUrlBarMenuAddToHome.resetColor();
      mUrlBarMenuAddToLauncher.resetColor();
      mUrlBarMenuSaveForOffline.resetColor();
      mUrlBarMenuBookmark.resetColor();
      mUrlBarMenuNewTabOptions.resetColor();
      mUrlBarMenuBlockThisPage.resetColor();
      mUrlBarMenuShare.resetColor();
      mUrlBarDesktopMode.resetColor();
      mUrlBarMenuTranslate.resetColor();

      // Alpha is set to 0 before the menu becomes visible so it does not flash at full opacity. It
      // then fades in over 100 ms.
      setAlpha(0f);
      setVisibility(VISIBLE);

      animate().alpha(1.0f).setDuration(100).start();
    }
  }

  public void hide() {
    // Hides at once without animation. If an ancestor is already hidden, isShown is false and the
    // visibility is left as it is.
    if (isShown()) {
      setVisibility(GONE);
    }
  }

  public void setUiController(UIController uiController) {
    this.uiController = uiController;
  }

  /**
   * Returns true when the back press closed the menu, so the caller should stop handling it; false
   * means the menu was not showing.
   */
  public boolean onBackPressed() {
    if (isShown()) {
      hide();
      return true;
    }

    return false;
  }

  /**
   * With no tab, the desktop-mode item falls back to the desktop label and icon, and the bookmark
   * item keeps its current state.
   */
  public void update(Tab tab) {
    if (tab == null) {
      mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode)).setImage(R.drawable.icon_desktop);
    } else {
      // For a tab, the row offers the opposite of the tab's current mode, both inside and outside
      // the tablet-landscape case. A tab in desktop mode shows the mobile label and phone icon,
      // and any other tab shows the desktop label and icon.
      if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext())) {
        if (tab.isDesktopMode()) {
          mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_mobile_mode)).setImage(R.drawable.icon_phone);
        } else {
          mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode)).setImage(R.drawable.icon_desktop);
        }
      } else {
        if (tab.isDesktopMode()) {
          mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_mobile_mode)).setImage(R.drawable.icon_phone);
        } else {
          mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode)).setImage(R.drawable.icon_desktop);
        }
      }

      // A blank URL or about:home always shows the add-bookmark row, and only other URLs reflect
      // isBookmarked. For example, a bookmarked page shows the filled icon and the remove label.
      if (TextUtils.isEmpty(tab.getUrlToLoad()) || "about:home".equals(tab.getUrlToLoad())) {
        mUrlBarMenuBookmark.setImage(R.drawable.icon_add_bookmark).setText(uiController.getString(R.string.url_bar_menu_bookmark));
      } else {
        if (tab.isBookmarked()) {
          mUrlBarMenuBookmark.setImage(R.drawable.icon_added_bookmark).setText(uiController.getString(R.string.url_bar_menu_remove_bookmark));
        } else {
          mUrlBarMenuBookmark.setImage(R.drawable.icon_add_bookmark).setText(uiController.getString(R.string.url_bar_menu_bookmark));
        }
      }
    }
  }

  /**
   * The interceptor id is ignored, so a tap on either empty area toggles the menu through the
   * controller.
   */
  @Override
  public void onEmptySpaceClicked(int id) {
    uiController.showOrHideUrlBarMenu();
  }

  @Override
  public void themeChanged() {
    changeTheme();
  }

  @Override
  public void changeTheme() {
    // SRC_ATOP paints the theme color over only the arrow's opaque pixels, which keeps its shape.
    mArrowView.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarMenuArrowColor, PorterDuff.Mode.SRC_ATOP);
  }
}
