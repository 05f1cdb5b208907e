/*
 * Serializable holder for one theme's name, an in-use flag and many public int fields. Each int is
 * either an ARGB color, usually produced by color, or an R.drawable resource id, and it stays 0
 * until a subclass constructor sets it. StandardTheme fills every field, and its subclasses
 * overwrite only some of them; color is the shared parser they all call.
 */
package dk.jalvotor.browser.themes;

import android.graphics.Color;

import java.io.Serializable;

/**
 * All fields, including isUsing, are non-transient, so they are written out whenever the object is
 * serialized.
 */
public class ThemeModel implements Serializable {

    /**
     * Defaults to false and changes only through setUsing; none of the theme constructors set it.
     */
    private boolean isUsing;

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public boolean isUsing() {
        return isUsing;
    }

    /**
     * Set by each subclass constructor; a plain ThemeModel leaves it null.
     */
    public String name;

    //================================================================================
    public int chromeStyleTabsTextColor;


    //Generic list
    //================================================================================
    public int genericListBackgroundColor;
    /**
     * StandardTheme and NightTheme both set all three generic list fields together.
     */
    public int genericListTextColor;
    public int genericListWeakTextColor;

    //Generic activity
    //================================================================================
    public int genericActivityBgColor;

    //Bottom Bar
    //================================================================================
    public int bottomBarItemNormalColor;
    /**
     * A field that is never assigned stays 0, which as an ARGB color is fully transparent black.
     */
    public int bottomBarItemHoldColor;
    public int bottomBarItemDisableColor;
    public int bottomBarDividerColor;

    //Bottom Menu
    //================================================================================
    public int bottomMenuItemBackgroundDrawable;
    public int bottomMenuItemImageNormalColor;
    public int bottomMenuItemImageHoldColor;
    public int bottomMenuItemBackgroundColor;
    public int bottomMenuItemHoldBackgroundColor;
    public int bottomMenuListItemTextColor;

    //Suggestion list
    //================================================================================
    public int suggestionListBackgroundColor;
    public int suggestionListTitleColor;
    public int suggestionListUrlColor;

    //Tabs list
    //================================================================================
    public int tabsListBackgroundColor;
    public int tabsListItemBackgroundColor;
    public int tabsListItemBrowsingBackgroundColor;
    public int tabsListItemTitleBackgroundColor;

    //Top bar
    //================================================================================
    public int topBarTextColor;
    public int topBarBackgroundColor;

    //UrlBar
    //================================================================================
    public int urlBarBackgroundDrawable;
    public int urlBarTextColor;
    public int urlBarPlusButtonBackgroundColor;
    public int urlBarMenuArrowColor;

    //Dial / Home view
    //================================================================================
    public int dialViewItemBackgroundDrawable;
    public int homeViewGenericTextColor;
    public int dialViewBackgroundColor;

    //Action bar
    //================================================================================
    public int actionBarColor;

    //Custom button
    //================================================================================
    public int customButtonBgDrawable;
    public int customButtonTextColor;

    //Custom dialog
    //================================================================================
    public int customDialogBgDrawable;

    //Show downloaded files category item
    //================================================================================
    public int showDownloadedFilesCategoryItemBackgroundDrawableForStroke;

    //Settings
    //================================================================================
    public int prefCategoryBg;
    public int prefCategoryText;
    public int prefBg;
    public int prefTextColor;


    /**
     * Wraps Color.parseColor. A "#RRGGBB" string gets full alpha, so color("#ffffff") returns
     * 0xFFFFFFFF, while a "#AARRGGBB" string keeps its own alpha; input that cannot be parsed
     * throws IllegalArgumentException.
     */
    public static int color(String colorSt) {
        return Color.parseColor(colorSt);
    }

}
