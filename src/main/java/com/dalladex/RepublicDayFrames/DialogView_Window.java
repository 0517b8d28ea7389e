/*
 * Shows a text box with OK and cancel buttons for one text item. setUpdateText must run before OK
 * is pressed, because the OK handler writes into the item that call stores.
 */
package com.dalladex.RepublicDayFrames;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** Edits the text of one text item: OK puts the typed text on it, cancel leaves it as it was. */
public class DialogView_Window extends Dialog {
    private final EditText editText;
    private StickerTextView textView;

    public DialogView_Window(Context context) {
        super(context);
        setContentView(R.layout.dialog_text);
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the typed text onto the item as a plain string, then closes.
                textView.setText(editText.getText().toString());
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Keeps the item and loads its current text into the box, so pressing OK without typing puts
     * back the same text.
     */
    public void setUpdateText(StickerTextView textView) {
        this.textView = textView;
        editText.setText(textView.getText());
    }
}
