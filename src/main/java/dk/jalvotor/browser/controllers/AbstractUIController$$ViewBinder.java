/*
 * Fills the view fields of an AbstractUIController from a layout and returns an object that later
 * nulls them again. bind first makes the unbinder through createUnbinder. It then looks up
 * nineteen views by resource id in source, casts each to its field's type and assigns it. The
 * unbinder holds the controller until unbind is called; that call clears the same nineteen fields
 * and drops the reference, so a second call fails.
 */
package dk.jalvotor.browser.controllers;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.bookmark.BookmarkLayoutNormal;
import dk.jalvotor.browser.ui.bottom.BottomBarFullScreenHelperView;
import dk.jalvotor.browser.ui.bottom.bottombar.BottomBar;
import dk.jalvotor.browser.ui.drawers.container.BaseDrawerContainer;
import dk.jalvotor.browser.ui.fr.FirstRunTutorialView;
import dk.jalvotor.browser.ui.history.BaseHistoryLayoutNormal;
import dk.jalvotor.browser.ui.home.HomeView;
import dk.jalvotor.browser.ui.tabslist.TabsList;
import dk.jalvotor.browser.ui.tabslist.chrome.TabsListLikeChrome;
import dk.jalvotor.browser.ui.top.SuggestionList;
import dk.jalvotor.browser.ui.top.TopBar;
import dk.jalvotor.browser.ui.top.urlbar.UrlBarMenu;
import dk.jalvotor.browser.ui.widget.BubbleDialog;
import dk.jalvotor.browser.ui.widget.FindInPageView;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;

/**
 * The type parameter lets one binder serve AbstractUIController and its subclasses; fields are
 * assigned directly, so they must stay accessible, as the public fields of AbstractUIController
 * are.
 */
public class AbstractUIController$$ViewBinder<T extends AbstractUIController> implements ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first failure: findRequiredView throws when the
   * id is absent from source, and castView throws when the view has the wrong type. The quoted
   * field name goes into that error message. Fields assigned before the failing lookup stay set,
   * and no unbinder reaches the caller.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Made before any lookup, but handed back only when all nineteen lookups below succeed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; only the typed field keeps each view.
    View view;
    view = finder.findRequiredView(source, R.id.BottomBar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.BottomBar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.TopBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.TopBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.TabContainer, "field 'mTabContainer'");
    target.mTabContainer = finder.castView(view, R.id.TabContainer, "field 'mTabContainer'");
    view = finder.findRequiredView(source, R.id.TabsList, "field 'mTabsList'");
    target.mTabsList = finder.castView(view, R.id.TabsList, "field 'mTabsList'");
    view = finder.findRequiredView(source, R.id.TabsListLikeChrome, "field 'tabsListLikeChrome'");
    target.tabsListLikeChrome = finder.castView(view, R.id.TabsListLikeChrome, "field 'tabsListLikeChrome'");
    view = finder.findRequiredView(source, R.id.HomeView, "field 'homeView'");
    target.homeView = finder.castView(view, R.id.HomeView, "field 'homeView'");
    view = finder.findRequiredView(source, R.id.SuggestionList, "field 'mSuggestionList'");
    target.mSuggestionList = finder.castView(view, R.id.SuggestionList, "field 'mSuggestionList'");
    view = finder.findRequiredView(source, R.id.UrlBarMenu, "field 'mUrlBarMenu'");
    target.mUrlBarMenu = finder.castView(view, R.id.UrlBarMenu, "field 'mUrlBarMenu'");
    view = finder.findRequiredView(source, R.id.TouchInterceptor, "field 'mTouchInterceptor'");
    target.mTouchInterceptor = finder.castView(view, R.id.TouchInterceptor, "field 'mTouchInterceptor'");
    view = finder.findRequiredView(source, R.id.AllContent, "field 'mAllContent'");
    target.mAllContent = finder.castView(view, R.id.AllContent, "field 'mAllContent'");
    view = finder.findRequiredView(source, R.id.BookmarkLayout, "field 'mBookmarkLayout'");
    target.mBookmarkLayout = finder.castView(view, R.id.BookmarkLayout, "field 'mBookmarkLayout'");
    view = finder.findRequiredView(source, R.id.HistoryLayout, "field 'mHistoryLayout'");
    target.mHistoryLayout = finder.castView(view, R.id.HistoryLayout, "field 'mHistoryLayout'");
    view = finder.findRequiredView(source, R.id.FindText, "field 'findInPageView'");
    target.findInPageView = finder.castView(view, R.id.FindText, "field 'findInPageView'");
    view = finder.findRequiredView(source, R.id.BubbleDialog, "field 'mBubbleDialog'");
    target.mBubbleDialog = finder.castView(view, R.id.BubbleDialog, "field 'mBubbleDialog'");
    view = finder.findRequiredView(source, R.id.BottomBarFullScreenHelper, "field 'mBottomBarFullScreenHelper'");
    target.mBottomBarFullScreenHelper = finder.castView(view, R.id.BottomBarFullScreenHelper, "field 'mBottomBarFullScreenHelper'");
    view = finder.findRequiredView(source, R.id.DrawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.DrawerLayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.LeftDrawer, "field 'mLeftDrawerContainer'");
    target.mLeftDrawerContainer = finder.castView(view, R.id.LeftDrawer, "field 'mLeftDrawerContainer'");
    view = finder.findRequiredView(source, R.id.RightDrawer, "field 'mRightDrawerContainer'");
    target.mRightDrawerContainer = finder.castView(view, R.id.RightDrawer, "field 'mRightDrawerContainer'");
    view = finder.findRequiredView(source, R.id.FirstRunTutorialView, "field 'mFirstRunTutorialView'");
    target.mFirstRunTutorialView = finder.castView(view, R.id.FirstRunTutorialView, "field 'mFirstRunTutorialView'");
    // Reaching this return means every view field of the controller has been assigned.
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass whose unbind(T) also clears
   * its own extra fields, while bind stays unchanged.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the only reference the binding keeps to the controller; target is non-null from
   * construction until the first unbind.
   */
  protected static class InnerUnbinder<T extends AbstractUIController> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot guard cannot be skipped: fields are cleared through the overridable
     * unbind(T), then target is nulled, so any later call throws IllegalStateException instead of
     * touching the controller again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the nineteen fields that bind assigns, so the views are no longer reachable
     * through the controller; an override should call this to keep them cleared.
     */
    protected void unbind(T target) {
      target.bottomBar = null;
      target.topBar = null;
      target.mTabContainer = null;
      target.mTabsList = null;
      target.tabsListLikeChrome = null;
      target.homeView = null;
      target.mSuggestionList = null;
      target.mUrlBarMenu = null;
      target.mTouchInterceptor = null;
      target.mAllContent = null;
      target.mBookmarkLayout = null;
      target.mHistoryLayout = null;
      target.findInPageView = null;
      target.mBubbleDialog = null;
      target.mBottomBarFullScreenHelper = null;
      target.mDrawerLayout = null;
      target.mLeftDrawerContainer = null;
      target.mRightDrawerContainer = null;
      target.mFirstRunTutorialView = null;
    }
  }
}
