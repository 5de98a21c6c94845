/*
 * Checks the region picker's three linked wheels on the profile screen, and provides the wheels
 * helper that MoneyJobsTest also uses to reach a dialog's NumberPickers.
 */
package com.valsadex.supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerTest extends JobTestBase {

    /**
     * Walks the view tree depth first and adds each NumberPicker in layout order, so index 0 is
     * the first wheel. It does not look inside a NumberPicker's own children.
     */
    static void wheels(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * NumberPicker.setValue does not call the change listener, so the listener is called by hand
     * with the old and new values, as a user's turn would. This lets the linked wheels refill.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void theRegionPickedOnThreeLinkedWheelsReachesTheProfileScreen() throws Exception {
        login("supplier01", "123456");
        EditInfoActivity profile = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        profile.findViewById(R.id.pickProvince).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        assertEquals(3, wheels.size());

        // Turning the province to index 1 refills the city wheel, whose second entry is then 深圳市.
        // The confirmed text joins province, city and district with no separator.
        turn(wheels.get(0), 1);
        assertEquals("深圳市", wheels.get(1).getDisplayedValues()[1]);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("广东省深圳市福田区", ((TextView) profile.findViewById(R.id.provinceTV)).getText().toString());
    }
}
