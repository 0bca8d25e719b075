/*
 * Feedback screen. When the button is pressed, it builds an email send intent from the name and
 * message fields and opens an app chooser, or shows a toast if no app can handle it.
 */
package com.lorneto.videodervidmateinstubeapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Contact extends AppCompatActivity
{

	Button send;
	EditText txtEdit1, txtEdit2;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);


		send = findViewById(R.id.button);
		txtEdit1 = findViewById(R.id.editText1);
		txtEdit2 = findViewById(R.id.editText2);

		send.setOnClickListener(view -> {
			// The message/rfc822 type narrows the chooser toward email apps.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, " Customers");
			// The body puts the name first, then a blank line, then the message. Empty fields
			// still produce both labels.
			intent.putExtra(Intent.EXTRA_TEXT, "Name : " + txtEdit1.getText()
					+ "\n\nMessage : \n\n" + txtEdit2.getText());
			// When no activity can handle the intent, the toast reports it instead of letting the
			// exception escape.
			try
			{
				startActivity(Intent.createChooser(intent, "Send feedback..."));
			}
			catch (android.content.ActivityNotFoundException ex)
			{
				Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
