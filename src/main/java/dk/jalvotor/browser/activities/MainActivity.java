/*
 * Hosts the browser's main screen and hands most lifecycle, input and result callbacks to one
 * UIController, which it creates in onCreate. onCreate reads CPM settings to decide on full
 * screen, sets the layout and requests manifest permissions. It also installs a layout listener
 * that infers whether the soft keyboard is showing from the visible frame height. Key, back,
 * new-intent, configuration and activity-result events go to the controller, and the default
 * activity behaviour runs only where the controller declines or super is called explicitly. Text
 * selection in the web view is tracked by injected JavaScript, and a custom action-mode menu acts
 * on the selected text.
 */
package dk.jalvotor.browser.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.Analytics;
import dk.jalvotor.browser.managers.CPM;
import dk.jalvotor.browser.managers.perm.PermissionsManager;
import dk.jalvotor.browser.managers.perm.PermissionsResultAction;
import dk.jalvotor.browser.utils.Utils;

public class MainActivity extends BaseActivity {
    private UIController uiController;
    /**
     * Last keyboard state reported to the controller, so onKeyboardOpen and onKeyboardHidden fire
     * once per change rather than on every layout pass.
     */
    private boolean isKeyboardOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        _permissionCheck();

        CPM cpm = new CPM(this);

        // Either setting turns on full screen. Android requires the window feature to be requested
        // before setContentView below.
        if (cpm.isFullScreen() || "bottom_and_top_full_screen".equals(cpm.getBottomAndTopBarVisibilityOption())) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);

        final ViewGroup rootLayout = (ViewGroup) findViewById(R.id.RootLayout);

        Analytics.logScreen(this, "main");

        uiController = new UIController(this);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootLayout.getWindowVisibleDisplayFrame(r);

                // Height of the root view that lies below the visible frame, which is where the
                // soft keyboard sits. Example: a root height of 2000 and an r.bottom of 1200 give
                // 800, above the threshold of 300 (15% of 2000), so the keyboard counts as open; a
                // difference of 100 would count as closed.
                int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom);

                if (heightDiff > rootLayout.getRootView().getHeight() * 0.15) {
                    if (!isKeyboardOpen) {
                        // Keyboard is opened
                        isKeyboardOpen = true;
                        uiController.onKeyboardOpen();
                    }
                } else {
                    if (isKeyboardOpen) {
                        isKeyboardOpen = false;
                        // Keyboard is closed
                        uiController.onKeyboardHidden();
                    }
                }
            }
        });
    }

    private void _permissionCheck() {

        // Asks for every manifest permission that is not yet granted. The results come back
        // through onRequestPermissionsResult, which passes them to PermissionsManager so that this
        // action's callbacks run; a denial shows a toast and nothing more.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {

            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

                uiController.toast(getString(R.string.permission_denied));
            }
        });
    }

    public UIController getUiController() {

        return uiController;
    }

    @Override
    public void onBackPressed() {

        // The controller returns true when it has consumed the back press; only otherwise does the
        // default behaviour run, which finishes the activity.
        if (!uiController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

        uiController.onStart();
    }

    @Override
    protected void onPause() {

        super.onPause();

        uiController.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        uiController.onResume();
    }

    @Override
    protected void onDestroy() {

        // The controller is torn down before super.onDestroy, and in onStop it is likewise stopped
        // before super.
        uiController.onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        uiController.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a non-empty data string are handed on. The stored intent is then
        // replaced with null, so later getIntent calls return null instead of this intent.
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            uiController.onNewIntent(intent);
            setIntent(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super is not called here, so the controller decides what happens; superOnActivityResult
        // lets callers reach the base implementation.
        uiController.onActivityResult(requestCode, resultCode, intent);
    }

    public void superOnActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        uiController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Lets PermissionsManager deliver onGranted or onDenied to the action that
        // _permissionCheck registered.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware menu key opens the same menu as the bottom bar's menu button, and the event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            uiController.onBottomBarEvent(R.id.BottomBarMenu);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onActionModeStarted(ActionMode mode) {

        // Installs a selectionchange handler in the page that pushes each new selection to
        // window.AON_SELECTION.onTextSelectionFetch. The next line then pushes the current
        // selection once, because the handler reports only later changes.
        uiController.getTab().getWebView().loadUrl("javascript:document.onselectionchange = function() {"
                + "window.AON_SELECTION.onTextSelectionFetch(window.getSelection().toString());"
                + "}");
        uiController.getTab().getWebView().loadUrl("javascript:window.AON_SELECTION.onTextSelectionFetch(window.getSelection().toString());");

        // Only a mode that starts while none is active gets its menu replaced with the
        // text-selection menu. onActionModeFinished clears mActionMode, so the next selection is
        // handled again.
        if (mActionMode == null) {
            mActionMode = mode;
            Menu menu = mode.getMenu();
            menu.clear();
            mode.getMenuInflater().inflate(R.menu.webview_select_text_top_menu, menu);
        }
        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        mActionMode = null;
        super.onActionModeFinished(mode);
    }

    private ActionMode mActionMode = null;

    public void contextMenuItemClick(MenuItem item) {

        // Selection text last stored on the current tab's jsSelectionInterface. It is read once
        // and used by every branch below.
        String txt = uiController.getTab().jsSelectionInterface.lastSelectedText;
        uiController.Log("contextMenuItemClick, selection: " + txt);

        switch (item.getItemId()) {
            case R.id.menu_copy: {
                Utils.copyToClipboard(this, txt);
                break;
            }
            case R.id.menu_google: {
                uiController.onSearchEvent(txt);
                break;
            }
            case R.id.menu_yt: {
                // Uri.encode percent-escapes the text, so "a b" becomes "a%20b" in the query.
                uiController.loadUrl("https://www.youtube.com/results?search_query=" + Uri.encode(txt), true);
                break;
            }
        }
        // The action mode is closed after any item, including ids that match no case above, which
        // removes the selection menu.
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

}
