/*
 * Binds the title text, image and wrapper views of a ViewHolderRateUs row to its public fields,
 * then returns an Unbinder that sets all three back to null.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class ViewHolderRateUs$$ViewBinder<T extends ViewHolderRateUs> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Each required lookup fails at once if its id is missing from the row, and the quoted field
    // name appears in that failure.
    view = finder.findRequiredView(source, R.id.TextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.TextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.ImageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ImageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'wrapper'");
    target.wrapper = finder.castView(view, R.id.Wrapper, "field 'wrapper'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ViewHolderRateUs> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target reference is dropped, so the holder is no longer held
      // here and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.imageView = null;
      target.wrapper = null;
    }
  }
}
