/*
 * Binds HomeView's mWrapper and mRecyclerView to the views with ids Wrapper and RecyclerView found
 * in source, with findRequiredView failing if either view is missing. It returns an unbinder that
 * holds the target and nulls both fields on unbind; after the first unbind it drops the target, so
 * a second call throws IllegalStateException.
 */
package dk.jalvotor.browser.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class HomeView$$ViewBinder<T extends HomeView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that also clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HomeView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWrapper = null;
      target.mRecyclerView = null;
    }
  }
}
