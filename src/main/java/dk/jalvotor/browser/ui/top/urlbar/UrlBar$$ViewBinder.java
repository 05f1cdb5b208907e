/*
 * Wires a UrlBar to the views inside it. bind looks up each required view in the source by
 * resource id and casts it into the matching field of the target. For the seven views that have
 * click handlers, it also installs a debouncing click listener that forwards to the target's
 * handler and records the view in an InnerUnbinder, which bind returns. Calling unbind on that
 * object detaches those listeners and nulls every bound field; a second call throws, so each
 * binding is released at most once.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.top.widget.GoOrCancelButton;
import dk.jalvotor.browser.ui.top.widget.ReloadOrStopButton;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class UrlBar$$ViewBinder<T extends UrlBar> implements ViewBinder<T> {
    /**
     * The description string passed with each lookup names the field and, when there is one, the
     * handler. The required-view lookup puts that string in the error it raises when the id is
     * missing from the source.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each listener-bearing view can be recorded in it as
        // soon as that view is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.UrlEditText, "field 'mUrlEditText' and method 'onEditTextClick'");
        target.mUrlEditText = (EditText) finder.castView(view, R.id.UrlEditText, "field 'mUrlEditText'");
        unbinder.urlEditTextView = view;
        // The debouncing listener collapses clicks arriving in quick succession into one call, so
        // a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // castParam casts the clicked view to the handler's declared parameter type,
                // EditText here. Its extra arguments name the listener method and the handler for
                // the error raised if the cast fails.
                target.onEditTextClick((EditText) finder.castParam(p0, "doClick", 0, "onEditTextClick", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.GoOrCancelButton, "field 'mGoOrCancelButton' and method 'onGoOrCancelClick'");
        target.mGoOrCancelButton = (GoOrCancelButton) finder.castView(view, R.id.GoOrCancelButton, "field 'mGoOrCancelButton'");
        unbinder.goOrCancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onGoOrCancelClick((GoOrCancelButton) finder.castParam(p0, "doClick", 0, "onGoOrCancelClick", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.RemoveEditTextContent, "field 'mRemoveEditTextContent' and method 'onRemoveEditTextContentClick'");
        target.mRemoveEditTextContent = (ImageView) finder.castView(view, R.id.RemoveEditTextContent, "field 'mRemoveEditTextContent'");
        unbinder.removeEditTextContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRemoveEditTextContentClick((ImageView) finder.castParam(p0, "doClick", 0, "onRemoveEditTextContentClick", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ShowUrlBarMenuIcon, "field 'mShowUrlBarMenuIcon' and method 'onShowUrlBarMenuIconClick'");
        target.mShowUrlBarMenuIcon = (ImageButton) finder.castView(view, R.id.ShowUrlBarMenuIcon, "field 'mShowUrlBarMenuIcon'");
        unbinder.showUrlBarMenuIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // No cast is needed because onShowUrlBarMenuIconClick takes a plain View;
                // onShowHomeClick below is handled the same way.
                target.onShowUrlBarMenuIconClick(p0);
            }
        });
        // These four views, and the tab count text further down, only fill fields and get no
        // listener, so the unbinder keeps no reference to them.
        target.mUrlBarBackground = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.UrlBarBackground, "field 'mUrlBarBackground'"), R.id.UrlBarBackground, "field 'mUrlBarBackground'");
        target.mReloadOrStopButton = (ReloadOrStopButton) finder.castView((View) finder.findRequiredView(source, R.id.ReloadButton, "field 'mReloadOrStopButton'"), R.id.ReloadButton, "field 'mReloadOrStopButton'");
        target.mHttpsIcon = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.HttpsIcon, "field 'mHttpsIcon'"), R.id.HttpsIcon, "field 'mHttpsIcon'");
        target.mShowTabsListButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ShowTabsListButton, "field 'mShowTabsListButton'"), R.id.ShowTabsListButton, "field 'mShowTabsListButton'");
        view = (View) finder.findRequiredView(source, R.id.ShowHomeButton, "field 'mShowHomeButton' and method 'onShowHomeClick'");
        target.mShowHomeButton = (ImageView) finder.castView(view, R.id.ShowHomeButton, "field 'mShowHomeButton'");
        unbinder.showHomeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onShowHomeClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ShowMenuButton, "field 'mShowMenuButton' and method 'onShowMenuClick'");
        target.mShowMenuButton = (ImageView) finder.castView(view, R.id.ShowMenuButton, "field 'mShowMenuButton'");
        unbinder.showMenuButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onShowMenuClick((ImageView) finder.castParam(p0, "doClick", 0, "onShowMenuClick", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ShowTabsListButtonWrapper, "field 'mShowTabsListButtonWrapper' and method 'onShowTabsListWrapperClick'");
        target.mShowTabsListButtonWrapper = (RelativeLayout) finder.castView(view, R.id.ShowTabsListButtonWrapper, "field 'mShowTabsListButtonWrapper'");
        unbinder.showTabsListButtonWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onShowTabsListWrapperClick((RelativeLayout) finder.castParam(p0, "doClick", 0, "onShowTabsListWrapperClick", 0));
            }
        });
        target.mTabsCountTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.TabsCountTextView, "field 'mTabsCountTextView'"), R.id.TabsCountTextView, "field 'mTabsCountTextView'");
        // The caller keeps this unbinder to release the bindings later.
        return unbinder;
    }

    /**
     * A protected factory, so a subclass binder can return an unbinder that also clears bindings
     * of its own.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UrlBar> implements Unbinder {
        /**
         * Each field holds a view whose click listener unbind must clear. Only bind assigns them,
         * so unbind relies on bind having filled every one.
         */
        View urlEditTextView;
        View goOrCancelButtonView;
        View removeEditTextContentView;
        View showUrlBarMenuIconView;
        View showHomeButtonView;
        View showMenuButtonView;
        View showTabsListButtonWrapperView;

        /**
         * Non-null until the first unbind; setting it to null is how a repeated call is detected.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the guard and the nulling of target always wrap the overridable unbind(T).
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Each listener is cleared before its matching field is nulled, so those views stop
         * calling into the target. Fields that have no listener are simply nulled.
         */
        protected void unbind(T target) {
            urlEditTextView.setOnClickListener(null);
            target.mUrlEditText = null;
            goOrCancelButtonView.setOnClickListener(null);
            target.mGoOrCancelButton = null;
            removeEditTextContentView.setOnClickListener(null);
            target.mRemoveEditTextContent = null;
            showUrlBarMenuIconView.setOnClickListener(null);
            target.mShowUrlBarMenuIcon = null;
            target.mUrlBarBackground = null;
            target.mReloadOrStopButton = null;
            target.mHttpsIcon = null;
            target.mShowTabsListButton = null;
            showHomeButtonView.setOnClickListener(null);
            target.mShowHomeButton = null;
            showMenuButtonView.setOnClickListener(null);
            target.mShowMenuButton = null;
            showTabsListButtonWrapperView.setOnClickListener(null);
            target.mShowTabsListButtonWrapper = null;
            target.mTabsCountTextView = null;
        }
    }
}
