/*
 * Static helpers for form checks, number and money formatting, network state and list-view
 * lookups. Most of them rely on isEmpty, which treats null, blank text and the word "null" in any
 * case as empty. The input checks focus the offending EditText and toast through ToastUser when
 * asked. The formatters parse with BigDecimal and return the input unchanged when it is not a
 * number, so odd server text is shown as it is rather than thrown.
 */
package com.belvitra.website.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 校验与格式化工具
 */
public class CheckUtil {

	/**
	 * Exactly 11 digits starting with 1: "13812345678" matches, "+8613812345678" and "1381234567"
	 * do not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * null, "" and "null" count as empty.
	 */
	public static boolean isEmpty(String str) {
		// Example: "  NULL " is empty because it is trimmed and compared ignoring case.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isDoubleEmpty(Double d) {
		// NaN counts as empty too, so getDouble prints it as zero.
		return d == null || d.isNaN();
	}

	/**
	 * 网络是否可用；不可用且 showToast 为 true 时提示"网络异常"
	 */
	public static boolean isNetworkAvailable(Context context, boolean showToast) {
		boolean available = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service or no active network both mean unavailable; any exception is
			// logged and also gives unavailable.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			available = info != null && info.isConnected();
		} catch (Exception e) {
			MyLog.e("CheckUtil", "isNetworkAvailable " + e);
		}
		if (!available && showToast) {
			ToastUser.showToastNetError(context);
		}
		return available;
	}

	/**
	 * 手机号格式：11位，1开头。
	 * @return true 格式正确；错误且 showToast 为 true 时提示"请输入正确的手机号码"
	 */
	public static boolean checkPhoneStyle(Context context, EditText editText, boolean showToast) {
		String phone = editText.getText().toString().trim();
		// Spaces at the ends are ignored; a space inside the number makes it fail.
		boolean ok = PHONE.matcher(phone).matches();
		if (!ok && showToast) {
			ToastUser.showToastShort(context, "请输入正确的手机号码");
			editText.requestFocus();
		}
		return ok;
	}

	/**
	 * @return true 输入框为空（此时提示 msg）
	 */
	public static boolean checkEditTextEmpty(Context context, EditText editText, String msg) {
		// Whitespace-only text or the word "null" also counts as empty, per isEmpty.
		if (isEmpty(editText.getText().toString())) {
			if (!isEmpty(msg)) {
				ToastUser.showToastShort(context, msg);
			}
			editText.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * @return true 输入（去掉首尾空格）短于 minLength；showToast 为 true 时提示 msg
	 */
	public static boolean checkEditTextLength(Context context, EditText editText, int minLength,
			String msg, boolean showToast) {
		if (editText.getText().toString().trim().length() < minLength) {
			if (showToast && !isEmpty(msg)) {
				ToastUser.showToastShort(context, msg);
			}
			// Focus moves to the field even when no toast is shown.
			editText.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Caps the input at maxLength and shows clearButton while the field has text; a tap on it
	 * clears the field. With onlyWhenFocused the button shows only while the field has focus.
	 */
	public static void addlistenerForEditText(final EditText editText, final ImageView clearButton,
			int maxLength, final boolean onlyWhenFocused) {
		// Appends to the existing filters instead of replacing them, so earlier filters stay
		// active; each call adds one more LengthFilter.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(filters);
		if (clearButton == null) {
			return;
		}
		// One rule for the button, run after every text change, on focus changes when
		// onlyWhenFocused is true, and once at the end for the initial text.
		final Runnable update = new Runnable() {
			@Override
			public void run() {
				boolean show = editText.getText().length() > 0
						&& (!onlyWhenFocused || editText.hasFocus());
				clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		};
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				update.run();
			}
		});
		if (onlyWhenFocused) {
			// setOnFocusChangeListener replaces any focus listener already set on the field.
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					update.run();
				}
			});
		}
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the button through update.
				editText.setText("");
				editText.requestFocus();
			}
		});
		update.run();
	}

	/**
	 * 隐藏手机号中间四位：13812345678 → 138****5678
	 */
	public static String hideNumber(String phone) {
		if (isEmpty(phone)) {
			return "";
		}
		phone = phone.trim();
		// Text shorter than 8 characters is returned unmasked; from 8 on, the characters at
		// indexes 3 to 6 become ****, e.g. "12345678" → "123****8".
		if (phone.length() < 8) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * null / "null" → ""
	 */
	public static String getText(String str) {
		return isEmpty(str) ? "" : str;
	}

	/**
	 * A number without its decimals ("120.00" → "120"); empty → "0"; other text as it is.
	 */
	public static String getIntText(String str) {
		if (isEmpty(str)) {
			return "0";
		}
		try {
			// Truncates toward zero: "12.9" → "12", "-3.7" → "-3".
			return new BigDecimal(str.trim()).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * @param twoDecimals true: always two decimals ("12.50", null → "0.00"); false: without
	 *            trailing zeros ("12.5", null → "0")
	 */
	public static String getDouble(Double d, boolean twoDecimals) {
		double value = isDoubleEmpty(d) ? 0 : d.doubleValue();
		if (twoDecimals) {
			// Goes through Double.toString, so 2.675 rounds as written to "2.68" instead of by its
			// binary value.
			return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
		}
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 千分位：12000 → 12,000 (decimals kept); empty → ""; other text as it is.
	 */
	public static String addComma(String str) {
		if (isEmpty(str)) {
			return "";
		}
		try {
			BigDecimal value = new BigDecimal(str.trim());
			// Keeps up to ten decimals, e.g. "1234567.5" → "1,234,567.5"; the grouping and decimal
			// symbols come from the device's default locale.
			DecimalFormat format = new DecimalFormat("#,##0.##########");
			return format.format(value);
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * At most two decimals, no trailing zeros: "89.50" → "89.5"; empty → "0".
	 */
	public static String Formatmoney(String str) {
		if (isEmpty(str)) {
			return "0";
		}
		try {
			// Also rounds half-even: "0.125" → "0.12".
			return new DecimalFormat("0.##").format(new BigDecimal(str.trim()));
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 显示金额：千分位，两位小数 "12,000.00"; empty → "0.00".
	 */
	public static String FormatmoneyTwo(String str) {
		if (isEmpty(str)) {
			return "0.00";
		}
		try {
			// Always two decimals with locale-dependent separators, e.g. "1234.5" → "1,234.50".
			return new DecimalFormat("#,##0.00").format(new BigDecimal(str.trim()));
		} catch (NumberFormatException e) {
			return str;
		}
	}

	/**
	 * 两位小数，无千分位 "12000.00" (also sent to the server); empty → "0.00".
	 */
	public static String FormatmoneyTwo2(String str) {
		if (isEmpty(str)) {
			return "0.00";
		}
		try {
			// Rounds half up, e.g. "12.345" → "12.35", and adds no grouping separators, unlike
			// FormatmoneyTwo.
			return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return str;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * ViewHolder 简化写法：the views of convertView found once and kept in its tag.
	 */
	@SuppressWarnings("unchecked")
	public static View get(View convertView, int id) {
		SparseArray<View> holder;
		// The tag holds a SparseArray keyed by view id; any other tag already on convertView is
		// replaced.
		if (convertView.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) convertView.getTag();
		} else {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			// A missing id stores null, so findViewById runs again on the next call for that id.
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}

	/**
	 * @return true 返回内容不能用：empty, or not a JSON object with a status
	 */
	public static boolean isResStrError(Context context, String response) {
		if (isEmpty(response)) {
			return true;
		}
		try {
			// Only checks that a status key exists; its value is not examined.
			return !new JSONObject(response).has("status");
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 购买失败后是否进入失败页：yes when the server gave a reason; otherwise a net error toast.
	 */
	public static boolean getIsIntent(Context context, String detail) {
		// An empty detail means the server gave no reason, so the caller stays put and the user
		// sees the network error toast.
		if (isEmpty(detail)) {
			ToastUser.showToastNetError(context);
			return false;
		}
		return true;
	}

	/**
	 * Toasts msg, or "网络异常" when msg is empty.
	 */
	public static void showToastShortError(Context context, String msg) {
		if (isEmpty(msg)) {
			ToastUser.showToastNetError(context);
		} else {
			ToastUser.showToastShort(context, msg);
		}
	}
}
