/*
 * Edits a StickerTextView's text in a full-screen dialog. The constructor inflates the layout and
 * wires the buttons. setUpdateText binds a sticker and copies its text into the field. The set
 * button runs applyText, which writes the field back to the sticker and dismisses, while cancel
 * only dismisses. Both initView and setUpdateText force the soft keyboard open and install a focus
 * listener that asks for it again.
 */
package com.dalladex.lovecollage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Full-screen translucent dialog for editing a StickerTextView's text. setUpdateText must be
 * called before the set button is pressed, because applyText writes to updatedTextview.
 */
public class DialogView_Window extends Dialog {
    ImageButton setTextButton;
    ImageButton cancel_dialog;
    EditText updateText;
    TextView updateTitle;
    public StickerTextView updatedTextview;
    InputMethodManager inputMethodManager;
    private Handler mHandler = new Handler();

    public DialogView_Window(@NonNull Context context) {
        // The translucent no-title theme lets the screen behind show through, and FLAG_FULLSCREEN
        // hides the status bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initView has to run before setHint, since initView is what binds updateText.
        initView();
        updateText.setHint("Comment.........");
    }

    public void initView() {
        setContentView(R.layout.dialog);
        setTextButton = (ImageButton) findViewById(R.id.setText_inStickerView);
        setTextButton.setColorFilter(Color.parseColor("#686868"));
        cancel_dialog = (ImageButton) findViewById(R.id.cancel_dialog);
        updateText = (EditText) findViewById(R.id.textEdit_update);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard open as the dialog is built, rather than waiting for
        // the user to tap the field.
        inputMethodManager.toggleSoftInputFromWindow(updateText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        updateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Posting defers the request until the current focus event has been handled. It
                // runs on focus gain and on focus loss alike, since the flag b is ignored.
                updateText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(updateText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Requesting focus fires the listener just set, which in turn asks for the keyboard.
        updateText.requestFocus();

        setTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyText();
            }
        });
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogView_Window.this.dismiss();
            }
        });


    }
    /**
     * Binds the sticker that applyText will update, puts its text in the field and forces the
     * keyboard open again. Each call replaces the focus listener set in initView.
     */
    public void setUpdateText(StickerTextView stickerTextView) {
        updatedTextview = stickerTextView;
        updateText.setText(updatedTextview.getText());
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when it gains focus, in
        // addition to the forced toggle below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(updateText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        updateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(updateText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
    }

    public void applyText() {
        String updateStringText = updateText.getText().toString();
        // Only an exactly empty field gets the placeholder; text made of spaces is written to the
        // sticker as it is.
        if (updateStringText.equals("")) {
            updateStringText = "Double tap to Edit";
        }
        updatedTextview.setText(updateStringText);

        DialogView_Window.this.dismiss();
        // Cleared after dismissing; setUpdateText fills it again when the dialog next opens.
        updateText.setText(null);
    }


}
