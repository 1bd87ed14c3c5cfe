/*
 * EditText whose setMaxByteLength appends an InputFilter that keeps the text's UTF-8 size at or
 * below a limit. Incoming text is cut at the last whole character that still fits.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 按字节 (UTF-8) 限长的输入框: 超出的输入被截掉, 不拆开代理对
 */
public class MaxByteLengthEditText extends EditText {

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxByteLength(final int maxBytes) {
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) -> {
            // Bytes of the existing text outside the range being replaced: dest[0,dstart) plus
            // dest[dend,length).
            int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
            int i = start;
            while (i < end) {
                // A high surrogate whose pair is in range is taken as one 2-char step, so a
                // surrogate pair is never split.
                int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
                kept += bytes(source.subSequence(i, next));
                if (kept > maxBytes) break;
                i = next;
            }
            // Example: with a limit of 10 and 8 bytes kept, typing 中 adds 3 for 11, so nothing is
            // inserted. Returning null accepts the source unchanged.
            return i == end ? null : source.subSequence(start, i);
        };
        setFilters(filters);
    }

    private static int bytes(CharSequence s) {
        return s.toString().getBytes(StandardCharsets.UTF_8).length;
    }
}
