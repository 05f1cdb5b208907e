/*
 * Binds BackHeaderView's image, text and wrapper fields to views found in the given source. It
 * sends clicks on both the image and the text to the same _onBackClick handler. The returned
 * unbinder keeps the two clicked views so it can detach their listeners later.
 */
package dk.jalvotor.browser.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class BackHeaderView$$ViewBinder<T extends BackHeaderView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is missing, ButterKnife's findRequiredView throws an IllegalStateException that
    // includes this description, so a layout without the view fails at bind time.
    view = finder.findRequiredView(source, R.id.ImageView, "field 'imageView' and method '_onBackClick'");
    target.imageView = finder.castView(view, R.id.ImageView, "field 'imageView'");
    unbinder.imageClickView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // looper, so a quick double tap reaches _onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._onBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.TextView, "field 'textView' and method '_onBackClick'");
    target.textView = finder.castView(view, R.id.TextView, "field 'textView'");
    unbinder.textClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target._onBackClick(p0);
      }
    });
    // The wrapper gets no click binding, so the unbinder needs no reference to it.
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BackHeaderView> implements Unbinder {
    private T target;

    View imageClickView;

    View textClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are cleared, so a detached view no longer calls into
     * the view it was bound to.
     */
    protected void unbind(T target) {
      imageClickView.setOnClickListener(null);
      target.imageView = null;

      textClickView.setOnClickListener(null);
      target.textView = null;

      target.mWrapper = null;
    }
  }
}
