package com.jh.circle.callback;

import com.jh.circle.entity.NoticePraiseDTO;

/**
 * Reports a praise submit result: the task status (-1 no reply, 1 done, 3 refused) and the praise.
 */
public interface ISubmitNoticePraiseCallback {
	
	void submitNoticePraise(int status,NoticePraiseDTO praise);
}
