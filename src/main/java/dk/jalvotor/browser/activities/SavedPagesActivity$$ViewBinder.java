/*
 * Binds SavedPagesActivity's view fields from its layout and clears them again, in the form Butter
 * Knife generates. bind looks up each required view by id and, where the field is narrower than
 * View, casts it to the field's type. It returns an InnerUnbinder that holds the target. That
 * unbinder's unbind nulls the same four fields once; a second call throws because the target
 * reference is already gone.
 */
package dk.jalvotor.browser.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.EndlessListView;

public class SavedPagesActivity$$ViewBinder<T extends SavedPagesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.BackHeader, "field 'mBackHeader'");
    target.mBackHeader = finder.castView(view, R.id.BackHeader, "field 'mBackHeader'");
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.EditText, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.EditText, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.NoDataToSee, "field 'mNoDataToSee'");
    // mNoDataToSee is declared as a plain View, so no cast is needed.
    target.mNoDataToSee = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SavedPagesActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice; target is set to null only after the fields have been
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBackHeader = null;
      target.mListView = null;
      target.mSearchEditText = null;
      target.mNoDataToSee = null;
    }
  }
}
