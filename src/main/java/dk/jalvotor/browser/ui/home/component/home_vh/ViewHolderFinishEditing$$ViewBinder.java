/*
 * Binds the Wrapper layout of a ViewHolderFinishEditing row to its public wrapper field and
 * returns an Unbinder that nulls that field.
 */
package dk.jalvotor.browser.ui.home.component.home_vh;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class ViewHolderFinishEditing$$ViewBinder<T extends ViewHolderFinishEditing> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // A missing Wrapper id makes the lookup fail, naming field 'wrapper' in the message.
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'wrapper'");
    target.wrapper = finder.castView(view, R.id.Wrapper, "field 'wrapper'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ViewHolderFinishEditing> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice: after the first unbind the target is null, so a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.wrapper = null;
    }
  }
}
