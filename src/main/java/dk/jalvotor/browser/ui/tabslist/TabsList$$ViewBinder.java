/*
 * Connects a TabsList to the views of its inflated layout and wires its three button clicks. It
 * returns an Unbinder that undoes this work. bind looks up each required view in the source by id
 * and casts it into the matching field of the target. For each button it also keeps the view in
 * the unbinder and sets a debouncing click listener that forwards to the target's handler. The
 * unbinder later clears those listeners and nulls every field, and it can be used only once.
 */
package dk.jalvotor.browser.ui.tabslist;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.TouchInterceptor;

public class TabsList$$ViewBinder<T extends TabsList> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TabsList$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the source, so
    // a layout lacking any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ExpandableListView, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.ExpandableListView, "field 'mExpandableListView'");
    view = finder.findRequiredView(source, R.id.TabsListTouchInterceptor, "field 'mTabsListTouchInterceptor'");
    target.mTabsListTouchInterceptor = finder.castView(view, R.id.TabsListTouchInterceptor, "field 'mTabsListTouchInterceptor'");
    view = finder.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
    target.mNewTabButton = finder.castView(view, R.id.NewTabButton, "field 'mNewTabButton'");
    // The unbinder keeps the button view itself so it can still remove the listener after the
    // target's field has been nulled.
    unbinder.newTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked View to the handler's parameter type; the strings only name
        // the method and parameter for an error message.
        target.onNewTabButtonClick(finder.castParam(p0, "doClick", 0, "onNewTabButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.GroupTabsButton, "field 'mGroupTabsButton' and method 'onShowGroupedTabsButtonClick'");
    target.mGroupTabsButton = finder.castView(view, R.id.GroupTabsButton, "field 'mGroupTabsButton'");
    unbinder.groupTabsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowGroupedTabsButtonClick(finder.castParam(p0, "doClick", 0, "onShowGroupedTabsButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton' and method 'onNewIncognitoTabButtonClick'");
    target.mNewIncognitoTabButton = finder.castView(view, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton'");
    unbinder.newIncognitoTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNewIncognitoTabButtonClick(finder.castParam(p0, "doClick", 0, "onNewIncognitoTabButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.TabsListBackground, "field 'mTabsListBackground'");
    target.mTabsListBackground = finder.castView(view, R.id.TabsListBackground, "field 'mTabsListBackground'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass can supply its own unbinder.
   */
  protected TabsList$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new TabsList$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TabsList> implements Unbinder {
    private T target;

    View newTabButtonView;

    View groupTabsButtonView;

    View newIncognitoTabButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because target was set to null after the first, so the bindings are
     * cleared exactly once.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed as well as fields nulled, so the retained button views no longer call
     * into the target.
     */
    protected void unbind(T target) {
      target.mListView = null;
      target.mExpandableListView = null;
      target.mTabsListTouchInterceptor = null;
      newTabButtonView.setOnClickListener(null);
      target.mNewTabButton = null;
      groupTabsButtonView.setOnClickListener(null);
      target.mGroupTabsButton = null;
      newIncognitoTabButtonView.setOnClickListener(null);
      target.mNewIncognitoTabButton = null;
      target.mTabsListBackground = null;
    }
  }
}
