/*
 * Lets a user write a text comment with a star rating for one game article and post it.
 * `readIntent` takes the article id from the launch intent. `initViews` wires the editor, emoji
 * toggle, send button and rating bar to this activity's listeners. The rating bar sets `rating`
 * and the prompt label. `submitComment` checks login, text, article id and rating before it sends
 * the request. The keyboard, menu and emoji panel are shown and hidden from clicks, focus changes,
 * the back key and root layout changes.
 */
package com.app.wantoutiao.view.main.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DisplayUtil;
import com.app.utils.util.KeyboardUtil;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.custom.view.MaxByteLengthEditText;
import com.app.wantoutiao.custom.view.MaxByteLengthEditTextWithoutEmoji;
import com.app.wantoutiao.custom.view.RatingBarView;
import com.app.wantoutiao.custom.view.dataview.MyExpressView;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.manager.AppManager;
import com.app.wantoutiao.manager.UserManager;

/**
 *@类描述：游戏详情页面   评论界面
 */

public class GameCommentActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,View.OnLayoutChangeListener, RatingBarView.RatingListener {
    /**
     * 内容编辑框，用于输入内容(包括用于表情的编辑框)
     */
    private MaxByteLengthEditText contentEdit;
    /**
     * 不含表情的编辑框
     */
    private MaxByteLengthEditTextWithoutEmoji contentEditNoEmoji;
    /**
     * 底部输入内容布局，包括EditText和表情
     */
    View bottomLayout;
    /**
     * 分享和表情的区域
     */
    View menuLayout;
    /**
     * 显示表情的按钮
     */
    private View expressToggle;
    /**
     * 发送 评论按钮
     */
    private TextView sendView;
    
    private HorizontalScrollView scrollView;
    
    /**
     * Cap passed to the editor's `setMaxByteLength` in `initViews`, so the limit is counted in
     * bytes as that editor measures them, not in characters.
     */
    private static final int MAX_CONTENT_BYTES = 600;

    private ImageView faceIcon;
    
    /**
     * 软键盘弹出的判定值
     */
    private int keyboardThreshold;
    /**
     * 表情布局
     */
    private MyExpressView expressView;

    private LinearLayout bottomContainer;
    /**
     * 防止重复点击
     */
    private long lastExpressClickTime = 0L;
    /**
     * 提要标题显示
     */
    private TextView promptView;
    
    /**
     * Star changes come back through `onRatingChanged`, which is the only place `rating` is
     * written.
     */
    private RatingBarView ratingBar;
    
    /**
     * 各星级对应的提示文字
     */
    private String[] starLabels = new String[]{
            AppApplication.getInstance().getString(R.string.game_one_star),
            AppApplication.getInstance().getString(R.string.game_two_star),
            AppApplication.getInstance().getString(R.string.game_three_star),
            AppApplication.getInstance().getString(R.string.game_four_star),
            AppApplication.getInstance().getString(R.string.game_five_star),
    };

    /**
     * 文章id
     */
    private String articleId;

