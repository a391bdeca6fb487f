/*
 * Bean for level data: a float value, VIP and user flags, a level number and a list of image
 * entries. The list getter sorts the stored list in place by DisplayOrder, ascending, before
 * returning it. Every read therefore reorders the list the caller handed to the setter, and later
 * reads see the same order.
 */
package com.jh.circle.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserLevelDTO {

	private float GrowToNextNeedValue;

	public float getGrowToNextNeedValue() {
		return GrowToNextNeedValue;
	}

	public void setGrowToNextNeedValue(float growToNextNeedValue) {
		GrowToNextNeedValue = growToNextNeedValue;
	}

	private boolean IsVIP;
	private boolean IsUser;
	private int Level;
	private List<UserLevelGrowValueImageDTO> UserLevelGrowValueImageDTOList;

	public boolean isIsVIP() {
		return IsVIP;
	}

	public void setIsVIP(boolean isVIP) {
		IsVIP = isVIP;
	}

	public boolean isIsUser() {
		return IsUser;
	}

	public void setIsUser(boolean isUser) {
		IsUser = isUser;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	/**
	 * Sorts in place on every call, so the list passed to the setter is itself reordered; for
	 * example, orders [3,1,2] come back as [1,2,3].
	 */
	public List<UserLevelGrowValueImageDTO> getUserLevelGrowValueImageDTOList() {
		Comparator<UserLevelGrowValueImageDTO> comparator = new Comparator<UserLevelDTO.UserLevelGrowValueImageDTO>() {

			@Override
			public int compare(UserLevelGrowValueImageDTO lhs,
					UserLevelGrowValueImageDTO rhs) {
				// Compares with < and > instead of subtracting, so extreme int values cannot
				// overflow and flip the sign; equal orders return 0, and because Collections.sort
				// is stable they keep their relative position.
				return (lhs.getDisplayOrder() < rhs.getDisplayOrder()) ? -1
						: ((lhs.getDisplayOrder() > rhs.getDisplayOrder()) ? +1
								: 0);
			}
		};
		// A null list is returned as null, with no sorting.
		if (UserLevelGrowValueImageDTOList != null) {
			Collections.sort(UserLevelGrowValueImageDTOList, comparator);
		}
		return UserLevelGrowValueImageDTOList;
	}

	public void setUserLevelGrowValueImageDTOList(
			List<UserLevelGrowValueImageDTO> userLevelGrowValueImageDTOList) {
		UserLevelGrowValueImageDTOList = userLevelGrowValueImageDTOList;
	}

	/**
	 * Non-static inner class; each instance needs an enclosing UserLevelDTO.
	 */
	public class UserLevelGrowValueImageDTO {

		private int DisplayOrder;
		private int ImageCount;
		private String ImageUrl;

		public int getDisplayOrder() {
			return DisplayOrder;
		}

		public void setDisplayOrder(int displayOrder) {
			DisplayOrder = displayOrder;
		}

		public int getImageCount() {
			return ImageCount;
		}

		public void setImageCount(int imageCount) {
			ImageCount = imageCount;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

	}
}
