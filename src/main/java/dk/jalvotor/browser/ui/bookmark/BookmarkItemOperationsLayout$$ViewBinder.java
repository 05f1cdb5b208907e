/*
 * Binds the bookmark item form's views into a BookmarkItemOperationsLayout. Each of the four views
 * is looked up by id and cast into the target's field. The location field and the add button also
 * get debounced click listeners that forward to the target's handlers. The returned InnerUnbinder
 * keeps the two clicked views so unbinding can detach their listeners and null all four fields. It
 * works once; a second call throws.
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

public class BookmarkItemOperationsLayout$$ViewBinder<T extends BookmarkItemOperationsLayout> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the views that get listeners can be recorded on it while
    // binding proceeds.
    InnerUnbinder<T> innerUnbinder = createUnbinder(target);
    View view;
    // The name and URL fields get no listener, so unbinding only nulls them.
    view = (View) finder.findRequiredView(source, R.id.ItemNameEditText, "field 'mItemNameEditText'");
    target.mItemNameEditText = (CustomEditText) finder.castView(view, R.id.ItemNameEditText, "field 'mItemNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.ItemUrlEditText, "field 'mItemUrlEditText'");
    target.mItemUrlEditText = (CustomEditText) finder.castView(view, R.id.ItemUrlEditText, "field 'mItemUrlEditText'");
    view = (View) finder.findRequiredView(source, R.id.LocationEditText, "field 'mLocationEditText' and method 'onLocationEditTextClick'");
    target.mLocationEditText = (CustomEditText) finder.castView(view, R.id.LocationEditText, "field 'mLocationEditText'");
    // The view is kept on the unbinder so its listener can be removed after the target field is
    // nulled.
    innerUnbinder.locationEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationEditTextClick(finder.<CustomEditText>castParam(p0, "doClick", 0, "onLocationEditTextClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.AddButton, "field 'mAddButton' and method 'onAddButtonClick'");
    target.mAddButton = (CustomButton) finder.castView(view, R.id.AddButton, "field 'mAddButton'");
    innerUnbinder.addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a CustomButton before passing it to
        // onAddButtonClick.
        target.onAddButtonClick(finder.<CustomButton>castParam(p0, "doClick", 0, "onAddButtonClick", 0));
      }
    });
    return innerUnbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkItemOperationsLayout> implements Unbinder {
    private T target;

    View locationEditTextView;

    View addButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws instead of clearing
      // views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mItemNameEditText = null;
      target.mItemUrlEditText = null;

      // Listeners are removed through the stored views, since the target fields are nulled right
      // after.
      locationEditTextView.setOnClickListener(null);
      target.mLocationEditText = null;

      addButtonView.setOnClickListener(null);
      target.mAddButton = null;
    }
  }
}
