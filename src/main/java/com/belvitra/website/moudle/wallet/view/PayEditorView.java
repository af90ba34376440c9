/*
 * Builds its six boxes and its keypad in code inside an inflated layout, and keeps the typed
 * digits in one StringBuilder. Keypad taps and hardware key events both go through inputDigit and
 * deleteLast, which change the text and redraw the boxes. The sixth digit calls the listener once,
 * and further digits are ignored until clearText empties the input.
 */
package com.belvitra.website.moudle.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.website.R;

/**
 * 六位数字密码输入：标题栏、提示语、六个显示圆点的格子和数字键盘。It is a screen's whole content
 * view, so it carries the title bar that setTitle looks up. Digits come from its own keypad or
 * from a hardware keyboard; when the sixth digit is in, the listener's onPayEdiSubmit runs.
 */
public class PayEditorView extends LinearLayout implements View.OnClickListener {

	/** 密码位数 */
	public static final int PWD_LENGTH = 6;
	/**
	 * Serves as both the delete key's label and its tag, which onClick compares against.
	 */
	private static final String KEY_DELETE = "删除";

	private TextView tv_pay_hint;
	private TextView[] boxes = new TextView[PWD_LENGTH];
	/**
	 * The only input state; its length always stays between 0 and PWD_LENGTH.
	 */
	private StringBuilder text = new StringBuilder();
	private IPayListener iPayListener;

	public interface IPayListener {
		/** 输满六位时调用 */
		void onPayEdiSubmit();
	}

	public PayEditorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#FFF2F2F2"));
		// Inflated with attachToRoot set to true, so the layout's views become children of this
		// view and findViewById can reach them.
		LayoutInflater.from(context).inflate(R.layout.view_pay_editor, this, true);
		tv_pay_hint = (TextView) findViewById(R.id.tv_pay_hint);
		initBoxes((LinearLayout) findViewById(R.id.ll_pay_boxes));
		initKeypad((LinearLayout) findViewById(R.id.ll_pay_keypad));
		// Focus lets a hardware keyboard reach dispatchKeyEvent.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	private void initBoxes(LinearLayout ll_pay_boxes) {
		for (int i = 0; i < PWD_LENGTH; i++) {
			TextView box = new TextView(getContext());
			box.setBackgroundResource(R.drawable.pay_box_bg);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(Color.parseColor("#FF333333"));
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(44), dp(44));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			ll_pay_boxes.addView(box, lp);
			boxes[i] = box;
		}
	}

	private void initKeypad(LinearLayout ll_pay_keypad) {
		// Twelve keys at three per row make four rows, and the empty string marks the blank cell
		// to the left of 0.
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE };
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				ll_pay_keypad.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
			}
			// Width 0 with weight 1 splits each row into three equal cells.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(1, 1, 1, 1);
			// A blank cell gets a plain View with no listener, so it only holds the spacing.
			if (keys[i].length() == 0) {
				row.addView(new View(getContext()), lp);
				continue;
			}
			Button key = new Button(getContext());
			key.setText(keys[i]);
			key.setTag(keys[i]);
			key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			key.setTextColor(Color.parseColor("#FF333333"));
			key.setBackgroundColor(Color.WHITE);
			key.setOnClickListener(this);
			row.addView(key, lp);
		}
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		if (KEY_DELETE.equals(key)) {
			deleteLast();
		} else {
			inputDigit(key);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean digit = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
		if (digit || keyCode == KeyEvent.KEYCODE_DEL) {
			// Only the press acts, but both press and release are consumed, so the key is neither
			// handled twice nor passed on.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (digit) {
					// Digit key codes run in order, so KEYCODE_7 minus KEYCODE_0 gives 7.
					inputDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
				} else {
					deleteLast();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void inputDigit(String digit) {
		// A full entry stays as it is, so extra taps cannot change a code that was already
		// submitted.
		if (text.length() >= PWD_LENGTH) {
			return;
		}
		text.append(digit);
		showBoxes();
		// Fires only on the step that reaches six, so once per entry; with no listener set, the
		// full code just waits.
		if (text.length() == PWD_LENGTH && iPayListener != null) {
			iPayListener.onPayEdiSubmit();
		}
	}

	private void deleteLast() {
		if (text.length() > 0) {
			text.deleteCharAt(text.length() - 1);
			showBoxes();
		}
	}

	/** 已输入的位显示圆点 */
	private void showBoxes() {
		for (int i = 0; i < PWD_LENGTH; i++) {
			// A box shows a dot when its index is below the typed length, so with 2 digits typed,
			// boxes 0 and 1 show a dot.
			boxes[i].setText(i < text.length() ? "●" : "");
		}
	}

	private int dp(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, so 3 dp at density 1.5 is 4.5
		// and becomes 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setIPayListener(IPayListener iPayListener) {
		this.iPayListener = iPayListener;
	}

	public void setHintText(String hint) {
		tv_pay_hint.setText(hint);
	}

	/** 已输入的数字 */
	public String getAllText() {
		return text.toString();
	}

	public void clearText() {
		// Empties the input and redraws, so all six boxes are blank again.
		text.setLength(0);
		showBoxes();
	}
}
