/*
 * Shows an editable text field over the app's views and reports the edited text back to native
 * code. The public methods may be called from any thread. Each posts its work to the UI thread,
 * where the inner TextInput view adds itself to a RelativeLayout attached to the activity's frame
 * layout, configures input type and length limit, and forces the soft keyboard open. On hide or an
 * editor action it detaches both views, closes the keyboard and queues NativeOnTextChanged with
 * the final text on the GL thread. The constructor creates the view and layout through a UI-thread
 * post.
 */
package com.bc.swift;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.g_2;

public class VirtualKeyboard {

	private static final String LOG_TAG = "swift/VirtualKeyboard";

	private InputMethodManager m_inputMethodManager;
	/**
	 * This is created on the UI thread by the constructor's posted runnable, and isVisible treats
	 * null as not yet created.
	 */
	private TextInput m_textInput;
	private RelativeLayout m_textInputLayout;

	// ---

	private class TextInput extends g_2 {
	
		// ---

		public TextInput() {
			super(MainActivity.getInstance());
		}

		// ---

		public void hide() {
			// The text is captured before the views are removed and handed to the GL runnable as a
			// final copy.
			final String text = getText().toString();

			Logger.log(LOG_TAG, "Calling NativeOnTextChanged with " + text);

			// Focus is cleared first because isVisible reports hasFocus, so the field reads as
			// hidden from here on.
			clearFocus();
			// The window token must be read while the view is still attached, which is why the
			// keyboard is closed before the views are removed.
			MainActivity.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			m_inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

			// Both views are detached so the next show can add them again, because adding a view
			// that still has a parent throws IllegalStateException.
			m_textInputLayout.removeView(this);
			MainActivity.getInstance().m_frameLayout.removeView(m_textInputLayout);

			// Native code runs on the GL thread, so the callback is queued there instead of being
			// called from the UI thread.
			MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
				@Override
				public void run() {
					NativeOnTextChanged(text);
				}
			});
		}

		// ---

		public void onEditorAction(int actionCode) {
			Logger.log(LOG_TAG, "onEditorAction: actionCode = " + actionCode);
			// Any editor action commits and hides the field; the action code is only logged.
			hide();
		}

		// ---

		public void show(
			final float x,
			final float y,
			final float width,
			final float height,
			final String text,
			final VirtualKeyboardOptions options
		) {
			int inputType, imeOptions;
			// Multiline fields get IME_ACTION_NONE so Enter inserts a newline, while single-line
			// fields get IME_ACTION_DONE, whose press reaches onEditorAction and hides the field;
			// both suppress the full-screen extract UI.
			if (options.isMultiline()) {
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				imeOptions = EditorInfo.IME_ACTION_NONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
			}
			else {
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
			}
			setInputType(inputType);
			setImeOptions(imeOptions);
			setGravity(Gravity.TOP|Gravity.LEFT);
			// A maxChars of zero or less means no limit; for example, 10 installs
			// LengthFilter(10). Filters are reset on every show because the same view is reused.
			if (options.getMaxChars() > 0) {
				InputFilter[] inputFilters = new InputFilter[1];
				inputFilters[0] = new InputFilter.LengthFilter(options.getMaxChars());
				setFilters(inputFilters);
			}
			else setFilters(new InputFilter[0]);
			setText(text);
			// Puts the caret at the end of the text as the length filter left it.
			setSelection(getText().length());
			// Width and height are truncated to whole pixels, so 120.9 becomes 120, while x and y
			// keep their fractions through setX and setY.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)width, (int)height);
			m_textInputLayout.addView(this, layoutParams);
			setX(x);
			setY(y);
			// This is attached only after the field is inside it; a second show without an
			// intervening hide would re-add views that still have parents and throw.
			MainActivity.getInstance().m_frameLayout.addView(m_textInputLayout);
			requestFocus();
			MainActivity.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hide does.
			m_inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		}
	}

	// ---
	
	private native void NativeOnTextChanged(String text);
	
	
	// ---

	public VirtualKeyboard() {
		m_inputMethodManager = (InputMethodManager)MainActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Later show and hide calls also post to the UI thread, so they run after this creation
		// runnable.
		MainActivity.getInstance().runOnUiThread(
			new Runnable() {
				public void run() {
					m_textInput = new TextInput();
					m_textInputLayout = new RelativeLayout(MainActivity.getInstance());
					m_textInputLayout.setGravity(Gravity.TOP|Gravity.LEFT);
				}
			}
		);
	}

	// ---

	public VirtualKeyboardOptions createOptions(
		boolean multiline,
		int maxChars
	) {
		// maxChars 0 means unlimited.
		return VirtualKeyboardOptions.Builder.create().
			setMultiline(multiline).
			setMaxChars(maxChars).
			build();
	}
	
	// ---

	public void hide() {
		MainActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_textInput.hide();
			}
		});
	}

	// ---

	public boolean isVisible() {
		// This reads focus on the calling thread without posting, and returns false until the
		// UI-thread runnable has created the field.
		if(m_textInput != null) {
			return m_textInput.hasFocus();
		}
		return false;
	}

	// ---

	public void show(
		final float x,
		final float y,
		final float width,
		final float height,
		final String text,
		final VirtualKeyboardOptions givenOptions
	) {
		// A null argument falls back to single-line input with no length limit.
		final VirtualKeyboardOptions options = (givenOptions != null) ? givenOptions : VirtualKeyboardOptions.Builder.getDefaultOptions();
		MainActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_textInput.show(x, y, width, height, text, options);
			}
		});
	}
}
