/*
 * Calls the tab's WebViewClient and WebChromeClient callbacks directly, as WebView would. It
 * checks the dialogs the browser shows and what it hands back to the page's handler, callback or
 * message. Cases cover HTTP sign-in, SSL errors, form resubmission, geolocation under the LOCATION
 * preference, and saving passwords posted through the AutoFillInterface bridge under
 * SAVE_PASSWORDS. A last case covers the file chooser. Handlers append to heard so tests can
 * assert the order of the answers.
 */
package dk.jalvotor.browser.managers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.MainScreen;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.js.interfaces.AutoFillInterface;
import dk.jalvotor.browser.models.AutoFillModel;
import dk.jalvotor.browser.ui.tab.Tab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static dk.jalvotor.browser.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dialogs a page asks for, as WebView reports the requests to the tab's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDialogsTest {

    private MainScreen s;
    private Tab page;
    private WebView view;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openPage() {
        s = new MainScreen();
        page = s.tab();
        visit(page, "http://page.example/");
        view = page.getWebView();
    }

    @Test
    public void httpSignInSendsTheTrimmedNameAndPassword() {
        web(page).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            public void proceed(String user, String password) {
                heard.add(user + ":" + password);
            }
        }, "page.example", "realm");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the name field at child 0 and the password field at child 1.
        // Both are trimmed before proceed, so " ann " and "pw " arrive as ann:pw.
        ViewGroup fields = (ViewGroup) shadowOf(d).getView();
        ((EditText) fields.getChildAt(0)).setText(" ann ");
        ((EditText) fields.getChildAt(1)).setText("pw ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("ann:pw"), heard);
    }

    @Test
    public void sslWarningNamesTheFaultsAndProceedsWhenToldAndCancelsOnBack() {
        // The error carries two faults, expired and hostname mismatch, and the dialog text must
        // name both.
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://page.example/");
        error.addError(SslError.SSL_IDMISMATCH);
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                heard.add("proceed");
            }

            public void cancel() {
                heard.add("cancel");
            }
        };
        web(page).getWebViewClient().onReceivedSslError(view, handler, error);
        String content = ((TextView) dialog().findViewById(R.id.ContentTextView)).getText().toString();
        assertTrue(content.contains(s.activity.getString(R.string.message_certificate_expired)));
        assertTrue(content.contains(s.activity.getString(R.string.message_certificate_domain_mismatch)));
        // Answering yes calls proceed. The same error is then raised again and dismissed with
        // back, which must call cancel.
        answer(true);
        web(page).getWebViewClient().onReceivedSslError(view, handler, error);
        dialog().onBackPressed();
        idle();
        assertEquals(Arrays.asList("proceed", "cancel"), heard);
    }

    @Test
    public void formResubmissionSendsTheChosenMessage() {
        // Records each message's what, so the message passed as don't-resend reports 0 and the one
        // passed as resend reports 1.
        Handler target = new Handler(Looper.getMainLooper(), msg -> heard.add("" + msg.what));
        web(page).getWebViewClient().onFormResubmission(view, target.obtainMessage(0), target.obtainMessage(1));
        // Yes sends the resend message (1) and no sends the don't-resend message (0), giving the
        // order 1 then 0.
        answer(true);
        web(page).getWebViewClient().onFormResubmission(view, target.obtainMessage(0), target.obtainMessage(1));
        answer(false);
        assertEquals(Arrays.asList("1", "0"), heard);
    }

    /**
     * Answered at once unless a dialog asks first.
     */
    private void askForLocation() {
        // The callback records allow and retain, and retain is true in every case asserted below.
        web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://page.example/",
                (origin, allow, retain) -> heard.add(allow + "," + retain));
    }

    @Test
    public void locationIsAskedOrGivenOrRefusedAsSet() {
        // With LOCATION unset, a dialog asks, and yes grants while no refuses. Afterwards enabled
        // grants and disabled refuses, each without a dialog.
        askForLocation();
        answer(true);
        askForLocation();
        answer(false);
        s.ui.getCpm().putString(Constants.Preference.LOCATION, "enabled");
        askForLocation();
        s.ui.getCpm().putString(Constants.Preference.LOCATION, "disabled");
        askForLocation();
        assertEquals(Arrays.asList("true,true", "false,true", "true,true", "false,true"), heard);
    }

    /**
     * The page's script reports a filled form on the JavaBridge thread.
     */
    private void submitForm() throws InterruptedException {
        // The bridge is looked up under the name the page's script uses, AON_BROWSER.
        AutoFillInterface bridge = (AutoFillInterface) web(page).getJavascriptInterface("AON_BROWSER");
        // Called on its own thread, like WebView's JavaBridge thread. join waits for the call, and
        // idle then runs what it posted to the main looper, such as the save dialog.
        Thread js = new Thread(() -> bridge.___formClicked___("{\"uname\":\"ann\",\"upass\":\"pw\",\"site\":\"http://in.example/\"}"));
        js.start();
        js.join();
        idle();
    }

    @Test
    public void savePasswordIsAskedOrSavedOrSkippedAsSet() throws Exception {
        // With SAVE_PASSWORDS unset, a dialog asks: declining stores nothing and accepting stores
        // the credentials.
        submitForm();
        assertEquals(s.activity.getString(R.string.save_password_title),
                ((TextView) dialog().findViewById(R.id.TitleTextView)).getText().toString());
        answer(false);
        assertEquals(0, AutoFillModel.count(AutoFillModel.class));
        submitForm();
        answer(true);
        assertEquals("ann", AutoFillModel.first(AutoFillModel.class).getUname());

        AutoFillModel.deleteAll(AutoFillModel.class);
        // disabled skips saving, with no dialog to answer. enabled saves, with no dialog either.
        s.ui.getCpm().putString(Constants.Preference.SAVE_PASSWORDS, "disabled");
        submitForm();
        assertEquals(0, AutoFillModel.count(AutoFillModel.class));
        s.ui.getCpm().putString(Constants.Preference.SAVE_PASSWORDS, "enabled");
        submitForm();
        assertEquals("pw", AutoFillModel.first(AutoFillModel.class).getUpass());
        // No log line may contain the password field of the posted JSON.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("\"upass\":\"pw\""));
        }
    }

    @Test
    public void fileChooserHandsTheChosenFileOrNothingToThePage() {
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        Uri file = Uri.parse("content://files/1");
        // Runs the chooser twice. The OK result hands the picked Uri to the callback, while the
        // cancel result hands null even though the returned intent carries data.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            web(page).getWebChromeClient().onShowFileChooser(view, callback, null);
            Intent request = shadowOf(s.activity).getNextStartedActivityForResult().intent;
            shadowOf(s.activity).receiveResult(request, result, new Intent().setData(file));
        }
        assertEquals(file, chosen.get(0)[0]);
        assertNull(chosen.get(1));
    }
}
