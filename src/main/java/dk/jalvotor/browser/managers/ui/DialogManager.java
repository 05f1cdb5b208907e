/*
 * Builds and shows the browser's pop-up dialogs and turns each button or list choice into a call
 * on the shared UIController, a WebView callback handler or a database manager. The only state is
 * the UIController passed in at construction, which supplies the Activity, strings, the current
 * tab and the actions. Every method builds its dialog, attaches a listener that captures the
 * method's final arguments, and shows it. Results are handled only inside those listeners, so
 * nothing is returned to the caller. The WebView callbacks (geolocation, HTTP auth, SSL, form
 * resubmission) get their answer only when the user presses a button.
 */
package dk.jalvotor.browser.managers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.LinearLayout;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.R;
import dk.jalvotor.browser.controllers.UIController;
import dk.jalvotor.browser.managers.BaseManager;
import dk.jalvotor.browser.managers.db.AutoFillManager;
import dk.jalvotor.browser.managers.db.LinkOptionManager;
import dk.jalvotor.browser.managers.db.history.HistoryManager;
import dk.jalvotor.browser.ui.dialog.CustomDialog;
import dk.jalvotor.browser.ui.dialog.CustomListDialog;
import dk.jalvotor.browser.ui.dialog.CustomOneEditTextDialog;
import dk.jalvotor.browser.ui.dialog.CustomTwoEditTextDialog;
import dk.jalvotor.browser.ui.tab.Tab;
import dk.jalvotor.browser.ui.top.urlbar.UrlBar;
import dk.jalvotor.browser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DialogManager extends BaseManager{

	/**
	 * Set once in the constructor; the dialogs read the Activity, strings, the current tab and the
	 * actions from it.
	 */
	private UIController uiController;

	public DialogManager(UIController uiController) {
		this.uiController = uiController;
	}

	public void showTabLongPressUrl(final String url) {

		String title = uiController.getString(R.string.menu);
		String content = url;
		// Long URLs are cut for display only: a 130-char URL shows its first 110 chars plus "...",
		// and the listener still gets the full url.
		if (!TextUtils.isEmpty(content) && content.length() > 120) {
			content = content.substring(0, 110) + "...";
		}
		
		CustomListDialog dialog = new CustomListDialog(uiController.getActivity());
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setListItems(
						new String[] { 
							uiController.getString(R.string.action_new_tab),// 0 
							uiController.getString(R.string.action_bg_tab), // 1
							uiController.getString(R.string.action_incognito), // 2
							uiController.getString(R.string.copy_link), // 3 
							uiController.getString(R.string.action_share) // 4
					});
		dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
			@Override
			public void onClick(String clickedItem, int position) {

				// Positions follow the item array order. Cases 0 and 2 differ only in the first
				// flag, and case 1 sets the last two flags.
				switch (position) {
				case 0:
					uiController.addCloseWhenBackTab(url, false, false, false);
					break;
				case 1:
					uiController.addCloseWhenBackTab(url, false, true, true);
					break;
				case 2:
					uiController.addCloseWhenBackTab(url, true, false, false);
					break;
				case 3:
					uiController.copyToClipboard(url);
					break;
				case 4:
					uiController.share(url);
					break;
				}
			}
		});
		dialog.show();
	}

	public void showTabLongPressImage(final String imgUrl) {
		String title = uiController.getString(R.string.menu);
		String content = imgUrl;
		// Unlike the link menu, this cuts as soon as the length passes 110, so a 111-char URL
		// becomes 110 chars plus "...".
		if (!TextUtils.isEmpty(content) && content.length() > 110) {
			content = content.substring(0, 110) + "...";
		}
		
		CustomListDialog dialog = new CustomListDialog(uiController.getActivity());
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setListItems(
						new String[] { 
								uiController.getString(R.string.action_new_tab),// 0
								uiController.getString(R.string.action_bg_tab),// 1
								uiController.getString(R.string.action_save_image),// 2
								uiController.getString(R.string.copy_link)// 3
						});
		dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
			@Override
			public void onClick(String clickedItem, int position) {

				switch (position) {
				case 0:
					// Both new-tab choices pass the current tab's incognito state, so an image
					// opened from an incognito tab stays incognito.
					uiController.addCloseWhenBackTab(imgUrl, uiController.getTab().isIncognito(), false, false);
					break;
				case 1:
					uiController.addCloseWhenBackTab(imgUrl, uiController.getTab().isIncognito(), true, true);
					break;
				case 2:
					// Saves to the root of external storage; the null second argument is passed
					// through to the download manager as is.
					uiController.getODM().download(Environment.getExternalStorageDirectory().getPath(), null, imgUrl);
					break;
				case 3:
					uiController.copyToClipboard(imgUrl);
					break;

				}
			}
		});
		dialog.show();
	}

	public void showUrlBarLongPress(final UrlBar urlBar) {

		String title = uiController.getString(R.string.menu);
		
		CustomListDialog dialog = new CustomListDialog(uiController.getActivity());
		dialog.setTitle(title);
		dialog.setListItems(
						new String[] { 
								uiController.getString(R.string.action_paste),// 0
								uiController.getString(R.string.action_paste_go),// 1
								uiController.getString(R.string.action_copy)// 2
						});
		// The clipboard is read once, when the menu is built, so both paste actions use that
		// snapshot even if the clipboard changes while the menu is open.
		final String text = Utils.readFromClipboard(uiController.getActivity());
		dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
			@Override
			public void onClick(String clickedItem, int position) {

				switch (position) {
				case 0:
					urlBar.expandUrlBar();
					urlBar.mUrlEditText.setText(text);
					break;
				case 1:
					urlBar.closeUrlBar();
					uiController.onSearchEvent(text);
					break;
				case 2:
					
					// Copy, unlike paste, reads the URL field's text at click time.
					uiController.copyToClipboard(urlBar.mUrlEditText .getText().toString());
					break;
				
				}
			}
		});
		dialog.show();
	}
	
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		CustomDialog dialog = new CustomDialog(uiController.getActivity());
		dialog.setTitle(uiController.getString(R.string.location_permission));
		dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
			@Override
			public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {

				// Android's invoke(origin, allow, retain) is called with retain true in both
				// cases, so the choice is remembered for this origin. Any button type other than
				// positive or negative gives no answer.
				if (buttonType == CustomDialog.ButtonType.POSITIVE) {
					callback.invoke(origin, true, true);
				}
				if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
					callback.invoke(origin, false, true);
				}

			}
		});
		dialog.show();
	}
	
	/**
	 * The handler must get exactly one proceed or cancel. The dialog is not cancelable, so back or
	 * an outside touch cannot dismiss it without an answer.
	 */
	public void onReceivedHttpRequest(final HttpAuthHandler handler) {

		AlertDialog.Builder builder = new AlertDialog.Builder(uiController.getActivity());
		final EditText name = new EditText(uiController.getActivity());
		final EditText password = new EditText(uiController.getActivity());

		LinearLayout passLayout = new LinearLayout(uiController.getActivity());
		passLayout.setOrientation(LinearLayout.VERTICAL);
		passLayout.addView(name);
		passLayout.addView(password);

		name.setHint(uiController.getString(R.string.hint_username));
		name.setSingleLine();

		password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setSingleLine();
		// The transformation method masks the typed characters on screen.
		password.setTransformationMethod(new PasswordTransformationMethod());
		password.setHint(uiController.getString(R.string.hint_password));

		builder.setTitle(uiController.getString(R.string.title_sign_in)).setView(passLayout).setCancelable(false)
				.setPositiveButton(uiController.getString(R.string.title_sign_in), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						String user = name.getText().toString();
						String pass = password.getText().toString();
						// Leading and trailing spaces are trimmed from both fields before the
						// credentials go to the server.
						handler.proceed(user.trim(), pass.trim());
					}
				})
				.setNegativeButton(uiController.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						handler.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Maps each flag set on the SslError to a message string id. The order of the checks sets the
	 * order of the lines shown. Several flags can be set at once, so the list grows past its
	 * initial capacity of 1 as needed.
	 */
	private static List<Integer> getAllSslErrorMessageCodes(SslError error) {
		List<Integer> errorCodeMessageCodes = new ArrayList<Integer>(1);

		if (error.hasError(SslError.SSL_DATE_INVALID)) {
			errorCodeMessageCodes.add(R.string.message_certificate_date_invalid);
		}
		if (error.hasError(SslError.SSL_EXPIRED)) {
			errorCodeMessageCodes.add(R.string.message_certificate_expired);
		}
		if (error.hasError(SslError.SSL_IDMISMATCH)) {
			errorCodeMessageCodes.add(R.string.message_certificate_domain_mismatch);
		}
		if (error.hasError(SslError.SSL_NOTYETVALID)) {
			errorCodeMessageCodes.add(R.string.message_certificate_not_yet_valid);
		}
		if (error.hasError(SslError.SSL_UNTRUSTED)) {
			errorCodeMessageCodes.add(R.string.message_certificate_untrusted);
		}
		if (error.hasError(SslError.SSL_INVALID)) {
			errorCodeMessageCodes.add(R.string.message_certificate_invalid);
		}

		return errorCodeMessageCodes;
	}

	public void onReceivedSslError(final SslErrorHandler handler, SslError error) {

		CustomDialog dialog = new CustomDialog(uiController.getActivity());

		List<Integer> errorCodeMessageCodes = getAllSslErrorMessageCodes(error);

		StringBuilder stringBuilder = new StringBuilder();
		// Each message becomes one " - text\n" line. For an expired certificate that is also
		// untrusted, the result is two lines in that order, inserted into the insecure-connection
		// template.
		for (Integer messageCode : errorCodeMessageCodes) {
			stringBuilder.append(" - ").append(uiController.getString(messageCode)).append('\n');
		}

		String alertMessage = uiController.getActivity().getString(R.string.message_insecure_connection, stringBuilder.toString());
		dialog.setTitle(uiController.getString(R.string.title_warning));
		dialog.setContent(alertMessage);
		dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
			@Override
			public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {

				// Proceed loads the page despite the certificate errors; cancel stops the load.
				if (buttonType == CustomDialog.ButtonType.POSITIVE) {
					handler.proceed();
				}
				if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
					handler.cancel();
				}
			}
		});
		dialog.show();
		return;
	}

	public void onFormResubmission(final Message dontResend, final Message resend) {

		CustomDialog dialog = new CustomDialog(uiController.getActivity());
		dialog.setTitle(uiController.getString(R.string.title_form_resubmission));
		dialog.setContent(uiController.getString(R.string.message_form_resubmission));
		dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
			@Override
			public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {

				// The two Messages are supplied by the WebView; sending one of them is how it
				// learns the answer, so exactly one is sent per button press.
				if (buttonType == CustomDialog.ButtonType.POSITIVE) {
					resend.sendToTarget();
				}
				if (buttonType == CustomDialog.ButtonType.NEGATIVE) {
					dontResend.sendToTarget();
				}

			}
		});
		dialog.show();
	}

	public void showFindInPageDialog(final Tab tab) {
		
		// Find is refused on the home tab with a toast, and no dialog is created.
		if (tab.isHome()) {
			uiController.toast(uiController.getString(R.string.not_works_in_home));
			return;
		}
		
		final CustomOneEditTextDialog dialog = new CustomOneEditTextDialog(uiController.getActivity());
		dialog.setTitle(uiController.getString(R.string.action_find_in_page));
		dialog.setYesButtonText(uiController.getString(R.string.action_search));
		dialog.setNoButtonText(uiController.getString(R.string.action_cancel));
		dialog.setEditTextOneHint(uiController.getString(R.string.search_term));
		dialog.show();
		// The listener is attached after show(), so it is in place only once show() returns; a
		// click before then would not reach it.
		dialog.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {

			@Override
			public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
				
				if (buttonType == CustomTwoEditTextDialog.ButtonType.POSITIVE) {
					String str = dialog.mEditTextOne.getText().toString();
					// An empty term or a tab without a WebView closes the dialog with no search
					// and no find bar.
					if (!TextUtils.isEmpty(str) && tab.getWebView() != null) {
						// findAllAsync is used from API 17 on; older versions fall back to the
						// blocking findAll.
						if (Constants.API >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							tab.getWebView().findAllAsync(str);
						} else {
							tab.getWebView().findAll(str);
						} 
						uiController.setInFindInPageMode(true);
						uiController.findInPageView.show();
					}
				}
			}
		});
	}
	
	
	public void showSavePasswordDialog(final String formData) {
		CustomDialog dialog = new CustomDialog(uiController.getActivity());

		dialog.setTitle(uiController.getString(R.string.save_password_title));
		dialog.setYesButtonText(uiController.getString(R.string.yes));
		dialog.setNoButtonText(uiController.getString(R.string.no));
		dialog.setDialogClickListener(new CustomDialog.DialogClickListener() {
			@Override
			public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
				// Only "yes" stores the form data; "no" or a dismissal discards it.
				if(buttonType == CustomDialog.ButtonType.POSITIVE){
					AutoFillManager.saveFormData(formData);
				}
			}
		});
		dialog.show();		
		
	}


	/**
	 * Stores the chosen link-opening mode for the tab's URL through LinkOptionManager and also
	 * sets it on the tab. The uiController parameter shadows the field of the same name.
	 */
	public void showLinkOptionsDialog(final UIController uiController, final Tab tab) {
		CustomListDialog dialog = new CustomListDialog(uiController.getActivity());
		dialog.setTitle(uiController.getString(R.string.menu));
		dialog.setListItems(new String[] { uiController.getString(R.string.new_tab_options_auto), uiController.getString(R.string.new_tab_options_new_tab),
				uiController.getString(R.string.new_tab_options_same_tab)

		});
		final String url = tab.getUrlToLoad();
		dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
			@Override
			public void onClick(String clickedItem, int position) {

				switch (position) {
				case 0:
					// "Auto" is saved under its own key in the store but clears the tab's option
					// to null.
					LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_AUTO");
					tab.setLinkOption(null);
					break;
				case 1:
					// "New tab" opens a second menu that picks foreground or background; nothing
					// is saved until that choice is made.
					showLinkOptionsNewTabOptionChildDialog(uiController, tab);
					break;
				case 2:
					LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_SAME_TAB");
					tab.setLinkOption("LIKE_OPTION_SAME_TAB");
					break;

				}
			}
		});
		dialog.show();

	}
	
	private void showLinkOptionsNewTabOptionChildDialog(final UIController uiController, final Tab tab) {
		CustomListDialog dialog = new CustomListDialog(uiController.getActivity());
		dialog.setTitle(uiController.getString(R.string.menu));
		dialog.setListItems(new String[] { uiController.getString(R.string.new_tab_options_foreground), uiController.getString(R.string.new_tab_options_background),

		});
		// The URL is read again here, when the child dialog is built, not reused from the parent
		// menu.
		final String url = tab.getUrlToLoad();
		dialog.setDialogClickListener(new CustomListDialog.DialogClickListener() {
			@Override
			public void onClick(String clickedItem, int position) {

				switch (position) {
				case 0:
					LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_NEW_TAB_FOREGROUND");
					tab.setLinkOption("LIKE_OPTION_NEW_TAB_FOREGROUND");
					break;
				case 1:
					LinkOptionManager.updateOptionForUrl(url, "LIKE_OPTION_NEW_TAB_BACKGROUND");
					tab.setLinkOption("LIKE_OPTION_NEW_TAB_BACKGROUND");
					break;
				}
			}
		});
		dialog.show();

	}
	
	
	public void showFlushDialog() {

		// Default check states, indexed like the items below: history and cache start checked, the
		// other three unchecked.
		final boolean[] data = new boolean[] { true, // Flush History
				true, // Clear Cache
				false, // Flush Cookies
				false, // Passwords
				false // Local Storage
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(uiController.getActivity());
		builder.setTitle(R.string.flush);
		builder.setMultiChoiceItems(new String[] { uiController.getString(R.string.flush_history), // Flush History
				uiController.getString(R.string.flush_cache), // Clear Cache
				uiController.getString(R.string.flush_cookies), // Flush Cookies
				uiController.getString(R.string.flush_passwords), uiController.getString(R.string.flush_local_storage) }, data,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item, boolean isChecked) {
						Log("OnMultiChoiceClickListener onClick: " + item + ", isChecked: " + isChecked);
						// The listener writes each toggle into the same array, so at press time
						// the positive button sees the final checks.
						data[item] = isChecked;
					}
				});
		builder.setPositiveButton(R.string.flush, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int item) {
				Log("setPositiveButton onClick: " + item);
				// Each checked item runs its own step in order: history, cache, cookies,
				// passwords, local storage.
				if (data[0]) { //Flush History
					HistoryManager.getInstance().clearAll();
				}
				if (data[1]) { // Clear Cache
					// A failure while clearing the cache is printed and does not stop the later
					// steps.
					try {
						uiController.getTab().getWebView().clearCache(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (data[2]) {// Flush Cookies
					Utils.clearCookies(uiController.getActivity());
				}
				if (data[3]) {// Passwords
					AutoFillManager.clearAll();
				}
				if (data[4]) { // Local Storage
					// Local storage is cleared by running JavaScript in the current tab's page
					// only.
					uiController.getTab().getWebView().loadUrl("javascript:localStorage.clear();");
				}
			}
		});
		builder.show();
	}
}
