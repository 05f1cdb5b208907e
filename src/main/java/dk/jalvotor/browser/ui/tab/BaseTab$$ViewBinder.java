/*
 * Binds the required content frame view from the inflated layout into the tab's mContentFrame
 * field and returns an unbinder that clears that field again. The unbinder allows exactly one
 * unbind: a second call throws IllegalStateException because its target reference has already been
 * dropped.
 */
package dk.jalvotor.browser.ui.tab;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class BaseTab$$ViewBinder<T extends dk.jalvotor.browser.ui.tab.BaseTab> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Butter Knife's findRequiredView throws if the layout has no ContentFrame view, so binding
    // fails fast instead of leaving mContentFrame null.
    view = (View) finder.findRequiredView(source, R.id.ContentFrame, "field 'mContentFrame'");
    target.mContentFrame = (FrameLayout) finder.castView(view, R.id.ContentFrame, "field 'mContentFrame'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends dk.jalvotor.browser.ui.tab.BaseTab> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target both releases the tab and marks the bindings as cleared for the check
      // above.
      target = null;
    }

    protected void unbind(T target) {
      target.mContentFrame = null;
    }
  }
}
