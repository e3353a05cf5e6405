/*
 * Builds a full-width dialog, anchored to the bottom, with one text field and a send button for
 * entering a comment. The constructor inflates the layout, sizes the window and asks for the soft
 * keyboard; when the dialog is shown, the field takes focus and the keyboard is requested again.
 * Send passes non-empty text, together with the field itself, to OnDialogCommentListener. Touching
 * outside the dialog closes the keyboard.
 */
package com.db.agent.common.ui.keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.agent.R;

/**
 * 评论对话框
 */
public class DialogComment extends BaseDialog {
    private EditText edt_content;
    private Context context;
    private String hint;
    private OnDialogCommentListener dialogClickListener ;

    /**
     * The hint set here is used until isShow replaces it.
     */
    public DialogComment(Context context,String hint) {
        super(context, R.style.dialogApp);
        this.context = context;
        this.hint = hint;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        setContentView(view);
        edt_content = (EditText) findViewById(R.id.edit_comment);
        TextView btn_send = (TextView) findViewById(R.id.btn_send);

        edt_content.setHint(hint);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast, but whitespace counts as content, because
                // TextUtils.isEmpty checks length alone; sending leaves the dialog open and the
                // text in place.
                if(TextUtils.isEmpty(edt_content.getText().toString())){
                    Toast.makeText(context,"输入内容不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(dialogClickListener!=null){
                    dialogClickListener.onSubmitClick(edt_content.getText().toString(),edt_content);
                }
            }
        });

        setCanceledOnTouchOutside(true);
        // Clearing the decor padding and setting MATCH_PARENT width with bottom gravity makes the
        // dialog span the screen width along the bottom edge.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        // This request runs before the dialog is shown; once the window exists, the show listener
        // requests focus and the keyboard again.
        KeyBoardUtils.openKeybord(edt_content,context);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showKeyboard(edt_content);
            }
        });
    }


    /**
     * Makes the field focusable, gives it focus and asks the input method to show the keyboard; a
     * null field is ignored.
     */
    public void showKeyboard(EditText editText){
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }


    public void setCommentOnDialogListener(OnDialogCommentListener listener){
        dialogClickListener = listener;
    }

    /**
     * When a touch lands outside the dialog, hides the keyboard using the field's window token.
     */
    @Override
    protected void onTouchOutside() {
        KeyBoardUtils.closeKeybord(edt_content,context);
    }

    /**
     * Replaces the hint before showing, so one dialog can be reused with different prompts.
     */
    public void isShow(String hint){
        edt_content.setHint(hint);
        show();
    }

    /**
     * 提交评论的回调接口
     */
    public interface OnDialogCommentListener {
        void onSubmitClick(String content,EditText edt_content);
    }

    /**
     * Builds an oval drawable filled with the system transparent color.
     */
    private Drawable getDrawable() {
        ShapeDrawable bgdDrawable = new ShapeDrawable(new OvalShape());
        bgdDrawable.getPaint().setColor(
                context.getResources().getColor(
                        android.R.color.transparent));
        return bgdDrawable;
    }

}
