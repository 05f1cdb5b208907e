/*
 * A header bar made of a back arrow and a label. A tap on either one is passed to an optional
 * BackClickListener. It repaints itself from ThemeController's current theme. Every constructor
 * runs init, which inflates view_back_header, binds the fields, registers for theme changes,
 * applies the current theme once and sets the label to the back string.
 */
package dk.jalvotor.browser.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;
import dk.jalvotor.browser.themes.ThemeListener;
import dk.jalvotor.browser.themes.ThemeModel;

public class BackHeaderView extends LinearLayout implements ThemeListener {

    /**
     * Set with setBackClickListener. It is told about a tap on either the arrow or the label.
     */
    public interface BackClickListener {
        void onBackClick();
    }

    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    @BindView(R.id.ImageView)
    ImageView imageView;
    @BindView(R.id.TextView)
    CustomTextView textView;

    /**
     * Stays null until set. While it is null, taps do nothing.
     */
    private BackClickListener backClickListener;

    public BackHeaderView(Context context) {
        super(context);

        init(context);
    }

    public BackHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BackHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View wrapper = inflate(context, R.layout.view_back_header, this);
        // Binding has to come before changeTheme and setText, because both use the bound fields
        // and would otherwise find them null.
        ButterKnife.bind(this, wrapper);

        // Registering lets later theme switches reach themeChanged. The changeTheme call below
        // paints the theme that is already current.
        ThemeController.getInstance().register(this);

        changeTheme();

        textView.setText(context.getString(R.string.action_back));
    }

    @OnClick({R.id.ImageView, R.id.TextView})
    public void _onBackClick(View view) {
        if (backClickListener != null) {
            backClickListener.onBackClick();
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }


    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel currentTheme = ThemeController.getInstance().getCurrentTheme();

        mWrapper.setBackgroundColor(currentTheme.topBarBackgroundColor);
        textView.setTextColor(currentTheme.topBarTextColor);
        // SRC_ATOP tints the arrow with the text color while keeping the image's own transparency,
        // so the arrow matches the label.
        imageView.setColorFilter(currentTheme.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
    }
}
