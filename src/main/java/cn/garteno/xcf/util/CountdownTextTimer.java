/*
 * Drives a countdown label that shows the remaining seconds and cannot be clicked or focused while
 * running, then becomes clickable again, showing zero, when the timer ends.
 */
package cn.garteno.xcf.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTextTimer extends CountDownTimer {
	private TextView extraView;
	private TextView countdownView;
	
	public CountdownTextTimer(long millisInFuture, long countDownInterval, TextView countdownView, TextView extraView) {
		super(millisInFuture, countDownInterval);
		this.countdownView = countdownView;
		this.extraView = extraView;
	}

	@Override
	public void onFinish() {
		countdownView.setClickable(true);
		countdownView.setText("剩余0秒");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are truncated by integer division, so 4,500 ms left shows "剩余4秒".
		countdownView.setText("剩余" + TimeUtils.totalSeconds(millisUntilFinished) + "秒");
		countdownView.setClickable(false);
		countdownView.setFocusable(false);
		countdownView.setFocusableInTouchMode(false);
	}
}
