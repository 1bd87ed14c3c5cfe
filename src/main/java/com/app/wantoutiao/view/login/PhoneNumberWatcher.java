/*
 * Keeps ChangePhoneActivity's submit button in step with its two phone fields. After each text
 * change reported to this watcher, the button is enabled only when both trimmed fields are
 * non-empty.
 */
package com.app.wantoutiao.view.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.utils.util.ToastUtil;

class PhoneNumberWatcher
  implements TextWatcher
{
  final ChangePhoneActivity activity;
  
  PhoneNumberWatcher(ChangePhoneActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // If either field is null, the user is asked to reopen the page and the button is left
    // unchanged. A field holding only spaces counts as empty and disables the button.
    if ((activity.newPhoneEdit == null) || (activity.phoneEdit == null)) {
      ToastUtil.showLong("请重新打开本页面");
    } else if ((TextUtils.isEmpty(activity.newPhoneEdit.getText().toString().trim())) || (TextUtils.isEmpty(activity.phoneEdit.getText().toString().trim()))) {
      // the submit button is only enabled while both phone fields are filled
      activity.submitButton.setEnabled(false);
    } else {
      activity.submitButton.setEnabled(true);
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
