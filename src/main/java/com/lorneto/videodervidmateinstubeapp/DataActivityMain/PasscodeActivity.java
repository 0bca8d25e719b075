/*
 * mode picks both the visible fields (showMode) and what OK does (onOk). SET_PIN saves a question
 * number, an answer, the PIN and "isLogin". ENTER_PIN opens DataHideActivity. CURRENT_PIN and
 * ANSWER both lead to NEW_PIN, which saves only the PIN. All values go through SettingPreferences.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorneto.videodervidmateinstubeapp.DataHideMAinn.SettingPreferences;
import com.lorneto.videodervidmateinstubeapp.R;

/**
 * PIN lock of the hidden videos. With no PIN saved the user sets one (twice) with a security
 * question and answer; otherwise the PIN opens DataHideActivity. With "changepass" true in
 * "MyPrefsFile" the current PIN is asked before a new one. Forgot PIN asks the saved question,
 * and the right answer lets the user set a new PIN.
 */
public class PasscodeActivity extends AppCompatActivity {

    /**
     * Each mode value is also its index into TITLES, so the two orders must match.
     */
    static final int SET_PIN = 0, ENTER_PIN = 1, CURRENT_PIN = 2, ANSWER = 3, NEW_PIN = 4;
    static final String[] TITLES = {"Set a 4 digit PIN", "Enter PIN", "Enter current PIN", "Answer your security question", "Set a new PIN"};

    int mode;
    boolean changepass;
    String[] questions;
    TextView passcode_title, security_question_text, forgot_pin;
    EditText passcode_edit, passcode_confirm, security_answer_edit;
    Spinner security_question_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        passcode_title = findViewById(R.id.passcode_title);
        passcode_edit = findViewById(R.id.passcode_edit);
        passcode_confirm = findViewById(R.id.passcode_confirm);
        security_question_spinner = findViewById(R.id.security_question_spinner);
        security_question_text = findViewById(R.id.security_question_text);
        security_answer_edit = findViewById(R.id.security_answer_edit);
        forgot_pin = findViewById(R.id.forgot_pin);

        questions = getResources().getStringArray(R.array.security_questions);
        security_question_spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, questions));
        // Read once at creation; it decides both the first mode and whether a saved PIN reopens
        // DataHideActivity.
        changepass = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("changepass", false);

        // A null stored passcode means none is set yet, so setup comes first whatever changepass
        // says.
        if (SettingPreferences.getpasscode(this) == null) {
            showMode(SET_PIN);
        } else if (changepass) {
            showMode(CURRENT_PIN);
        } else {
            showMode(ENTER_PIN);
        }
        findViewById(R.id.passcode_ok).setOnClickListener(v -> onOk());
        forgot_pin.setOnClickListener(v -> showMode(ANSWER));
    }

    private void showMode(int newMode) {
        mode = newMode;
        passcode_title.setText(TITLES[mode]);
        // Every switch empties all inputs, so a PIN typed in one step never carries into the next.
        passcode_edit.setText("");
        passcode_confirm.setText("");
        security_answer_edit.setText("");
        passcode_edit.setVisibility(mode == ANSWER ? View.GONE : View.VISIBLE);
        passcode_confirm.setVisibility(mode == SET_PIN || mode == NEW_PIN ? View.VISIBLE : View.GONE);
        security_question_spinner.setVisibility(mode == SET_PIN ? View.VISIBLE : View.GONE);
        // Question numbers start at 1, as the default of getsecurityquestionNumber does.
        security_question_text.setText(questions[SettingPreferences.getsecurityquestionNumber(this) - 1]);
        security_question_text.setVisibility(mode == ANSWER ? View.VISIBLE : View.GONE);
        security_answer_edit.setVisibility(mode == SET_PIN || mode == ANSWER ? View.VISIBLE : View.GONE);
        forgot_pin.setVisibility(mode == ENTER_PIN || mode == CURRENT_PIN ? View.VISIBLE : View.GONE);
    }

    private void onOk() {
        String pin = passcode_edit.getText().toString();
        // The answer is trimmed and compared ignoring case, so " Blue " matches a saved "blue";
        // the saved answer is trimmed the same way.
        String answer = security_answer_edit.getText().toString().trim();
        // Both modes check the PIN the same way and differ only in the step that follows success.
        if (mode == ENTER_PIN || mode == CURRENT_PIN) {
            if (!pin.equals(SettingPreferences.getpasscode(this))) {
                passcode_edit.setText("");
                Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            } else if (mode == CURRENT_PIN) {
                showMode(NEW_PIN);
            } else {
                startActivity(new Intent(this, DataHideActivity.class));
                finish();
            }
        } else if (mode == ANSWER) {
            if (answer.equalsIgnoreCase(SettingPreferences.getsecurityanswer(this))) {
                showMode(NEW_PIN);
            } else {
                Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show();
            }
        } else if (pin.length() != 4) {
            Toast.makeText(this, "Enter a 4 digit PIN", Toast.LENGTH_SHORT).show();
        } else if (!pin.equals(passcode_confirm.getText().toString())) {
            Toast.makeText(this, "PINs do not match", Toast.LENGTH_SHORT).show();
        } else if (mode == SET_PIN && answer.isEmpty()) {
            Toast.makeText(this, "Please Set Pin Lock & Security Question", Toast.LENGTH_SHORT).show();
        } else {
            if (mode == SET_PIN) {
                // The spinner position is 0-based and is stored plus one, e.g. the first question
                // is saved as 1, matching the minus one in showMode.
                SettingPreferences.savesecurityquestionNumber(this, security_question_spinner.getSelectedItemPosition() + 1);
                SettingPreferences.savesecurityanswer(this, answer);
                getSharedPreferences("checkbox", MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
            }
            // Runs for both SET_PIN and NEW_PIN.
            SettingPreferences.savepasscode(this, pin);
            Toast.makeText(this, "PIN saved", Toast.LENGTH_SHORT).show();
            // A change comes from the hidden screen, which is still open below this one.
            if (!changepass) {
                startActivity(new Intent(this, DataHideActivity.class));
            }
            finish();
        }
    }
}
