/*
 * Binds TopBar's URL bar and background fields through ButterKnife and routes clicks on the
 * ReloadButton view to onReloadOrStopButtonClick. The returned InnerUnbinder remembers the reload
 * button, so unbind can both detach its click listener and null the fields. unbind may run only
 * once; a second call throws.
 */
package dk.jalvotor.browser.ui.top;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.ui.top.urlbar.UrlBar;
import dk.jalvotor.browser.ui.top.widget.ReloadOrStopButton;

public class TopBar$$ViewBinder<T extends TopBar> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.UrlBar, "field 'mUrlBar'");
    target.mUrlBar = (UrlBar) finder.castView(view, R.id.UrlBar, "field 'mUrlBar'");
    view = (View) finder.findRequiredView(source, R.id.TopBarBackground, "field 'mTopBarBackground'");
    target.mTopBarBackground = (LinearLayout) finder.castView(view, R.id.TopBarBackground, "field 'mTopBarBackground'");
    view = (View) finder.findRequiredView(source, R.id.ReloadButton, "method 'onReloadOrStopButtonClick'");
    unbinder.reloadButtonView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks. castParam casts the
    // clicked view to ReloadOrStopButton, so the view with the ReloadButton id must be that widget
    // type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReloadOrStopButtonClick((ReloadOrStopButton) finder.castParam(p0, "doClick", 0, "onReloadOrStopButtonClick", 0));
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TopBar> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can remove the click listener installed in bind; TopBar itself has
     * no field for this button.
     */
    View reloadButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mUrlBar = null;
      target.mTopBarBackground = null;

      // Removing the listener drops the reference that the anonymous listener holds to the target.
      reloadButtonView.setOnClickListener(null);
    }
  }
}
