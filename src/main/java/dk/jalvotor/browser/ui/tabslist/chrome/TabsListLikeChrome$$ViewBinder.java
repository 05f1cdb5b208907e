/*
 * Binds the tab strip's RecyclerView and new-tab button from the views found in source, and routes
 * button clicks to onNewTabButtonClick through a debouncing listener. bind returns an
 * InnerUnbinder that keeps the button view. A later unbind can then detach the click listener and
 * clear both fields, and a second unbind is rejected.
 */
package dk.jalvotor.browser.ui.tabslist.chrome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;

public class TabsListLikeChrome$$ViewBinder<T extends dk.jalvotor.browser.ui.tabslist.chrome.TabsListLikeChrome>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        dk.jalvotor.browser.ui.tabslist.chrome.TabsListLikeChrome$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
        // The description names both the field and the click method because this one view serves
        // both; it feeds the error message if the view cannot be found.
        view = finder.findRequiredView(source, R.id.NewTabButton, "field 'mNewTabButton' and method 'onNewTabButtonClick'");
        target.mNewTabButton = (ImageButton) finder.castView(view, R.id.NewTabButton, "field 'mNewTabButton'");
        // At this point `view` holds the button, not the RecyclerView, and the unbinder needs the
        // button to remove its listener later.
        unbinder.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewTabButtonClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends dk.jalvotor.browser.ui.tabslist.chrome.TabsListLikeChrome> implements Unbinder {
        private T target;

        View view;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled only after the fields are reset, so a repeat call finds null here
            // and throws instead of touching released views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mRecyclerView = null;

            view.setOnClickListener(null);
            target.mNewTabButton = null;
        }
    }
}
