/*
 * Binds the icon and the text view of a BookmarkLayoutItem by id into its fields, with no
 * listeners attached. The returned unbinder nulls both fields and throws if it is called a second
 * time.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class BookmarkLayoutItem$$ViewBinder<T extends BookmarkLayoutItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // There are no listeners to track, so the unbinder only needs the target.
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.ImageView, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.ImageView, "field 'mImageView'");
    view = (View) finder.findRequiredView(source, R.id.TextView, "field 'mTextView'");
    target.mTextView = (CustomTextView) finder.castView(view, R.id.TextView, "field 'mTextView'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkLayoutItem> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mImageView = null;
      target.mTextView = null;
    }
  }
}
