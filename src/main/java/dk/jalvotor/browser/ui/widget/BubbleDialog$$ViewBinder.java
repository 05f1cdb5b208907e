/*
 * Binds BubbleDialog's text, close image and wrapper fields to views found in the source. Taps on
 * the close image go to onCloseImageViewClick and taps on the wrapper go to onWrapperClick. The
 * returned unbinder keeps those two clicked views so it can remove their listeners later.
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

public class BubbleDialog$$ViewBinder<T extends BubbleDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The text view gets no click binding, so the unbinder only clears its field.
    view = finder.findRequiredView(source, R.id.TextView, "field 'textView'");
    target.textView = finder.castView(view, R.id.TextView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.CloseImageView, "field 'closeImageView' and method 'onCloseImageViewClick'");
    target.closeImageView = finder.castView(view, R.id.CloseImageView, "field 'closeImageView'");
    unbinder.closeImageClickView = view;
    // The debouncing listener drops repeat taps until the main looper re-enables it, so a double
    // tap runs the close handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImageViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'wrapper' and method 'onWrapperClick'");
    target.wrapper = finder.castView(view, R.id.Wrapper, "field 'wrapper'");
    unbinder.wrapperClickView = view;
    // This tap runs BubbleDialog's stored action, so debouncing also stops that action from firing
    // twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrapperClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BubbleDialog> implements Unbinder {
    private T target;

    View closeImageClickView;

    View wrapperClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once bindings are cleared, target is null, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is set to null before its field is cleared, so the detached views stop calling
     * into the bubble.
     */
    protected void unbind(T target) {
      target.textView = null;

      closeImageClickView.setOnClickListener(null);
      target.closeImageView = null;

      wrapperClickView.setOnClickListener(null);
      target.wrapper = null;
    }
  }
}
