/*
 * Binds DownloadedFilesListActivity's list, back header and no-data text view to its fields for
 * ButterKnife and returns an unbinder for them. Each view is looked up by id as required and cast
 * to its field's type before it is assigned. InnerUnbinder keeps the target and nulls the same
 * three fields on unbind, so any field added to bind needs a matching line there.
 */
package dk.jalvotor.browser.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class DownloadedFilesListActivity$$ViewBinder<T extends dk.jalvotor.browser.activities.DownloadedFilesListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    DownloadedFilesListActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.ListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.BackHeader, "field 'backHeader'");
    target.backHeader = finder.castView(view, R.id.BackHeader, "field 'backHeader'");
    view = finder.findRequiredView(source, R.id.NoDataTextView, "field 'mNoDataTextView'");
    target.mNoDataTextView = finder.castView(view, R.id.NoDataTextView, "field 'mNoDataTextView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can supply its own unbinder that clears more fields.
   */
  protected DownloadedFilesListActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new DownloadedFilesListActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends dk.jalvotor.browser.activities.DownloadedFilesListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, since the target reference is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listView = null;
      target.backHeader = null;
      target.mNoDataTextView = null;
    }
  }
}
