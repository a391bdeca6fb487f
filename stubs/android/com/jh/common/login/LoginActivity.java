/*
 * Stand-in for the sign-in component's login screen, which is not part of this program: a plain
 * screen that takes a user id and name, signs in through ILoginService and finishes with
 * RESULT_OK.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
	private EditText userId, userName;

	public static void startLoginForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
	}

	public static void startLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		userId = new EditText(this);
		userId.setHint("User id");
		userName = new EditText(this);
		userName.setHint("User name");
		Button login = new Button(this);
		login.setText("Login");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = userId.getText().toString().trim();
				if (TextUtils.isEmpty(id)) {
					return;
				}
				ILoginService.getIntance().login(id, userName.getText().toString().trim(), "");
				setResult(RESULT_OK);
				finish();
			}
		});
		layout.addView(userId);
		layout.addView(userName);
		layout.addView(login);
		setContentView(layout);
	}
}
