/*
 * Vertical A to Z index bar. The view height is split into 26 equal slots. dispatchTouchEvent maps
 * the touch y to a slot, reports a newly entered letter to the listener and stores it in
 * selectedIndex. onDraw paints that letter white and the others in a fixed colour, and lifting the
 * finger clears the selection. A listener must be set, since the index is stored only alongside
 * the listener call.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AndroidUtils;

public class LetterIndexView extends View {
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};
    int selectedIndex = -1;
    Paint paint = new Paint();
    OnLetterTouchListener listener;
    boolean touching = false;


    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();

        final int oldIndex = selectedIndex;

        final OnLetterTouchListener listener = this.listener;
        // Example: height 520, y 130 gives 130/520*26 = 6.5, truncated to 6, letter G. The cast
        // truncates toward zero, so y slightly above the top (down to -20 px here) also yields 0.
        // y at the bottom edge yields 26, which the range check drops.
        final int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Staying in the highlighted slot does not call the listener again.
                if (oldIndex != index) {
                    if (listener != null && index<letters.length && index>=0) {
                        listener.onLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != index) {
                    if (listener != null && index<letters.length && index>=0) {
                        listener.onLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            // Only down, move and up change state; any other action leaves touching and
            // selectedIndex as they were.
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Consuming every event without calling super means onTouchEvent and any attached
        // View.OnTouchListener are not reached through this path.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height. With height 530, each slot is 20 px and the leftover 10 px at the
        // bottom stays empty.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(0xff1f6ea1);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(AndroidUtils.dpToPx(getContext(),15));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.WHITE);
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so with 20 px slots letter 0 draws at y
            // 20 and letter 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clears the white colour and fake bold of a selected letter before the next letter is
            // drawn. The loop sets the other attributes again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterTouchListener listener) {
        this.listener = listener;
    }

    public interface OnLetterTouchListener {
        void onLetterChanged(String s);
    }

}
