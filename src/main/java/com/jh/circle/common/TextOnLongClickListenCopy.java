/*
 * Long-click handler that offers to copy a view's text. Each long press opens one reused
 * ChooseHeadDialog whose first item copies the String in the view's tag to the clipboard, shows a
 * toast and closes the dialog.
 */
package com.jh.circle.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.jh.app.util.BaseToastV;
import com.jh.circle.view.ChooseHeadDialog;
import com.jinher.commonlib.R;

public class TextOnLongClickListenCopy implements View.OnLongClickListener {
	private Context mContext;
	private ChooseHeadDialog showCopyDeleteDialog;

	public TextOnLongClickListenCopy(Context context) {
		this.mContext = context;
		showCopyDeleteDialog = new ChooseHeadDialog(context);
		showCopyDeleteDialog.setItemContent(R.string.circle_str_copy,
				R.string.circle_str_delete, -1);
		// btnTwo is hidden, leaving only the copy action usable.
		showCopyDeleteDialog.btnTwo.setVisibility(View.GONE);
	}

	@Override
	public boolean onLongClick(View v) {
		// The tag must be a String. The click handler is replaced on every long press, so the copy
		// always uses the latest view's text.
		final String content = (String) v.getTag();
		showCopyDeleteDialog.setCameraOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(content);
				BaseToastV
						.getInstance(mContext)
						.showToastShort(
								mContext.getString(R.string.circle_str_copied_to_the_clipboard));
				showCopyDeleteDialog.dismiss();
			}
		});
		showCopyDeleteDialog.show();
		return false;
	}

}
