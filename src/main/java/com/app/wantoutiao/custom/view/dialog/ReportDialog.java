/*
 * Report dialog. The constructor adds one radio button per reason, show stores the target fields
 * and clears the previous choice, and a submit click posts them with the chosen reason text
 * through ApiClient. The dialog closes only on a successful report or on cancel; server or network
 * errors leave it open with a toast.
 */
package com.app.wantoutiao.custom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 举报: 选一个原因, 提交到 /comment/report
 */
public class ReportDialog extends Dialog implements View.OnClickListener {
	private static final String[] REASONS = {"广告内容", "低俗色情", "谣言虚假", "内容抄袭", "其他问题"};
	private final RadioGroup reasonGroup;
	private String articleId;
	private String type;
	private String sourceType;

	public ReportDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		setContentView(R.layout.dialog_report);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_report_reasons);
		for (int i = 0; i < REASONS.length; i++) {
			RadioButton button = new RadioButton(context);
			// Ids start at 1 so that id n maps back to REASONS[n-1]; the third button has id 3 and
			// sends REASONS[2].
			button.setId(i + 1);
			button.setText(REASONS[i]);
			reasonGroup.addView(button);
		}
		findViewById(R.id.tv_report_submit).setOnClickListener(this);
		findViewById(R.id.tv_report_cancel).setOnClickListener(this);
	}

	public void show(String articleId, String type, String sourceType) {
		this.articleId = articleId;
		this.type = type;
		this.sourceType = sourceType;
		// Clearing on each show keeps a previous report's choice from carrying over.
		reasonGroup.clearCheck();
		show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_report_cancel) {
			dismiss();
			return;
		}
		// Any click other than cancel is the submit view, the only other view given this listener.
		int checked = reasonGroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when nothing is chosen, which fails this check.
		if (checked < 1) {
			ToastUtil.showShort("请选择举报原因");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("articleId", articleId);
		params.put("type", type);
		params.put("sourceType", sourceType);
		params.put("reason", REASONS[checked - 1]);
		ApiClient.addCommonParams(params);
		ApiClient.post("http://api.newsreader.example/comment/report", new TypeToken<DataBean<Object>>() {
		}.getType(), "", params, new ApiCallback<DataBean<Object>>() {
			@Override
			public void onSuccess(DataBean<Object> data) {
				// A response flagged as an error shows the server's message and keeps the dialog
				// open for another try.
				if (data.noError()) {
					ToastUtil.showShort("举报成功, 我们会尽快处理");
					dismiss();
				} else {
					ToastUtil.showShort(data.getUnderstoodMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showShort(getContext().getString(R.string.neterror));
			}
		});
	}
}
