/*
 * A bottom-anchored comment input sheet that opens the soft keyboard when created and hands
 * non-empty text to a DialogViewListener when the publish icon is tapped. onCreate builds the view
 * and assigns the fields, so the edit-text getter returns null until the dialog has been shown.
 * Cancelling ends in dismiss, which hides the keyboard before the window goes away.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.utils.ToastUtil;

public class CommentEditDialog extends Dialog {
    EditText commont_edittext;
    ImageView iv_fabu;
    Context context;
    /**
     * Receives the published text; it must be set before any non-empty publish, because the click
     * handler calls it without a null check.
     */
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public CommentEditDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CommentEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public EditText getCommont_edittext() {
        return commont_edittext;
    }

    /**
     * A field set here is replaced when onCreate runs, since onCreate assigns it from the inflated
     * layout.
     */
    public void setCommont_edittext(EditText commont_edittext) {
        this.commont_edittext = commont_edittext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_edit, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        // Adjust-resize lets the window shrink so the input stays above the keyboard.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);     //点击外部Dialog消失；
        //设置属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width spans the full display width in pixels, and the height wraps the content.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        commont_edittext = (EditText) view.findViewById(R.id.commont_edittext);
        // The keyboard is requested as soon as the field is found, so it opens while the dialog is
        // being created.
        showKeyboard(commont_edittext);
        iv_fabu=(ImageView) view.findViewById(R.id.iv_fabu);
        iv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String details = commont_edittext.getText().toString();
                // Only an empty string is refused; whitespace-only text such as "  " passes and is
                // published.
                if (TextUtils.isEmpty(details)) {
                    ToastUtil.showToast(context, "请输入内容");
                }else {
                    // The listener runs before cancel, so it still sees the dialog open; cancel
                    // then leads to the overridden dismiss.
                    listener.onListSureClick(view,details);
                    CommentEditDialog.this.cancel();
                }
            }
        });
    }
    /**
     * 显示软键盘
     *
     * @param editText 输入框
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            // Making the field focusable in both modes before requestFocus lets it take focus even
            // if the layout turned focus off; showSoftInput acts on the focused view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }
    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss removes the window, while the field still
        // has a window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // a dialog never shown has no input field and no keyboard to hide
        if (commont_edittext != null) {
            imm.hideSoftInputFromWindow(commont_edittext.getWindowToken(), 0); // 隐藏键盘
        }
        super.dismiss();
    }

    public interface DialogViewListener {
        public abstract void onListSureClick(View view,String string);
    }
}
