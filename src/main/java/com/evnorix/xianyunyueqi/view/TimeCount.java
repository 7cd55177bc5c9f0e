package com.evnorix.xianyunyueqi.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;

    /**
     * Starting is left to the caller. The listener is added before any tick can run.
     */
    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // the countdown stops with its screen: the button leaves the window when the screen goes
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // cancel() stops further ticks and onFinish, so nothing writes to the detached
                // button. Re-attaching does not restart the count.
                cancel();
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is set on every tick, so the button stays off from the first tick until onFinish.
        textView.setEnabled(false);
        // Rounded up, so the first tick of 60000 ms reads 60s.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取验证码");
    }
}
