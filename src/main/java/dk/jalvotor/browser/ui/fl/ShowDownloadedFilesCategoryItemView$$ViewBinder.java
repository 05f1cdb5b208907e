/*
 * Binds the four child views of a category item row into the target's fields by resource id and
 * returns an unbinder that later sets those same fields back to null. findRequiredView fails the
 * bind if any of the four ids is absent, and the description string names the field in that error.
 * An unbinder holds the target until its first unbind call and throws on any later one.
 */
package dk.jalvotor.browser.ui.fl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class ShowDownloadedFilesCategoryItemView$$ViewBinder<T extends ShowDownloadedFilesCategoryItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and it is returned only after all four fields
    // have been assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ImageView, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.ImageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = (LinearLayout) finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.TextView, "field 'mTextView'");
    target.mTextView = (CustomTextView) finder.castView(view, R.id.TextView, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.CountTextView, "field 'mCountTextView'");
    target.mCountTextView = (CustomTextView) finder.castView(view, R.id.CountTextView, "field 'mCountTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShowDownloadedFilesCategoryItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first call, so this check makes a second unbind an error
      // instead of a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields assigned in bind; this method is protected so a subclass can
     * clear more.
     */
    protected void unbind(T target) {
      target.mImageView = null;
      target.mWrapper = null;
      target.mTextView = null;
      target.mCountTextView = null;
    }
  }
}
