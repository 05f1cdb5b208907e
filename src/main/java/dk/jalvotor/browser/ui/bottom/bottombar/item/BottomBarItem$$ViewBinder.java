/*
 * Binds the two child views of a BottomBarItem into its fields and clears them again. bind looks
 * up each view by id under the source, casts it and stores it on the target, then returns an
 * unbinder that holds that target. Calling unbind on it nulls both fields and drops the target, so
 * a second call fails.
 */
package dk.jalvotor.browser.ui.bottom.bottombar.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class BottomBarItem$$ViewBinder<T extends BottomBarItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source
  ) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description goes into the error raised when this id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.ImageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.ImageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.TabsCountTextView, "field 'mTabsCountTextView'");
    target.mTabsCountTextView = finder.castView(view, R.id.TabsCountTextView, "field 'mTabsCountTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BottomBarItem> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran once, and calling it again is an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mImageView = null;
      target.mTabsCountTextView = null;
    }
  }
}
