/*
 * Fills the view fields of a TabsListDrawer and wires its three button clicks. bind looks up each
 * view by resource id, casts it to the field's type and assigns it on the target. Each button also
 * gets a click listener that forwards to the matching handler on the drawer. bind returns an
 * InnerUnbinder that keeps the button views, so unbind can detach their listeners and null every
 * bound field.
 */
package dk.jalvotor.browser.ui.drawers;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.tabslist.NewTabButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;

@SuppressWarnings("unused") public class TabsListDrawer$$ViewBinder<T extends dk.jalvotor.browser.ui.drawers.TabsListDrawer> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error if the id is absent from the layout; the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.TopWrapper, "field 'mTopWrapper'");
    target.mTopWrapper = finder.castView(view, R.id.TopWrapper, "field 'mTopWrapper'");
    view = finder.findRequiredView(source, R.id.TextView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.TextView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.ExpandableListView, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.ExpandableListView, "field 'mExpandableListView'");
    // The description names both the field and the click method, since this one view backs both
    // bindings.
    view = finder.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
    target.mNewTabButton = finder.castView(view, R.id.NewTabButton, "field 'mNewTabButton'");
    // The view is kept on the unbinder so its listener can still be removed after the target's
    // field is nulled.
    unbinder.newTabButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a fast double tap does not open two tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type; the other arguments
        // only name the methods and parameter positions for its error message.
        target.onNewTabButtonClick(finder.<NewTabButton>castParam(p0, "doClick", 0, "onNewTabButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.GroupTabsButton, "field 'mGroupTabsButton' and method 'onShowGroupedTabsButtonClick'");
    target.mGroupTabsButton = finder.castView(view, R.id.GroupTabsButton, "field 'mGroupTabsButton'");
    unbinder.groupTabsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowGroupedTabsButtonClick(finder.<ImageView>castParam(p0, "doClick", 0, "onShowGroupedTabsButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton' and method 'onNewIncognitoTabButtonClick'");
    target.mNewIncognitoTabButton = finder.castView(view, R.id.NewIncognitoTabButton, "field 'mNewIncognitoTabButton'");
    unbinder.newIncognitoTabButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNewIncognitoTabButtonClick(finder.<ImageView>castParam(p0, "doClick", 0, "onNewIncognitoTabButtonClick", 0));
      }
    });
    return unbinder;
  }

  /**
   * Kept as an overridable hook so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends dk.jalvotor.browser.ui.drawers.TabsListDrawer> implements Unbinder {
    private T target;

    View newTabButtonView;
    View groupTabsButtonView;
    View newIncognitoTabButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works once only: target is cleared afterwards, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the saved views, and all fields are nulled so the drawer no
     * longer holds its views.
     */
    protected void unbind(T target) {
      target.mListView = null;
      target.mTopWrapper = null;
      target.mTextView = null;
      target.mExpandableListView = null;
      newTabButtonView.setOnClickListener(null);
      target.mNewTabButton = null;
      groupTabsButtonView.setOnClickListener(null);
      target.mGroupTabsButton = null;
      newIncognitoTabButtonView.setOnClickListener(null);
      target.mNewIncognitoTabButton = null;
    }
  }
}
