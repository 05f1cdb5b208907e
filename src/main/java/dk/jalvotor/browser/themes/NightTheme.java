/*
 * Night variant of StandardTheme. The implicit super() call first fills every field with the
 * standard values, and this constructor then reassigns nearly all of them.
 * showDownloadedFilesCategoryItemBackgroundDrawableForStroke is never reassigned, so it keeps the
 * standard drawable.
 */
package dk.jalvotor.browser.themes;

import android.graphics.Color;

import dk.jalvotor.browser.R;

public class NightTheme extends StandardTheme {

    public static final String NAME="night";

    public NightTheme() {

        // Uses the NAME constant rather than a literal, so code that compares against
        // NightTheme.NAME matches this instance.
        name = NAME;

        //Generic list
        genericListBackgroundColor = color("#191D21");
        genericListTextColor = color("#6d6d6d");
        genericListWeakTextColor = color("#4E5459");

        //Generic activity
        genericActivityBgColor = color("#191D21");

        //Bottom bar
        bottomBarItemNormalColor = color("#6d6d6d");
        bottomBarItemHoldColor = color("#ffffff");
        bottomBarItemDisableColor = color("#4E5459");
        bottomBarDividerColor = color("#000000");

        //Bottom menu
        bottomMenuItemBackgroundDrawable = R.drawable.bottom_menu_item_stroke_night;
        bottomMenuItemImageNormalColor = color("#6d6d6d");
        bottomMenuItemImageHoldColor = color("#ffffff");
        bottomMenuItemBackgroundColor = color("#191D21");
        bottomMenuItemHoldBackgroundColor = color("#000000");
        bottomMenuListItemTextColor = color("#6d6d6d");

        //Suggestion list
        suggestionListBackgroundColor = color("#191D21");
        // Android's predefined Color constants are ARGB ints just like parsed hex strings, so the
        // two forms can be mixed freely in these fields.
        suggestionListTitleColor = Color.GRAY;
        suggestionListUrlColor = Color.GRAY;

        //Tabs list
        tabsListBackgroundColor = color("#14181B");
        tabsListItemBackgroundColor = color("#14181B");
        tabsListItemBrowsingBackgroundColor = color("#1B2023");
        tabsListItemTitleBackgroundColor = color("#555b61");


        //Top bar
        topBarTextColor = color("#555b61");
        // Like every assignment here, this overwrites the value that StandardTheme's constructor
        // set just before.
        topBarBackgroundColor = color("#0f1114");

        //UrlBar
        urlBarBackgroundDrawable = R.drawable.bg_urlbar_night;
        urlBarTextColor = Color.GRAY;
        urlBarPlusButtonBackgroundColor = color("#000000");
        urlBarMenuArrowColor = color("#2b2e33");

        //Dial / Home view
        dialViewItemBackgroundDrawable = R.drawable.bg_home_view_item_night;
        homeViewGenericTextColor = color("#6d6d6d");
        dialViewBackgroundColor = color("#191D21");

        //Action bar
        actionBarColor = color("#191D21");

        //Custom button
        customButtonBgDrawable = R.drawable.bg_custom_button_night;
        customButtonTextColor = Color.LTGRAY;

        //Custom dialog
        customDialogBgDrawable = R.drawable.bg_custom_dialog_night;



        //Settings
        prefCategoryBg = color("#727272");
        // Each color call parses its string when the theme is built, so a malformed hex string
        // would throw IllegalArgumentException at construction.
        prefCategoryText = color("#000000");
        prefBg = color("#939393");
        prefTextColor = color("#000000");



        // Replaces the white set by StandardTheme with a parsed color.
        chromeStyleTabsTextColor = color("#555b61");
    }
}
