/*
 * Collects a piece of text from the user and returns it to whatever started this screen for a
 * result. initViews finds the field and both buttons, registers the activity as their click
 * listener, and forces the soft keyboard open. Done puts the text into the "text" extra with
 * RESULT_OK and finishes. Back goes through onBackPressed, which sets no result data.
 */
package com.JalroVo.Frame.DogPhotoFrame.DOG_Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.JalroVo.Frame.DogPhotoFrame.R;

public class DOG_TextActivity extends Activity implements View.OnClickListener {
    public EditText inputField;
    public String text;
    public ImageView backButton, doneButton;

    public final void initViews() {
        inputField = findViewById(R.id.tvw);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        // getSystemService can return null, so the keyboard is toggled only when the service
        // exists.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED opens the keyboard without waiting for the user to tap the field.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the clicked view's id selects the action.
        int id = v.getId();
        if (id == R.id.done) {
            text = inputField.getText().toString();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("text", text);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dog_activity_text);
        initViews();
    }
}
