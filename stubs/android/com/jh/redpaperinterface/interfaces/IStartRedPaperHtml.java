/*
 * Stand-in for the red packet component's interface library (com.jh.redpaperinterface), which is
 * not part of this program: the intents of its red packet pages; called members only (no red packet component is registered).
 */
package com.jh.redpaperinterface.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IStartRedPaperHtml {
	Intent getStartRedPaperHtmlInstent(Context context, String activityId, String type, String title);

	Intent getStartGroupSaleRedPaperInstent(Context context, String type);
}
