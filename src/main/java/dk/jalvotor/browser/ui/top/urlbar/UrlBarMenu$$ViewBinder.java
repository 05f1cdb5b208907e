/*
 * Connects a UrlBarMenu to the views in its inflated layout and later undoes that link. bind looks
 * up twelve views by id and stores each one in the matching field of the menu. The nine menu items
 * also get a click listener that forwards to the menu's onItemClick, while the two touch
 * interceptors and the arrow only get a field. The returned InnerUnbinder keeps the nine clickable
 * views so its unbind can remove their listeners and null all twelve fields, and it accepts only
 * one unbind call.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class UrlBarMenu$$ViewBinder<T extends UrlBarMenu> implements ViewBinder<T> {
  /**
   * findRequiredView fails when no view with the id exists under source, and castView fails when
   * the view is not of the field's type. The quoted strings only name the field and method for
   * those errors, so a layout missing any of the twelve ids stops binding at that view with the
   * earlier fields already set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.UrlBarMenuAddToHome, "field 'mUrlBarMenuAddToHome' and method 'onItemClick'");
    target.mUrlBarMenuAddToHome = finder.castView(view, R.id.UrlBarMenuAddToHome, "field 'mUrlBarMenuAddToHome'");
    unbinder.addToHomeView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // quick double tap does not trigger two menu actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All nine items share this one handler, and the menu tells them apart by the id of p0.
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuAddToLauncher, "field 'mUrlBarMenuAddToLauncher' and method 'onItemClick'");
    target.mUrlBarMenuAddToLauncher = finder.castView(view, R.id.UrlBarMenuAddToLauncher, "field 'mUrlBarMenuAddToLauncher'");
    unbinder.addToLauncherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuSaveForOffline, "field 'mUrlBarMenuSaveForOffline' and method 'onItemClick'");
    target.mUrlBarMenuSaveForOffline = finder.castView(view, R.id.UrlBarMenuSaveForOffline, "field 'mUrlBarMenuSaveForOffline'");
    unbinder.saveForOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuBookmark, "field 'mUrlBarMenuBookmark' and method 'onItemClick'");
    target.mUrlBarMenuBookmark = finder.castView(view, R.id.UrlBarMenuBookmark, "field 'mUrlBarMenuBookmark'");
    unbinder.bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuNewTabOptions, "field 'mUrlBarMenuNewTabOptions' and method 'onItemClick'");
    target.mUrlBarMenuNewTabOptions = finder.castView(view, R.id.UrlBarMenuNewTabOptions, "field 'mUrlBarMenuNewTabOptions'");
    unbinder.newTabOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuBlockThisPage, "field 'mUrlBarMenuBlockThisPage' and method 'onItemClick'");
    target.mUrlBarMenuBlockThisPage = finder.castView(view, R.id.UrlBarMenuBlockThisPage, "field 'mUrlBarMenuBlockThisPage'");
    unbinder.blockThisPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuTranslate, "field 'mUrlBarMenuTranslate' and method 'onItemClick'");
    target.mUrlBarMenuTranslate = finder.castView(view, R.id.UrlBarMenuTranslate, "field 'mUrlBarMenuTranslate'");
    unbinder.translateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuDesktopMode, "field 'mUrlBarDesktopMode' and method 'onItemClick'");
    target.mUrlBarDesktopMode = finder.castView(view, R.id.UrlBarMenuDesktopMode, "field 'mUrlBarDesktopMode'");
    unbinder.desktopModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.UrlBarMenuShare, "field 'mUrlBarMenuShare' and method 'onItemClick'");
    target.mUrlBarMenuShare = finder.castView(view, R.id.UrlBarMenuShare, "field 'mUrlBarMenuShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The two touch interceptors and the arrow get no listener here, so the unbinder only has to
    // clear their fields.
    view = finder.findRequiredView(source, R.id.TouchInterceptor, "field 'mTouchInterceptor'");
    target.mTouchInterceptor = finder.castView(view, R.id.TouchInterceptor, "field 'mTouchInterceptor'");
    view = finder.findRequiredView(source, R.id.TouchInterceptor2, "field 'mTouchInterceptor2'");
    target.mTouchInterceptor2 = finder.castView(view, R.id.TouchInterceptor2, "field 'mTouchInterceptor2'");
    view = finder.findRequiredView(source, R.id.ArrowView, "field 'mArrowView'");
    target.mArrowView = finder.castView(view, R.id.ArrowView, "field 'mArrowView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the menu and the nine views whose click listeners must be removed on unbind; the other
   * three bound views are reached only through the target's fields.
   */
  protected static class InnerUnbinder<T extends UrlBarMenu> implements Unbinder {
    private T target;

    View addToHomeView;

    View addToLauncherView;

    View saveForOfflineView;

    View bookmarkView;

    View newTabOptionsView;

    View blockThisPageView;

    View translateView;

    View desktopModeView;

    View shareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of touching views
      // that are no longer bound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored at bind time rather than through the target's
     * fields. Then every field that bind set is nulled, so the menu no longer holds its child
     * views.
     */
    protected void unbind(T target) {
      addToHomeView.setOnClickListener(null);
      target.mUrlBarMenuAddToHome = null;
      addToLauncherView.setOnClickListener(null);
      target.mUrlBarMenuAddToLauncher = null;
      saveForOfflineView.setOnClickListener(null);
      target.mUrlBarMenuSaveForOffline = null;
      bookmarkView.setOnClickListener(null);
      target.mUrlBarMenuBookmark = null;
      newTabOptionsView.setOnClickListener(null);
      target.mUrlBarMenuNewTabOptions = null;
      blockThisPageView.setOnClickListener(null);
      target.mUrlBarMenuBlockThisPage = null;
      translateView.setOnClickListener(null);
      target.mUrlBarMenuTranslate = null;
      desktopModeView.setOnClickListener(null);
      target.mUrlBarDesktopMode = null;
      shareView.setOnClickListener(null);
      target.mUrlBarMenuShare = null;
      target.mTouchInterceptor = null;
      target.mTouchInterceptor2 = null;
      target.mArrowView = null;
    }
  }
}