    /**
     * Whole stars chosen, with 0 meaning none yet. Both `submitComment` and `onActivityResult`
     * refuse to send while it is 0.
     */
    private int rating=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before `super.onCreate`, so these values are already in place while the base class's
        // `onCreate` runs.
        pageTag = "GameCommentActivity";
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_game_comment);
        readIntent();
        initViews();
    }

    /**
     * `articleId` stays null when there is no intent or extra, and `submitComment` then stops with
     * its failure toast.
     */
    private void readIntent() {
        Intent data = getIntent();
        if(data!=null){
            articleId = data.getStringExtra("parameter1");
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Collapses the menu area whenever the page leaves the screen, so it is closed on return.
        if(menuLayout!=null&&menuLayout.getVisibility()== View.VISIBLE){
            menuLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        swipeBackEnabled = false;
        
        setTitleText(AppApplication.getInstance().getString(R.string.evaluate));
        
        // The editor gets the byte cap and a text watcher whose three callbacks are empty. Clicks
        // go to `showInputPanel` through `onClick`, and focus changes go to `onFocusChange`.
        contentEdit = (MaxByteLengthEditText) findViewById(R.id.content);
        contentEdit.setMaxByteLength(MAX_CONTENT_BYTES);
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(this);

        bottomLayout = findViewById(R.id.includeBottom);
        menuLayout = findViewById(R.id.menushowLayout);
        
        expressToggle = findViewById(R.id.iv_showbiaoqing);
        
        expressToggle.setOnClickListener(this);
        
        sendView = (TextView) findViewById(R.id.tv_send);
        
        sendView.setOnClickListener(this);
        
        expressView = (MyExpressView) findViewById(R.id.biaoqingview);
        
        // The emoji panel is handed the editor, the bottom layout and the activity it works with.
        expressView.init(contentEdit,bottomLayout,5, R.drawable.expression_yuandian,activity);
        
        ratingBar = ((RatingBarView)findViewById(R.id.rbv_star));
        ratingBar.setRatingListener(this);
        
        promptView = ((TextView)findViewById(R.id.tv_prompt));
        
        // `onLayoutChange` compares the root's old and new bottom against a third of the screen
        // height. For example, a 1920px screen gives 640, so only a jump of more than 640px counts
        // as the keyboard.
        findViewById(R.id.rl_activity).addOnLayoutChangeListener(this);
        keyboardThreshold = DisplayUtil.getScreenHeight()/3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send://提交评论
                submitComment();
                break;
            case R.id.iv_showbiaoqing://是否显示表情
                //防止重复点击
                if (System.currentTimeMillis() - lastExpressClickTime > 500) {
                    toggleExpressPanel();
                    lastExpressClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.content://输入框
                showInputPanel();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘，表情菜单等
     */
    final void hideInputPanels() {
        // Hides the keyboard and both panels but leaves `bottomLayout` as it is.
        KeyboardUtil.hideKeyboard(activity,contentEdit);
        if(menuLayout!=null){
            menuLayout.setVisibility(View.GONE);
        }
        if(expressView!=null){
            expressView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示软键盘
     */
    private void showInputPanel() {
        if(menuLayout!=null){
            menuLayout.setVisibility(View.GONE);
        }
        if(expressView!=null){
            expressView.setVisibility(View.GONE);
        }
        // Brings back the bottom layout if `onBackPressed` or `onLayoutChange` hid it earlier.
        if(bottomLayout!=null&&bottomLayout.getVisibility() == View.GONE){
            bottomLayout.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.showKeyboard(contentEdit);
        // `InputPanelRunnable` is posted one second later on a Handler of the current thread, and
        // only while `bottomLayout` carries no tag.
        if(bottomLayout!=null&&menuLayout!=null&& bottomLayout.getTag() == null){
            new Handler().postDelayed(new InputPanelRunnable(this),1000);
        }
    }


    /**
     * 表情菜单显示/隐藏
     */
    private void toggleExpressPanel() {
        if(menuLayout!=null&&expressView!=null) {
            // The emoji panel counts as open only when it and the menu area are both visible.
            // Closing toggles the keyboard and hides the menu. Opening toggles the keyboard and
            // posts `ExpressPanelRunnable` 100ms later.
            boolean expressShow =
                    menuLayout.getVisibility() == View.VISIBLE&&expressView.getVisibility() == View.VISIBLE;
            if (expressShow) {
                expressView.toggleKeyboard();
                menuLayout.setVisibility(View.GONE);
            } else {
                expressView.toggleKeyboard();
                new Handler().postDelayed(new ExpressPanelRunnable(this),100);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The editor's focus change calls `hideExpressPanel` whether focus is gained or lost. Only
        // gaining focus shows the emoji toggle and opens the input panel.
        if (v.getId() == R.id.content&&expressView!=null) {
            //将输入框弹起软键盘时，调用下隐藏表情面板方法
            expressView.hideExpressPanel(contentEdit);
        }
        if (hasFocus) {
            if(expressToggle!=null){
                expressToggle.setVisibility(View.VISIBLE);
            }
            showInputPanel();
        }
    }
    
    @Override
    public void onBackPressed() {
        // A first back press with the menu open only closes the menu and bottom layout and
        // consumes the key. The next press leaves the page.
        if(menuLayout!=null&&menuLayout.getVisibility()==View.VISIBLE){
            menuLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        // Finishes through `AppManager` instead of `super.onBackPressed`, then sets a
        // slide-out-to-bottom exit animation.
        AppManager.getInstance().finishCurrentActivity();
        overridePendingTransition(0, R.anim.translate_slide_out_bottom);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 190 with `RESULT_OK` re-runs `submitComment` without a tap,
        // but only when the text is non-blank and a star has been chosen.
        if (requestCode == 190 && resultCode == Activity.RESULT_OK) {
            if (contentEdit != null &&  !TextUtils.isEmpty(contentEdit.getText().toString().trim())&&rating>0) {
                submitComment();
            }
        }
    }
    
    private void submitComment() {
        if (contentEdit == null) {
            return;
        }
        // Trimmed first, so text of only spaces, such as "   ", counts as empty.
        String content = contentEdit.getText().toString().trim();
        // Checks run in order: login, then text, then article id, then rating. A logged-out user
        // is sent to login before seeing any validation toast, and each failing check returns
        // without a request.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().toLogin(activity);
            return;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("评论内容不能为空");
            return;
        } else if (TextUtils.isEmpty(articleId)) {
            ToastUtil.showShort("评论失败 , 请稍后再试");
            return;
        }else if(rating == 0){
            ToastUtil.showShort("请打分");
            return;
        }
        UserInfor userInfor = UserManager.getInstance().getUser();
        RequestParams p = new RequestParams();
        p.put("uid", userInfor.getUid());
        p.put("articleId", articleId);
        p.put("content", content);
        p.put("type", "0");
        p.put("commentId", "");
        p.put("toUid", "");
        // The score is sent as a string, so rating 4 goes as "4".
        p.put("star",rating+"");
        // The shared common parameters are added after the comment-specific ones.
        ApiClient.addCommonParams(p);
        CommentCallback callback = new CommentCallback(this);
        // What happens after the post is left to `CommentCallback`, built with this activity.
        requestData("http://api.newsapp.example/comment/publishComment", new CommentResultType(this).getType(), p, callback);
    }


    @Override
    public void onRatingChanged(float rating) {
        // Nothing changes until the prompt, editor and send views exist. The float is truncated,
        // so 3.0 becomes 3 and shows `starLabels[2]`, the three-star label.
        if(promptView!=null&&contentEdit!=null&&sendView!=null){
            this.rating = (int)rating;
            promptView.setText(starLabels[this.rating-1]);
            
        }
    }

    @Override  
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layouts where either bottom is 0 are ignored. A shrink past the threshold, meaning the
        // keyboard is opening, does nothing. A growth past it, for example from 1100 to 1920
        // against a 640 threshold, means the keyboard closed, so the bottom layout is hidden
        // unless the emoji panel is showing.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
           
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {

            if(expressView.getVisibility()==View.GONE) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The watcher registered in `initViews` does nothing in any of its three callbacks.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
