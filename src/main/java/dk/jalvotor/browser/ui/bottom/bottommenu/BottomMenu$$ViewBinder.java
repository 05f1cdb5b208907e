/*
 * Connects a BottomMenu's child views to its fields and click handler, and returns an object that
 * undoes those connections. bind looks up each view by id through the Finder, casts it to the
 * field's type and stores it on the target. For the twelve menu items it also records the view in
 * the InnerUnbinder and attaches a DebouncingOnClickListener that forwards the tap to
 * onGridItemClick. The five brand-name and interceptor views get fields only. The returned
 * InnerUnbinder clears every listener and field, and it may be used only once.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

/**
 * Generic over T extends BottomMenu, so the same bindings apply to any subclass instance passed as
 * target.
 */
public class BottomMenu$$ViewBinder<T extends BottomMenu> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if any of the seventeen ids is absent from source,
   * binding fails with the quoted description instead of leaving a field null. castView fails in
   * the same way when the view is not of the field's type.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found; unbind later needs those references to detach the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup, and it always holds the view being bound at the
    // moment.
    View view;
    view = (View) finder.findRequiredView(source, R.id.BottomMenuCleanBoost, "field 'mBottomMenuCleanBoost' and method 'onGridItemClick'");
    target.mBottomMenuCleanBoost = (BottomMenuItem) finder.castView(view, R.id.BottomMenuCleanBoost, "field 'mBottomMenuCleanBoost'");
    // The view is also kept in the unbinder because unbind clears the listener through this
    // reference, not through the target field it nulls.
    unbinder.view2131624112 = view;
    // A debouncing listener lets a burst of rapid taps trigger the handler once instead of several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to BottomMenuItem, the parameter type of
        // onGridItemClick; the name and index arguments only label the failure message if the cast
        // fails.
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    // The same find, cast, record and listen steps repeat for each item. Each block writes its own
    // field and its own unbinder slot, so the blocks do not depend on each other's order.
    view = (View) finder.findRequiredView(source, R.id.BottomMenuNoPicture, "field 'mBottomMenuNoPicture' and method 'onGridItemClick'");
    target.mBottomMenuNoPicture = (BottomMenuItem) finder.castView(view, R.id.BottomMenuNoPicture, "field 'mBottomMenuNoPicture'");
    unbinder.view2131624114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuUIOption, "field 'mBottomMenuUIOption' and method 'onGridItemClick'");
    target.mBottomMenuUIOption = (BottomMenuItem) finder.castView(view, R.id.BottomMenuUIOption, "field 'mBottomMenuUIOption'");
    unbinder.view2131624113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuHistory, "field 'mBottomMenuHistory' and method 'onGridItemClick'");
    target.mBottomMenuHistory = (BottomMenuItem) finder.castView(view, R.id.BottomMenuHistory, "field 'mBottomMenuHistory'");
    unbinder.view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuExit, "field 'mBottomMenuExit' and method 'onGridItemClick'");
    target.mBottomMenuExit = (BottomMenuItem) finder.castView(view, R.id.BottomMenuExit, "field 'mBottomMenuExit'");
    unbinder.view2131624115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuDownloads, "field 'mBottomMenuDownloads' and method 'onGridItemClick'");
    target.mBottomMenuDownloads = (BottomMenuItem) finder.castView(view, R.id.BottomMenuDownloads, "field 'mBottomMenuDownloads'");
    unbinder.view2131624118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuFindInpage, "field 'mBottomMenuFindInpage' and method 'onGridItemClick'");
    target.mBottomMenuFindInpage = (BottomMenuItem) finder.castView(view, R.id.BottomMenuFindInpage, "field 'mBottomMenuFindInpage'");
    unbinder.view2131624122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuNight, "field 'mBottomMenuNight' and method 'onGridItemClick'");
    target.mBottomMenuNight = (BottomMenuItem) finder.castView(view, R.id.BottomMenuNight, "field 'mBottomMenuNight'");
    unbinder.view2131624121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuBookmarks, "field 'mBottomMenuBookmarks' and method 'onGridItemClick'");
    target.mBottomMenuBookmarks = (BottomMenuItem) finder.castView(view, R.id.BottomMenuBookmarks, "field 'mBottomMenuBookmarks'");
    unbinder.view2131624116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuSavedPages, "field 'mBottomMenuSavedPages' and method 'onGridItemClick'");
    target.mBottomMenuSavedPages = (BottomMenuItem) finder.castView(view, R.id.BottomMenuSavedPages, "field 'mBottomMenuSavedPages'");
    unbinder.view2131624119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuAdBlock, "field 'mBottomMenuAdBlock' and method 'onGridItemClick'");
    target.mBottomMenuAdBlock = (BottomMenuItem) finder.castView(view, R.id.BottomMenuAdBlock, "field 'mBottomMenuAdBlock'");
    unbinder.view2131624120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.BottomMenuSettings, "field 'mBottomMenuSettings' and method 'onGridItemClick'");
    target.mBottomMenuSettings = (BottomMenuItem) finder.castView(view, R.id.BottomMenuSettings, "field 'mBottomMenuSettings'");
    unbinder.view2131624123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridItemClick(finder.<BottomMenuItem>castParam(p0, "doClick", 0, "onGridItemClick", 0));
      }
    });
    // The brand-name views and the two interceptors have no click binding, so they are assigned to
    // fields but not kept in the unbinder.
    view = (View) finder.findRequiredView(source, R.id.BottomMenuBrandNameLayout, "field 'mBottomMenuBrandNameLayout'");
    target.mBottomMenuBrandNameLayout = (LinearLayout) finder.castView(view, R.id.BottomMenuBrandNameLayout, "field 'mBottomMenuBrandNameLayout'");
    view = (View) finder.findRequiredView(source, R.id.BottomMenuBrandNameLogo, "field 'mBottomMenuBrandNameLogo'");
    target.mBottomMenuBrandNameLogo = (ImageView) finder.castView(view, R.id.BottomMenuBrandNameLogo, "field 'mBottomMenuBrandNameLogo'");
    view = (View) finder.findRequiredView(source, R.id.BottomMenuBrandNameTextView, "field 'mBottomMenuBrandNameTextView'");
    target.mBottomMenuBrandNameTextView = (CustomTextView) finder.castView(view, R.id.BottomMenuBrandNameTextView, "field 'mBottomMenuBrandNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.BottomTopInterceptor, "field 'mTopInterceptor'");
    // The two interceptors have distinct types, BottomTouchInterceptor and
    // BottomBottomTouchInterceptor; BottomMenu.init later registers itself as the empty-space
    // listener on both.
    target.mTopInterceptor = (BottomTouchInterceptor) finder.castView(view, R.id.BottomTopInterceptor, "field 'mTopInterceptor'");
    view = (View) finder.findRequiredView(source, R.id.BottomBottomInterceptor, "field 'mBottomInterceptor'");
    target.mBottomInterceptor = (BottomBottomTouchInterceptor) finder.castView(view, R.id.BottomBottomInterceptor, "field 'mBottomInterceptor'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the twelve clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends BottomMenu> implements Unbinder {
    /**
     * Set to null once bindings are cleared; unbind uses that null as its already-cleared marker.
     */
    private T target;

    /**
     * Each view field below is written by exactly one block in bind and read only by unbind(T).
     */
    View view2131624112;

    View view2131624115;

    View view2131624121;

    View view2131624113;

    View view2131624120;

    View view2131624117;

    View view2131624118;

    View view2131624119;

    View view2131624114;

    View view2131624116;

    View view2131624122;

    View view2131624123;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws IllegalStateException on a second call. Otherwise it clears everything through the
     * protected overload, then drops target so that any later call hits the guard.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching each listener removes the anonymous callbacks that hold target and finder. The
     * twelve item fields are then nulled together with the five listener-less fields.
     */
    protected void unbind(T target) {
      view2131624112.setOnClickListener(null);
      target.mBottomMenuCleanBoost = null;
      view2131624114.setOnClickListener(null);
      target.mBottomMenuNoPicture = null;
      view2131624113.setOnClickListener(null);
      target.mBottomMenuUIOption = null;
      view2131624117.setOnClickListener(null);
      target.mBottomMenuHistory = null;
      view2131624115.setOnClickListener(null);
      target.mBottomMenuExit = null;
      view2131624118.setOnClickListener(null);
      target.mBottomMenuDownloads = null;
      view2131624122.setOnClickListener(null);
      target.mBottomMenuFindInpage = null;
      view2131624121.setOnClickListener(null);
      target.mBottomMenuNight = null;
      view2131624116.setOnClickListener(null);
      target.mBottomMenuBookmarks = null;
      view2131624119.setOnClickListener(null);
      target.mBottomMenuSavedPages = null;
      view2131624120.setOnClickListener(null);
      target.mBottomMenuAdBlock = null;
      view2131624123.setOnClickListener(null);
      target.mBottomMenuSettings = null;
      // These five views never had listeners, so only their fields are cleared.
      target.mBottomMenuBrandNameLayout = null;
      target.mBottomMenuBrandNameLogo = null;
      target.mBottomMenuBrandNameTextView = null;
      target.mTopInterceptor = null;
      target.mBottomInterceptor = null;
    }
  }
}
