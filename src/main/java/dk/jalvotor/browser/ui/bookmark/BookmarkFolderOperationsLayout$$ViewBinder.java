/*
 * Binds the folder form's views into a BookmarkFolderOperationsLayout. Each view is looked up by
 * id, cast into the target's field, and the location field and add button get debounced click
 * listeners that call the target's handlers. The returned InnerUnbinder keeps those two views so
 * that unbinding can detach their listeners and null every bound field. Unbinding works once; a
 * second call throws.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.top.CustomEditText;
import dk.jalvotor.browser.ui.widget.CustomButton;

public class BookmarkFolderOperationsLayout$$ViewBinder<T extends BookmarkFolderOperationsLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it while
    // binding proceeds.
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.FolderNameEditText, "field 'mFolderNameEditText'");
    target.mFolderNameEditText = (CustomEditText) finder.castView(view, R.id.FolderNameEditText, "field 'mFolderNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.LocationEditText, "field 'mLocationEditText' and method 'onLocationEditTextClick'");
    target.mLocationEditText = (CustomEditText) finder.castView(view, R.id.LocationEditText, "field 'mLocationEditText'");
    // The view is stored on the unbinder so its listener can still be removed after the target's
    // field has been nulled.
    innerUnbinder.locationEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a CustomEditText before it is handed to the
        // target's handler.
        target.onLocationEditTextClick(finder.<CustomEditText>castParam(p0, "doClick", 0, "onLocationEditTextClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.AddButton, "field 'mAddButton' and method 'onAddFolderButtonClick'");
    target.mAddButton = (CustomButton) finder.castView(view, R.id.AddButton, "field 'mAddButton'");
    innerUnbinder.addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFolderButtonClick(finder.<CustomButton>castParam(p0, "doClick", 0, "onAddFolderButtonClick", 0));
      }
    });
    return innerUnbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkFolderOperationsLayout> implements Unbinder {
    private T target;

    View locationEditTextView;

    View addButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of touching
      // views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mFolderNameEditText = null;

      // Listeners are cleared through the stored views, because the target fields are nulled on
      // the following lines.
      locationEditTextView.setOnClickListener(null);
      target.mLocationEditText = null;

      addButtonView.setOnClickListener(null);
      target.mAddButton = null;
    }
  }
}
