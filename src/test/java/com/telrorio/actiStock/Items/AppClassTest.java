/*
 * Checks AppClass's date conversion both ways and its two field checks on real EditText views. A
 * field that is refused carries the given message as its error; a field that is accepted has no
 * error set.
 */
package com.telrorio.actiStock.Items;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppClassTest {

    @Test
    public void datesConvertBetweenScreenAndStoredForms() {
        assertEquals("2026-03-07", AppClass.getDbDate("07 Mar 2026"));
        assertEquals("07 Mar 2026", AppClass.getUserDate("2026-03-07"));
        // The blank end label a rejected range leaves behind does not fail.
        assertEquals(" ", AppClass.getDbDate(" "));
    }

    /**
     * A new EditText on the application context, holding the text given.
     */
    static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void validateEditRefusesAnEmptyField() {
        // Spaces alone count as empty, since the text is trimmed before the check.
        EditText empty = field(" ");
        assertFalse(AppClass.validateEdit(empty, "Enter Item Name"));
        assertEquals("Enter Item Name", empty.getError().toString());

        EditText filled = field("Bolt");
        assertTrue(AppClass.validateEdit(filled, "Enter Item Name"));
        assertNull(filled.getError());
    }

    @Test
    public void validateZeroRefusesAQuantityThatIsNotPositive() {
        EditText zero = field("0");
        assertFalse(AppClass.validateZero(zero, "Enter Positive Quantity"));
        assertEquals("Enter Positive Quantity", zero.getError().toString());
        // A negative number is refused just like zero; 3 passes.
        assertFalse(AppClass.validateZero(field("-2"), "Enter Positive Quantity"));
        assertTrue(AppClass.validateZero(field("3"), "Enter Positive Quantity"));
    }
}
