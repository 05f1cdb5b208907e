/*
 * Binds FindInPageView's previous, next and cancel text views and its wrapper to views found in
 * the source. It sends a click on any of the three buttons to onItemClick, passing the clicked
 * view cast to CustomTextView. The returned unbinder keeps the three clicked views so it can
 * detach them later.
 */
package dk.jalvotor.browser.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class FindInPageView$$ViewBinder<T extends FindInPageView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The FindPrevios id is used exactly as the view declares it. It must match the layout id, or
    // findRequiredView throws.
    view = finder.findRequiredView(source, R.id.FindPrevios, "field 'mFindPrevious' and method 'onItemClick'");
    target.mFindPrevious = finder.castView(view, R.id.FindPrevios, "field 'mFindPrevious'");
    unbinder.previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CustomTextView. If the view is of another type, it
        // throws an IllegalStateException that names onItemClick and its parameter.
        target.onItemClick(finder.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.FindNext, "field 'mFindNext' and method 'onItemClick'");
    target.mFindNext = finder.castView(view, R.id.FindNext, "field 'mFindNext'");
    unbinder.nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share onItemClick. The method tells them apart by the clicked view's
        // id.
        target.onItemClick(finder.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.FindCancel, "field 'mFindCancel' and method 'onItemClick'");
    target.mFindCancel = finder.castView(view, R.id.FindCancel, "field 'mFindCancel'");
    unbinder.cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(finder.<CustomTextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    // No click is bound here. The swallowing listener that FindInPageView.init puts on the wrapper
    // stays in place, and unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FindInPageView> implements Unbinder {
    private T target;

    View previousClickView;

    View nextClickView;

    View cancelClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each button's listener is cleared before its field, so detached views stop calling
     * onItemClick.
     */
    protected void unbind(T target) {
      previousClickView.setOnClickListener(null);
      target.mFindPrevious = null;

      nextClickView.setOnClickListener(null);
      target.mFindNext = null;

      cancelClickView.setOnClickListener(null);
      target.mFindCancel = null;

      target.mWrapper = null;
    }
  }
}
