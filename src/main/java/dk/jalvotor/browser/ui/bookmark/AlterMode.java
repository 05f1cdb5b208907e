/*
 * Lists the four modes an operations panel can be set to.
 */
package dk.jalvotor.browser.ui.bookmark;

public enum AlterMode {
    ADD_FOLDER,
    ADD_ITEM,
    EDIT_FOLDER,
    EDIT_ITEM;
}
