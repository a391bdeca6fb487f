/*
 * Stand-in for the sign-in screen, which is not part of this program: it takes a user id and a
 * name and signs in through ILoginService.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {

	public static void startLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText userId = new EditText(this);
		userId.setHint("user id");
		final EditText userName = new EditText(this);
		userName.setHint("name");
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ILoginService.getIntance().login(userId.getText().toString(), userName.getText().toString(), "");
				finish();
			}
		});
		layout.addView(userId);
		layout.addView(userName);
		layout.addView(login);
		setContentView(layout);
	}
}
