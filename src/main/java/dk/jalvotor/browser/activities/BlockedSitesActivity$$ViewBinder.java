/*
 * Binds the views of a BlockedSitesActivity layout to its fields for ButterKnife and returns an
 * unbinder that clears them again. bind looks up each view by id as required, casts it to the
 * field's type and assigns it. The placeholder is assigned without a cast because its field is a
 * plain View. The returned InnerUnbinder holds the same target and nulls the same four fields, so
 * the fields set in bind and cleared in unbind must change together.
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

public class BlockedSitesActivity$$ViewBinder<T extends dk.jalvotor.browser.activities.BlockedSitesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    BlockedSitesActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.BackHeader, "field 'mBackHeader'");
    target.mBackHeader = finder.castView(view, R.id.BackHeader, "field 'mBackHeader'");
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.EditText, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.EditText, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.NoDataToSee, "field 'mNoDataToSee'");
    target.mNoDataToSee = view;
    return unbinder;
  }

  protected BlockedSitesActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new BlockedSitesActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends dk.jalvotor.browser.activities.BlockedSitesActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call finds the target already cleared and throws, so each binding can be
      // released only once.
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
