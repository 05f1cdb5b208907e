/*
 * Binds the four category rows (apk, media, document and all) to the target's fields. Each row
 * gets a debouncing click listener that passes the clicked view to target.onCategoryClick. The
 * unbinder keeps its own reference to each of the four views. This lets unbind detach the
 * listeners independently of the target's fields, which it sets to null in the same pass. bind is
 * expected to run once before unbind. unbind can succeed only once per unbinder.
 */
package dk.jalvotor.browser.ui.fl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class ShowDownloadedFilesCategoryView$$ViewBinder<T extends ShowDownloadedFilesCategoryView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method, so a missing id is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemApk, "field 'itemApk' and method 'onCategoryClick'");
    target.itemApk = (ShowDownloadedFilesCategoryItemView) finder.castView(view, R.id.ShowDownloadedFilesCategoryItemApk, "field 'itemApk'");
    // Stored on the unbinder so unbind can remove this view's listener even after the target's
    // field has been cleared.
    unbinder.apkView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, and it hands the tapped
    // view to onCategoryClick, which then switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemMedia, "field 'itemMedia' and method 'onCategoryClick'");
    target.itemMedia = (ShowDownloadedFilesCategoryItemView) finder.castView(view, R.id.ShowDownloadedFilesCategoryItemMedia, "field 'itemMedia'");
    unbinder.mediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemDoc, "field 'itemDoc' and method 'onCategoryClick'");
    target.itemDoc = (ShowDownloadedFilesCategoryItemView) finder.castView(view, R.id.ShowDownloadedFilesCategoryItemDoc, "field 'itemDoc'");
    unbinder.docView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ShowDownloadedFilesCategoryItemAll, "field 'itemAll' and method 'onCategoryClick'");
    target.itemAll = (ShowDownloadedFilesCategoryItemView) finder.castView(view, R.id.ShowDownloadedFilesCategoryItemAll, "field 'itemAll'");
    unbinder.allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShowDownloadedFilesCategoryView> implements Unbinder {
    private T target;

    /**
     * These four view references belong to the unbinder and are used only to remove click
     * listeners during unbind.
     */
    View apkView;

    View mediaView;

    View docView;

    View allView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each row the listener is removed first and then the field is cleared, so no click can
     * reach a target whose fields are already null.
     */
    protected void unbind(T target) {
      apkView.setOnClickListener(null);
      target.itemApk = null;
      mediaView.setOnClickListener(null);
      target.itemMedia = null;
      docView.setOnClickListener(null);
      target.itemDoc = null;
      allView.setOnClickListener(null);
      target.itemAll = null;
    }
  }
}
