/*
 * Row view for one bookmark or folder, showing an icon and the item's name. Folders get a folder
 * icon; a bookmark gets its stored bitmap, or a fallback icon when no bitmap can be made from it.
 * The row registers with ThemeController when created and recolours its text from the current
 * theme whenever the theme changes.
 */
package dk.jalvotor.browser.ui.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.models.BookmarkItem;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.widget.CustomTextView;
import dk.jalvotor.browser.utils.Utils;

public class BookmarkLayoutItem extends LinearLayout implements ThemeListener {

    @BindView(R.id.ImageView)
    ImageView mImageView;
    @BindView(R.id.TextView)
    CustomTextView mTextView;
    private BookmarkItem data;

    public BookmarkLayoutItem(Context context) {
        super(context);
        init(context);
    }

    public BookmarkLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookmarkLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_bookmark_layout_item, this);
        ButterKnife.bind(this, wrapper);
        // changeTheme is applied once right away so the first text colour matches the current
        // theme, before any change notification arrives.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    public void setData(BookmarkItem data) {
        this.data = data;
        if (data.isFolder()){
            mImageView.setImageResource(R.drawable.icon_folder);
        } else {
            // Utils.getBitmap turns the stored bitmap data into a Bitmap; when it returns null,
            // the fallback icon below is used.
            Bitmap bitmap = Utils.getBitmap(data.getBitmap());
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                mImageView.setImageResource(R.drawable.icon_world_2);
            }
        }
        mTextView.setText(data.getName());
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        // Only the text colour follows the theme; the icon is left as setData set it.
        mTextView.setTextColor(theme.bottomBarItemNormalColor);
    }
}
