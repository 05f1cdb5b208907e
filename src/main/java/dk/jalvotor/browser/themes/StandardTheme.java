/*
 * Default palette and base class for the named themes such as NightTheme and GreyTheme. Its
 * constructor assigns every color and drawable field of ThemeModel. A subclass constructor runs
 * after it and only needs to overwrite the fields it changes; any field a subclass skips keeps the
 * value set here.
 */
package dk.jalvotor.browser.themes;

import android.graphics.Color;

import dk.jalvotor.browser.R;

public class StandardTheme extends ThemeModel {

    public static final String NAME="standard";

    public StandardTheme() {

        // Subclasses reassign name afterwards, so NAME only survives on a plain StandardTheme
        // instance.
        name = NAME;

        //Generic list
        genericListBackgroundColor = color("#FFFFFF");
        genericListTextColor = color("#777777");
        genericListWeakTextColor = color("#bababa");

        //Generic activity
        genericActivityBgColor = color("#FFFFFF");

        //Bottom bar
        bottomBarItemNormalColor = color("#777777");
        bottomBarItemHoldColor = color("#000000");
        bottomBarItemDisableColor = color("#d7d7d7");
        bottomBarDividerColor = color("#f5f5f5");

        //Bottom menu
        bottomMenuItemBackgroundDrawable = R.drawable.bottom_menu_item_stroke;
        bottomMenuItemImageNormalColor = color("#777777");
        bottomMenuItemImageHoldColor = color("#ff0000");
        bottomMenuItemBackgroundColor = color("#ffffff");
        bottomMenuItemHoldBackgroundColor = color("#e7e7e7");
        bottomMenuListItemTextColor = color("#777777");

        //Suggestion list
        suggestionListBackgroundColor = color("#ffffff");
        // Color.BLACK and Color.GRAY are ARGB ints like the parsed values, so the two forms are
        // interchangeable in these fields.
        suggestionListTitleColor = Color.BLACK;
        suggestionListUrlColor = Color.GRAY;

        //Tabs list
        tabsListBackgroundColor = color("#ffffff");
        tabsListItemBackgroundColor = color("#ffffff");
        tabsListItemBrowsingBackgroundColor = color("#EFEFEF");
        tabsListItemTitleBackgroundColor = color("#848484");

        //Top bar
        topBarTextColor = color("#ffffff");
        // This is the field that every single-color subclass overrides; color("#d73639") parses to
        // 0xFFD73639.
        topBarBackgroundColor = color("#d73639");


        //UrlBar
        urlBarBackgroundDrawable = R.drawable.bg_urlbar;
        urlBarTextColor = color("#8c8c8c");
        urlBarPlusButtonBackgroundColor = color("#f8f8f9");
        urlBarMenuArrowColor = Color.WHITE;

        //Dial / Home view
        dialViewItemBackgroundDrawable = R.drawable.bg_home_view_item;
        homeViewGenericTextColor = color("#000000");
        dialViewBackgroundColor = color("#ffffff");

        //Action bar
        actionBarColor = Color.GRAY;

        //Custom button
        customButtonBgDrawable = R.drawable.bg_custom_button;
        customButtonTextColor = Color.GRAY;

        //Custom dialog
        customDialogBgDrawable = R.drawable.bg_custom_dialog;
        //Show downloaded files category item
        showDownloadedFilesCategoryItemBackgroundDrawableForStroke = R.drawable.bg_show_downloaded_files_category_item;



        //Settings
        prefCategoryBg = color("#cccccc");
        // Because every theme's constructor runs this one first, a bad color string anywhere here
        // would throw when any theme is created.
        prefCategoryText = color("#797979");
        prefBg = color("#ffffff");
        prefTextColor = color("#434343");



        // GreyTheme and NightTheme replace it with parsed colors.
        chromeStyleTabsTextColor = Color.WHITE;
    }
}
