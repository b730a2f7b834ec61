/*
 * Shows a settings form filled from SharedPreferenceManager with the stored mail account, password
 * and two checkbox flags. The save button writes every value back under the same keys, marks setup
 * as done and closes the screen.
 */
package kis.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import kis.sharedpreferences.SharedPreferenceManager;

public class LoginActivity extends Activity {

	private SharedPreferenceManager SPM;
	private Button btnGuardarPreferencias;
	private EditText etGmailAccount, etGmailPassword;
	private CheckBox confirmMessage;
	private CheckBox wakeLock;
	private CheckBox askOnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		SPM = new SharedPreferenceManager(this);

		btnGuardarPreferencias = (Button) findViewById(R.id.BtnGuardarPreferencias);
		etGmailAccount = (EditText) findViewById(R.id.etMail);
		etGmailPassword = (EditText) findViewById(R.id.etPassword);

		/*
		 * Cuentas al abrir la app
		 */
		String gmailAccount = SPM.getString("GMAIL_ACCOUNT");
		etGmailAccount.setText(gmailAccount);
		String gmailPassword = SPM.getString("GMAIL_PASSWORD");
		etGmailPassword.setText(gmailPassword);
		
		confirmMessage = (CheckBox) findViewById(R.id.confirmMessage);		
		askOnStart = (CheckBox) findViewById(R.id.askOnStart);
		
		// The same local is reused for the second flag, so each checkbox shows only the value
		// stored under its own key.
		boolean isChecked = SPM.getBoolean("CONFIRM_MESSAGE");
		confirmMessage.setChecked(isChecked);
		
		isChecked = SPM.getBoolean("ASK_ON_START");
		askOnStart.setChecked(isChecked);

		// Codigo para el boton Guardar
		btnGuardarPreferencias.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This flag is what OKPhone.start_ok_phone checks, so after one save later resumes
				// start voice interaction instead of running the installer.
				SPM.setBoolean("IS_GMAIL_READY", true);
				SPM.setString("GMAIL_ACCOUNT", etGmailAccount.getText().toString());
				SPM.setString("GMAIL_PASSWORD", etGmailPassword.getText().toString());
				SPM.setBoolean("CONFIRM_MESSAGE", confirmMessage.isChecked());
				SPM.setBoolean("ASK_ON_START", askOnStart.isChecked());
				// Closing returns to OKPhone, which opened this screen with
				// startActivityForResult, so its onActivityResult and onResume rebuild the voice
				// interaction.
				finish();
			}
		});
	}
}
