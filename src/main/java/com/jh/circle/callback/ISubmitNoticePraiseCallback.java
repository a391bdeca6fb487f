package com.jh.circle.callback;

import com.jh.circle.entity.NoticePraiseDTO;

/**
 * Reports a praise submit result along with its list position.
 */
public interface ISubmitNoticePraiseCallback {
	
	void submitNoticePraise(int position,NoticePraiseDTO status);
}
