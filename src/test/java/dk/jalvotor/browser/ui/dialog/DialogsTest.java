package dk.jalvotor.browser.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import dk.jalvotor.browser.R;
import dk.jalvotor.browser.themes.ThemeController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private Activity activity;
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ThemeController.getInstance().init(activity);
    }

    @Test
    public void listDialogReportsChosenItemAndPosition() {
        CustomListDialog d = new CustomListDialog(activity);
        d.setListItems(new String[]{"a", "b", "c"});
        d.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String clickedItem, int position) {
                heard.add(clickedItem);
                heard.add(position);
            }
        });
        d.show();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) d.findViewById(R.id.ListView);
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("b", heard.get(0));
        assertEquals(1, heard.get(1));
        assertFalse(d.isShowing());
    }

    @Test
    public void yesNoDialogReportsButtonType() {
        for (int id : new int[]{R.id.YesButton, R.id.NoButton}) {
            CustomDialog d = new CustomDialog(activity);
            d.setDialogClickListener(new CustomDialog.DialogClickListener() {
                @Override
                public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                    heard.add(buttonType);
                }
            });
            d.show();
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(CustomDialog.ButtonType.POSITIVE, heard.get(0));
        assertEquals(CustomDialog.ButtonType.NEGATIVE, heard.get(1));
    }

    @Test
    public void twoFieldDialogHandsBackBothTexts() {
        final CustomTwoEditTextDialog d = new CustomTwoEditTextDialog(activity);
        d.show();
        // set after show(), as the find-in-page caller does
        d.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                heard.add(buttonType);
                heard.add(d.mEditTextOne.getText().toString());
                heard.add(d.mEditTextTwo.getText().toString());
            }
        });
        d.mEditTextOne.setText("proxy.local");
        d.mEditTextTwo.setText("8080");
        d.findViewById(R.id.YesButton).performClick();

        assertEquals(CustomTwoEditTextDialog.ButtonType.POSITIVE, heard.get(0));
        assertEquals("proxy.local", heard.get(1));
        assertEquals("8080", heard.get(2));
    }
}
