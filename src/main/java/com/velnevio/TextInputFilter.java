/*
 * Lets ZActivities approve or reject each edit of the text dialog's field before it is applied.
 */
package com.velnevio;

import android.text.InputFilter;
import android.text.Spanned;

class TextInputFilter implements InputFilter {

    final TextPopupTask owner;

    TextInputFilter(TextPopupTask owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only source[start, end) is new text, and dstart plus dend - dstart give the replaced
        // range. For example, typing "x" at position 3 passes offset 3 and length 0.
        source = source.subSequence(start, end);
        // A rejected change keeps the text it would have replaced
        return owner.activities.shouldChangeText(dest.toString(), source.toString(), dstart, dend - dstart) ? null : dest.subSequence(dstart, dend);
    }

}
