/*
 * Binds the three views of a BottomMenuItem by id onto its fields and returns an unbinder that
 * nulls them again. bind creates the unbinder first, then looks up each required view and casts it
 * to the type of the field it fills. The unbinder holds the target until its single unbind call.
 */
package dk.jalvotor.browser.ui.bottom.bottommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class BottomMenuItem$$ViewBinder<T extends BottomMenuItem> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name only labels the lookup; the id decides which view is found.
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.ImageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.ImageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.TextView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.TextView, "field 'mTextView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BottomMenuItem> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mWrapper = null;
      target.mImageView = null;
      target.mTextView = null;
    }
  }
}
