/*
 * Connects a BaseBookmarkLayout's annotated fields and click handlers to the views in its inflated
 * layout, and returns an unbinder that releases them again. bind looks up each view by resource
 * id, casts it to the field's type and assigns it to the target. For the four clickable views it
 * also installs a listener that forwards to the target's handler and keeps the view in the
 * unbinder. unbind later detaches those listeners and nulls every field, and it can run only once
 * per bind.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class BaseBookmarkLayout$$ViewBinder<T extends BaseBookmarkLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as the view is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, using the description string in its message, when the id is absent
    // from source. Every view here is therefore mandatory in the layout.
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.TextViewFolderName, "field 'mTextViewFolderName' and method 'onTextViewFolderName'");
    target.mTextViewFolderName = finder.castView(view, R.id.TextViewFolderName, "field 'mTextViewFolderName'");
    // Keeping this view lets unbind clear its click listener even after the target's field has
    // been nulled.
    unbinder.folderNameView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          // castParam casts the clicked view to the handler's declared parameter type, TextView
          // here and ImageView for the back button. The description strings are used only in the
          // error raised if the cast fails.
          target.onTextViewFolderName(finder.<TextView>castParam(view, "doClick", 0, "onTextViewFolderName", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ShowAddFolderLayout, "field 'mAddFolderButton' and method 'onShowAddFolderLayoutClick'");
    target.mAddFolderButton = finder.castView(view, R.id.ShowAddFolderLayout, "field 'mAddFolderButton'");
    unbinder.addFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onShowAddFolderLayoutClick(finder.<TextView>castParam(view, "doClick", 0, "onShowAddFolderLayoutClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.Wrapper, "field 'mWrapper'");
    target.mWrapper = finder.castView(view, R.id.Wrapper, "field 'mWrapper'");
    view = finder.findRequiredView(source, R.id.TopWrapper, "field 'mTopWrapper'");
    target.mTopWrapper = finder.castView(view, R.id.TopWrapper, "field 'mTopWrapper'");
    view = finder.findRequiredView(source, R.id.BackButton, "field 'mBackButton' and method 'onBackButtonClick'");
    target.mBackButton = finder.castView(view, R.id.BackButton, "field 'mBackButton'");
    unbinder.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
          target.onBackButtonClick(finder.<ImageView>castParam(view, "doClick", 0, "onBackButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.NoDataTextView, "field 'mNoDataTextView'");
    target.mNoDataTextView = finder.castView(view, R.id.NoDataTextView, "field 'mNoDataTextView'");
    view = finder.findRequiredView(source, R.id.BookmarkFolderOperationsLayout, "field 'mBookmarkFolderOperationsLayout'");
    target.mBookmarkFolderOperationsLayout = finder.castView(view, R.id.BookmarkFolderOperationsLayout, "field 'mBookmarkFolderOperationsLayout'");
    view = finder.findRequiredView(source, R.id.BookmarkItemOperationsLayout, "field 'mBookmarkItemOperationsLayout'");
    target.mBookmarkItemOperationsLayout = finder.castView(view, R.id.BookmarkItemOperationsLayout, "field 'mBookmarkItemOperationsLayout'");
    view = finder.findRequiredView(source, R.id.BottomWrapper, "field 'mBottomWrapper'");
    target.mBottomWrapper = finder.castView(view, R.id.BottomWrapper, "field 'mBottomWrapper'");
    view = finder.findRequiredView(source, R.id.DeleteAlImageView, "field 'mDeleteAlImageView' and method 'onDeleteAllClick'");
    target.mDeleteAlImageView = finder.castView(view, R.id.DeleteAlImageView, "field 'mDeleteAlImageView'");
    unbinder.deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onDeleteAllClick takes a plain View, so no cast is needed.
        target.onDeleteAllClick(view);
      }
    });
    // The caller holds this unbinder and must call unbind to release the references it bound.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Remembers the target and the clickable views so their listeners and fields can be released
   * later. It is a protected static class so that a subclass binder can extend it through
   * createUnbinder.
   */
  protected static class InnerUnbinder<T extends BaseBookmarkLayout> implements Unbinder {
    private T target;

    View folderNameView;

    View addFolderView;

    View backButtonView;

    View deleteAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks that unbind has already run, so a second call fails instead of
      // dereferencing null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is cleared, because the stored view is still
     * reachable through this unbinder after the target's field is nulled.
     */
    protected void unbind(T target) {
      target.mListView = null;

      folderNameView.setOnClickListener(null);
      target.mTextViewFolderName = null;

      addFolderView.setOnClickListener(null);
      target.mAddFolderButton = null;
      target.mWrapper = null;
      target.mTopWrapper = null;

      backButtonView.setOnClickListener(null);
      target.mBackButton = null;
      target.mNoDataTextView = null;
      target.mBookmarkFolderOperationsLayout = null;
      target.mBookmarkItemOperationsLayout = null;
      target.mBottomWrapper = null;

      deleteAllView.setOnClickListener(null);
      target.mDeleteAlImageView = null;
    }
  }
}
