/*
 * A themed row that shows an icon, a label and an item count, and changes its background while it
 * is pressed. Construction inflates the layout into the view itself, binds the children and
 * registers with the theme controller. It then applies the current theme. changeTheme stores the
 * normal and hold colours in fields, and the touch listener and resetColor read those fields. A
 * later theme change therefore also changes the press colours. The owning view fills the row
 * through setData and setItemCount.
 */
package dk.jalvotor.browser.ui.fl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;
import dk.jalvotor.browser.ui.widget.CustomTextView;

public class ShowDownloadedFilesCategoryItemView extends LinearLayout implements ThemeListener
{
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    @BindView(R.id.ImageView)
    ImageView mImageView;
    @BindView(R.id.TextView)
    CustomTextView mTextView;
    @BindView(R.id.CountTextView)
    CustomTextView mCountTextView;
    /**
     * Set by changeTheme from the current theme; the touch listener switches the background
     * between these two colours.
     */
    private int normalBgColor;
    private int holdBgColor;



    public ShowDownloadedFilesCategoryItemView(Context context)
    {
        super(context);
        init(context);
    }

    public ShowDownloadedFilesCategoryItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ShowDownloadedFilesCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Because this view is passed as the root, the layout is attached as its child and the
        // call returns this view, so the binding below searches this view's own children.
        View wrapper=inflate(context,R.layout.view_show_downloaded_files_category_item,this);
        ButterKnife.bind(this,wrapper);
        // Binding must come first: changeTheme dereferences mTextView and mWrapper without null
        // checks.
        ThemeController.getInstance().register(this);
        changeTheme();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        onHoldColor();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        resetColor();
                        break;
                    }

                }
                // Returning false leaves the touch unconsumed, so click listeners on this view
                // still receive the tap. Only DOWN, UP and CANCEL change the colour.
                return false;
            }
        });
    }

    /**
     * id is a drawable resource and txt is a string resource id; the null checks skip any child
     * that was not bound.
     */
    public void setData(int id,int txt)
    {
        if (mImageView!=null)
            mImageView.setImageResource(id);
        if (mTextView!=null)
            mTextView.setText(getContext().getString(txt));
    }

    /**
     * Also clears any colour filter on the icon, so a release restores both the image and the
     * background.
     */
    private void resetColor()
    {
        if (mImageView!=null)
        {
            mImageView.clearColorFilter();
        }
        setBackgroundColor(normalBgColor);
    }

    private void onHoldColor()
    {
        setBackgroundColor(holdBgColor);
    }

    public void setItemCount(int count)
    {
        // Appends a fixed suffix with no plural form, so 3 gives "3 item" and 1 gives "1 item".
        mCountTextView.setText(count+" item");
    }

    private void Log(String message)
    {
        Log.d(getClass().getSimpleName(),message);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Reads the controller's current theme each time, so a call after a theme switch picks up
        // the new colours.
        ThemeModel theme= ThemeController.getInstance().getCurrentTheme();

        normalBgColor=theme.bottomMenuItemBackgroundColor;
        holdBgColor=theme.bottomMenuItemHoldBackgroundColor;

        mTextView.setTextColor(theme.bottomMenuItemImageNormalColor);
        mWrapper.setBackgroundResource(theme.showDownloadedFilesCategoryItemBackgroundDrawableForStroke);

        resetColor();
    }


}
