/*
 * Wires SuggestionList's two view fields to the views with ids ListView and
 * SuggestionListBackground through ButterKnife, and returns an unbinder that later nulls them.
 * bind looks up each view as required and casts it to the field's type. InnerUnbinder holds the
 * target until unbind, which may run only once.
 */
package dk.jalvotor.browser.ui.top;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class SuggestionList$$ViewBinder<T extends SuggestionList> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the
    // inflated layout must contain both ids.
    view = (View) finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.ListView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.SuggestionListBackground, "field 'mSuggestionListBackground'");
    target.mSuggestionListBackground = (LinearLayout) finder.castView(view, R.id.SuggestionListBackground, "field 'mSuggestionListBackground'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SuggestionList> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of silently
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mListView = null;
      target.mSuggestionListBackground = null;
    }
  }
}
