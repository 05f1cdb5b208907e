/*
 * One row of the URL bar menu: an icon and a text label over a themed background that switches to
 * a hold color while pressed. It inflates its layout, binds the three child views and registers
 * for theme changes. Applying the theme sets both background colors and gives the text and icon
 * the same tint. A touch listener shows the hold color on press and goes back to the normal color
 * on release or once the finger moves outside the row. setText and setImage return the row so
 * calls can be chained.
 */
package dk.jalvotor.browser.ui.top.urlbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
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

public class UrlBarMenuListItem extends LinearLayout implements ThemeListener {

  @BindView(R.id.ImageView)
  ImageView mImageView;
  @BindView(R.id.TextView)
  CustomTextView mTextView;
  @BindView(R.id.Wrapper)
  LinearLayout mWrapper;

  private Rect rect;
  protected int holdBgColor, normalBgColor;

  public UrlBarMenuListItem(Context context) {
    super(context);
    init(context);
  }

  public UrlBarMenuListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public UrlBarMenuListItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(final Context context) {
    View v = inflate(context, R.layout.view_url_bar_menu_item, this);

    ButterKnife.bind(this, v);

    ThemeController.getInstance().register(this);

    changeTheme();

    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the row's own click handling and the
        // listener the menu attached still run.
        switch (event.getAction()) {
          // onHoldColor also records the row's bounds, which the move case depends on.
          case MotionEvent.ACTION_DOWN: {
            onHoldColor();
            break;
          }

          case MotionEvent.ACTION_UP: {
            resetColor();
            break;
          }

          case MotionEvent.ACTION_MOVE: {
            // The rect is in the parent's coordinates while the event is relative to the row, so
            // the row's left and top are added. For example, with the row at top 120 and 48 tall,
            // a finger at local y 60 maps to 180, which is outside [120, 168), so the color is
            // reset.
            final int left = v.getLeft();
            final int top = v.getTop();

            // Drop the hold color once the finger leaves the item's bounds
            if(!rect.contains(left + (int) event.getX(), top + (int) event.getY())) {
              resetColor();
            }
            break;
          }
        }

        return false;
      }
    });
  }

  public UrlBarMenuListItem setImage(int id) {
    // Skips the change when the view field is null, as it is after unbinding; the chaining return
    // works either way.
    if(mImageView != null) {
      mImageView.setImageResource(id);
    }

    return this;
  }

  public UrlBarMenuListItem setText(String text) {
    if(mTextView != null) {
      mTextView.setText(text);
    }

    return this;
  }

  /**
   * Used after a touch ends and by the menu's show to clear a lingering hold color.
   */
  public void resetColor() {
    setBackgroundColor(normalBgColor);
  }

  private void onHoldColor() {
    // The bounds taken at press time are reused by every later move event of the same gesture.
    rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
    setBackgroundColor(holdBgColor);
  }

  @Override
  public void themeChanged() {
    changeTheme();
  }

  @Override
  public void changeTheme() {
    // Both background colors are stored first so that resetColor at the end, and later touches,
    // use the new theme's values.
    ThemeModel theme = ThemeController.getInstance().getCurrentTheme();

    holdBgColor = theme.bottomMenuItemHoldBackgroundColor;
    normalBgColor = theme.bottomMenuItemBackgroundColor;

    mTextView.setTextColor(theme.bottomMenuListItemTextColor);
    mImageView.setColorFilter(theme.bottomMenuListItemTextColor, PorterDuff.Mode.SRC_ATOP);
    resetColor();
  }
}
