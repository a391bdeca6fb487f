/*
 * One callback for every outcome, so implementations switch on status before trusting the praise
 * object's fields.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.NoticePraiseDTO;

/**
 * 点赞的结果：status -1 无回答，1 已保存，3 服务拒绝（原因在用户名里）
 */
public interface ISubmitNoticePraiseCallback {
	void submitNoticePraise(int status, NoticePraiseDTO praise);
}
