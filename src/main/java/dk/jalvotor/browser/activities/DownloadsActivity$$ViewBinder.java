/*
 * Binds the downloads screen's views to the fields of a DownloadsActivity and routes taps on its
 * show-all button to the activity's handler. bind looks each view up by id in the source, casts it
 * to the field's type and stores it on the target. It then returns an InnerUnbinder that keeps the
 * target and the button view. Its unbind method nulls those fields and detaches the click
 * listener, and a second unbind throws.
 */
package dk.jalvotor.browser.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.fl.ShowDownloadedFilesCategoryView;
import dk.jalvotor.browser.ui.widget.BackHeaderView;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class DownloadsActivity$$ViewBinder<T extends DownloadsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView and castView get a text that names the field, so a missing id or a wrong
    // view type reports which binding failed.
    view = finder.findRequiredView(source, R.id.ListViewRunning, "field 'listViewRunning'");
    target.listViewRunning = (ListView) finder.castView(view, R.id.ListViewRunning, "field 'listViewRunning'");
    view = finder.findRequiredView(source, R.id.ListViewAll, "field 'listViewAll'");
    target.listViewAll = (ListView) finder.castView(view, R.id.ListViewAll, "field 'listViewAll'");
    view = finder.findRequiredView(source, R.id.BackHeader, "field 'mBackHeader'");
    target.mBackHeader = (BackHeaderView) finder.castView(view, R.id.BackHeader, "field 'mBackHeader'");
    view = finder.findRequiredView(source, R.id.TextViewNoRunningDownloads, "field 'mTextViewNoRunningDownloads'");
    target.mTextViewNoRunningDownloads = (CustomTextView) finder.castView(view, R.id.TextViewNoRunningDownloads, "field 'mTextViewNoRunningDownloads'");
    view = finder.findRequiredView(source, R.id.TextViewNoAllDownloads, "field 'mTextViewNoAllDownloads'");
    target.mTextViewNoAllDownloads = (CustomTextView) finder.castView(view, R.id.TextViewNoAllDownloads, "field 'mTextViewNoAllDownloads'");
    view = finder.findRequiredView(source, R.id.ShowAllDownloadsButton, "field 'mShowAllDownloadsButton' and method 'onShowAllDownloadsButtonClick'");
    target.mShowAllDownloadsButton = (LinearLayout) finder.castView(view, R.id.ShowAllDownloadsButton, "field 'mShowAllDownloadsButton'");
    // Kept on the unbinder so unbind can clear this view's click listener without going through
    // the target's field.
    unbinder.showAllDownloadsButtonView = view;
    // The debouncing listener drops a tap that comes in while an earlier tap is still being
    // handled, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowAllDownloadsButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ShowDownloadedFilesCategory, "field 'showDownloadedFilesCategory'");
    target.showDownloadedFilesCategory = (ShowDownloadedFilesCategoryView) finder.castView(view, R.id.ShowDownloadedFilesCategory, "field 'showDownloadedFilesCategory'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends dk.jalvotor.browser.activities.DownloadsActivity> implements Unbinder {
    private T target;

    View showAllDownloadsButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the clearing pass makes any later call throw instead of touching the
     * activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listViewRunning = null;
      target.listViewAll = null;
      target.mBackHeader = null;
      target.mTextViewNoRunningDownloads = null;
      target.mTextViewNoAllDownloads = null;
      // The listener is removed from the stored view before the field is nulled, so the activity
      // is no longer called from that view.
      showAllDownloadsButtonView.setOnClickListener(null);
      target.mShowAllDownloadsButton = null;
      target.showDownloadedFilesCategory = null;
    }
  }
}
