/*
 * Keeps an in-memory set of (notice id + praiser id) keys for the current user's praises, loaded
 * from PraisesDAO. isExist answers from that set and reloads it whenever it is empty. addPraise
 * and removePraise change only the set, and refresh rebuilds it from the DAO.
 */
package com.jh.circle.common;

import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.localcache.PraisesDAO;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;

import java.util.HashMap;
import java.util.List;

public class PraiseStatusManager {
	
	private static PraiseStatusManager manager;
	/**
	 * Used as a set: each key maps to itself, built as noticeId followed directly by the user id
	 * with no separator.
	 */
	private HashMap<String, String> maps = new HashMap<String, String>();
	private PraisesDAO praisesDAO;
	
	private PraiseStatusManager(){
		praisesDAO = new PraisesDAO(AppSystem.getInstance().getContext());
		init();
	}
	
	public static PraiseStatusManager getInstance(){
		if(manager == null){
			manager = new PraiseStatusManager();
		}
		return manager;
	}
	
	private void init(){
		maps.clear();
		// Clears the set first, so a reload for another current user drops the previous user's
		// keys.
		List<NoticePraiseDTO> dtos = praisesDAO.getNotices(ContextDTO.getCurrentUserId());
		if(dtos !=null && dtos.size()> 0 ){
			for(NoticePraiseDTO dto: dtos){
				String key = dto.getNoticeId()+dto.getUserId();
				if(!maps.containsKey(key)){
					maps.put(key, key);
				}
			}
		}
	}
	/**判断某个点赞是否存在**/
	public boolean isExist(String noticeId,String praiser){
		// An empty set triggers a reload from the DAO, including when the last praise was just
		// removed.
		if(maps.size() == 0){
			init();
		}
		return maps.containsKey(noticeId+praiser);
	}
	/**添加点赞人**/
	public void addPraise(String noticeId,String praiser){
		String key = noticeId+praiser;
		if(!maps.containsKey(key)){
			maps.put(key, key);
		}
	}
	/**取消点赞**/
	public void removePraise(String noticeId,String praiser){
		String key = noticeId+praiser;
		if(maps.containsKey(key)){
			maps.remove(key);
		}
	}
	
	
	public void refresh(){
		init();
	}
	
}
