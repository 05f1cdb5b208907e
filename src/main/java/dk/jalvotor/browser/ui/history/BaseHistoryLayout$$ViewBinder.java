/*
 * Binds BaseHistoryLayout's seven view fields by looking up each id in the source view tree and
 * casting the result to the field's type. It also sends clicks on the delete-all image to
 * onDeleteAllClick through a debouncing listener. bind returns an InnerUnbinder that keeps the
 * target and the clickable view. Its unbind nulls every field and removes the click listener, and
 * a second unbind throws IllegalStateException.
 */
package dk.jalvotor.browser.ui.history;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.EndlessListView;

public class BaseHistoryLayout$$ViewBinder<T extends BaseHistoryLayout> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and for the delete image also the method, so a
    // missing view can be reported by name.
    view = finder.findRequiredView(source, R.id.BackHeader, "field 'mBackHeader'");
    target.mBackHeader = finder.castView(view, R.id.BackHeader, "field 'mBackHeader'");
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.EditText, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.EditText, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.NoDataToSee, "field 'mNoDataToSee'");
    // The field is declared as plain View, so no cast is needed.
    target.mNoDataToSee = view;
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.BottomWrapper, "field 'mBottomWrapper'");
    target.mBottomWrapper = finder.castView(view, R.id.BottomWrapper, "field 'mBottomWrapper'");
    view = finder.findRequiredView(source, R.id.DeleteAlImageView, "field 'mDeleteAlImageView' and method 'onDeleteAllClick'");
    target.mDeleteAlImageView = finder.castView(view, R.id.DeleteAlImageView, "field 'mDeleteAlImageView'");
    // The unbinder keeps its own reference to this view, so unbind can remove the listener without
    // going through the target's field.
    unbinder.deleteAlImageView = view;
    // DebouncingOnClickListener calls doClick only for the first of several clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder subclass that also clears its own extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseHistoryLayout> implements Unbinder {
    private T target;

    View deleteAlImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, and it nulls target after clearing, so any later call hits the null check and throws
     * instead of unbinding twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBackHeader = null;
      target.mListView = null;
      target.mSearchEditText = null;
      target.mNoDataToSee = null;
      target.mWrapper = null;
      target.mBottomWrapper = null;
      // The listener is removed before the field is nulled, so the view no longer calls into the
      // cleared target.
      deleteAlImageView.setOnClickListener(null);
      target.mDeleteAlImageView = null;
    }
  }
}
