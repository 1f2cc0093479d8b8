/*
 * Checks that VirtualKeyboard places an EditText over the game frame and takes its text, position,
 * size, input type and IME action from the arguments and options. It also checks that show raises
 * the soft keyboard, and that hide removes the field and sends its final text to the engine as one
 * NativeOnTextChanged call. The field is read back through the frame layout, and the keyboard
 * state through the input method manager's shadow. Each test relies on a fresh activity whose
 * frame holds one child before show.
 */
package com.bc.swift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bc.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

public class VirtualKeyboardTest extends AppTestBase {
    /**
     * Expects show to have added exactly one child to the frame: a RelativeLayout whose first
     * child is the edit field. Any other layout fails the count assertion before the casts run.
     */
    private EditText field() {
        assertEquals(2, activity.m_frameLayout.getChildCount());
        return (EditText) ((RelativeLayout) activity.m_frameLayout.getChildAt(1)).getChildAt(0);
    }

    private boolean softKeyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void showPlacesAnEditFieldAndHideGivesTheTextToTheEngine() {
        VirtualKeyboard keyboard = new VirtualKeyboard();
        keyboard.show(10, 20, 200, 40, "Player", null);
        EditText field = field();
        assertEquals("Player", field.getText().toString());
        // The cursor is placed after the last character, and 'Player' has six.
        assertEquals(6, field.getSelectionStart());
        assertEquals(10f, field.getX(), 0);
        assertEquals(20f, field.getY(), 0);
        assertEquals(200, field.getLayoutParams().width);
        assertEquals(40, field.getLayoutParams().height);
        // Without options the field is single-line and its IME action is Done.
        assertEquals(0, field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertTrue(keyboard.isVisible());
        assertTrue(softKeyboardShown());

        field.append(" 2");
        keyboard.hide();
        assertFalse(keyboard.isVisible());
        assertFalse(softKeyboardShown());
        assertEquals(1, activity.m_frameLayout.getChildCount());
        // Only the text present at hide reaches the engine, here 'Player' plus the appended ' 2',
        // and it is reported once.
        assertEquals(Arrays.asList("NativeOnTextChanged(Player 2)"), engineCalls("NativeOnTextChanged"));
    }

    @Test
    public void optionsMakeItMultiLineAndLimitItsLength() {
        VirtualKeyboard keyboard = new VirtualKeyboard();
        // createOptions(true, 4) asks for a multi-line field capped at four characters, so the
        // six-character 'abcdef' is cut to 'abcd' when shown.
        keyboard.show(0, 0, 100, 100, "abcdef", keyboard.createOptions(true, 4));
        EditText field = field();
        assertEquals("abcd", field.getText().toString());
        assertEquals(InputType.TYPE_TEXT_FLAG_MULTI_LINE, field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertEquals(EditorInfo.IME_ACTION_NONE, field.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        // A multi-line field has no Done action, yet an editor action with IME_ACTION_NONE still
        // closes the keyboard and reports the text.
        field.onEditorAction(EditorInfo.IME_ACTION_NONE);
        assertFalse(keyboard.isVisible());
        assertEquals(Arrays.asList("NativeOnTextChanged(abcd)"), engineCalls("NativeOnTextChanged"));
    }

    @Test
    public void aLaterShowWithoutALimitKeepsTheWholeText() {
        VirtualKeyboard keyboard = new VirtualKeyboard();
        keyboard.show(0, 0, 100, 100, "abcdefgh", keyboard.createOptions(false, 3));
        keyboard.hide();
        // A limit of 0 leaves the text whole: the three-character cap from the previous show must
        // not carry over to this one.
        keyboard.show(0, 0, 100, 100, "Zebra crossing", keyboard.createOptions(true, 0));
        assertEquals("Zebra crossing", field().getText().toString());
        keyboard.hide();
        assertEquals(Arrays.asList("NativeOnTextChanged(abc)", "NativeOnTextChanged(Zebra crossing)"), engineCalls("NativeOnTextChanged"));
    }
}
