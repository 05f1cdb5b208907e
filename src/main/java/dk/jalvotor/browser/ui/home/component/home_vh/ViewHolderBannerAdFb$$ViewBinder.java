/*
 * Wires the image and text child views of a ViewHolderBannerAdFb row into its package-visible
 * fields, then hands back an Unbinder that clears them again.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.home.widget.CustomHomeViewTextView;

public class ViewHolderBannerAdFb$$ViewBinder<T extends ViewHolderBannerAdFb> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails when the id is absent from the row, and the quoted field name labels
    // that failure; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ImageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ImageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.TextView, "field 'textView'");
    target.textView = finder.castView(view, R.id.TextView, "field 'textView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ViewHolderBannerAdFb> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds the target already null and throws, so bindings are cleared at
      // most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
      target.textView = null;
    }
  }
}
