/*
 * Limits an EditText to maxLength characters: after every edit it deletes characters just before
 * the cursor until the text fits, so the newest typing is what gets dropped, then puts the cursor
 * back at the trimmed position.
 */
package com.valvivia.business.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    /*max length*/
    int maxLength;

    EditText editText;
    /**
     * Cursor range read at the start of each afterTextChanged and moved back one step per deleted
     * character.
     */
    private int selectionStart;
    private int selectionEnd;

    public MaxLengthWatcher(EditText et, int max) {
        editText = et;
        maxLength = max;
    }

    private void init() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();

        // Detached while trimming because each delete changes the text and would otherwise call
        // afterTextChanged again from inside itself.
        editText.removeTextChangedListener(this);
        // Example: limit 5, text "abcdef", cursor at 6: one pass deletes index 5 and leaves the
        // cursor at 5.
        while (s.toString().length() > maxLength) {
            // With the cursor at 0 nothing lies before it, so the excess is cut from the end
            // instead.
            if (selectionStart <= 0) {
                s.delete(maxLength, s.length());
                break;
            }
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }

    /* ASCII字符按半个长度计算 */
    private long measureLength(CharSequence s) {
        // Chars 1 to 126 weigh 0.5 and all others 1, then the sum is rounded half up: "abc" gives
        // 1.5, so 2.
        double valueLength = 0;
        for (int i = 0; i < s.length(); i++) {
            char temp = s.charAt(i);
            if (temp > 0 && temp < 127) {
                valueLength += 0.5;
            } else {
                valueLength += 1;
            }
        }
        return Math.round(valueLength);
    }

    private long getTextLength() {
        return measureLength(editText.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
