/*
 * Byte-limited EditText whose constructor installs a filter that drops every surrogate char, so
 * characters outside the Basic Multilingual Plane never get in. setMaxByteLength appends its limit
 * after this filter.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 按字节限长且不收表情 (代理对字符) 的输入框
 */
public class MaxByteLengthEditTextWithoutEmoji extends MaxByteLengthEditText {

    public MaxByteLengthEditTextWithoutEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder out = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (!Character.isSurrogate(source.charAt(i))) out.append(source.charAt(i));
            }
            // Returning null keeps the original source, spans included, when nothing was dropped.
            return out.length() == end - start ? null : out;
        }});
    }
}
