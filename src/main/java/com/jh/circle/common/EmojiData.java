/*
 * Supplies the built-in emoji table as three parallel lists (drawable ids, name string ids and
 * text codes), plus a page count for that table. The lists are meant to be read together by
 * position: entry i of each list describes the same emoji, and EmojiUtil.loadEmojiInfos joins them
 * by index into its lookup maps and pages. Each method builds a fresh list on every call, so
 * nothing is shared or cached between callers. Adding or removing an emoji means editing all three
 * methods in the same order, or the index pairing breaks.
 */
package com.jh.circle.common;

import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 
 * <br>类描述:表情数据
 */
public class EmojiData {

	/**
	 * 
	 * 获取表情ID列表<br>
	 */
	public static ArrayList<Integer> inflateIds() {
		// Order is significant: position i here must match position i in inflateNames and
		// inflateCharacters, because loadEmojiInfos pairs them only by index.
		ArrayList<Integer> inflateIds = new ArrayList<Integer>();
		// Each value is a drawable resource id; EmojiUtil passes it to getDrawable to build the
		// image span for the code at the same position.
		inflateIds.add(R.drawable.circle_express_1);
		inflateIds.add(R.drawable.circle_express_2);
		inflateIds.add(R.drawable.circle_express_3);
		inflateIds.add(R.drawable.circle_express_4);
		inflateIds.add(R.drawable.circle_express_5);
		inflateIds.add(R.drawable.circle_express_6);
		inflateIds.add(R.drawable.circle_express_7);
		inflateIds.add(R.drawable.circle_express_8);
		inflateIds.add(R.drawable.circle_express_9);
		inflateIds.add(R.drawable.circle_express_10);
		inflateIds.add(R.drawable.circle_express_11);
		inflateIds.add(R.drawable.circle_express_12);
		inflateIds.add(R.drawable.circle_express_13);
		inflateIds.add(R.drawable.circle_express_14);
		inflateIds.add(R.drawable.circle_express_15);
		inflateIds.add(R.drawable.circle_express_16);
		inflateIds.add(R.drawable.circle_express_17);
		inflateIds.add(R.drawable.circle_express_18);
		inflateIds.add(R.drawable.circle_express_19);
		inflateIds.add(R.drawable.circle_express_20);
		inflateIds.add(R.drawable.circle_express_21);
		inflateIds.add(R.drawable.circle_express_22);
		inflateIds.add(R.drawable.circle_express_23);
		inflateIds.add(R.drawable.circle_express_24);
		inflateIds.add(R.drawable.circle_express_25);
		inflateIds.add(R.drawable.circle_express_26);
		inflateIds.add(R.drawable.circle_express_27);
		inflateIds.add(R.drawable.circle_express_28);
		inflateIds.add(R.drawable.circle_express_29);
		inflateIds.add(R.drawable.circle_express_30);
		inflateIds.add(R.drawable.circle_express_31);
		inflateIds.add(R.drawable.circle_express_32);
		inflateIds.add(R.drawable.circle_express_33);
		inflateIds.add(R.drawable.circle_express_34);
		inflateIds.add(R.drawable.circle_express_35);
		inflateIds.add(R.drawable.circle_express_36);
		inflateIds.add(R.drawable.circle_express_37);
		inflateIds.add(R.drawable.circle_express_38);
		inflateIds.add(R.drawable.circle_express_39);
		inflateIds.add(R.drawable.circle_express_40);
		inflateIds.add(R.drawable.circle_express_41);
		inflateIds.add(R.drawable.circle_express_42);
		inflateIds.add(R.drawable.circle_express_43);
		inflateIds.add(R.drawable.circle_express_44);
		inflateIds.add(R.drawable.circle_express_45);
		inflateIds.add(R.drawable.circle_express_46);
		inflateIds.add(R.drawable.circle_express_47);
		inflateIds.add(R.drawable.circle_express_48);
		inflateIds.add(R.drawable.circle_express_49);
		inflateIds.add(R.drawable.circle_express_50);
		inflateIds.add(R.drawable.circle_express_51);
		inflateIds.add(R.drawable.circle_express_52);
		inflateIds.add(R.drawable.circle_express_53);
		inflateIds.add(R.drawable.circle_express_54);
		inflateIds.add(R.drawable.circle_express_55);
		inflateIds.add(R.drawable.circle_express_56);
		inflateIds.add(R.drawable.circle_express_57);
		inflateIds.add(R.drawable.circle_express_58);
		inflateIds.add(R.drawable.circle_express_59);
		inflateIds.add(R.drawable.circle_express_60);
		// A new 60-entry list is built per call, so a caller may modify it without affecting other
		// callers; the cost is rebuilding it each time, as infalateCount also does.
		return inflateIds;
	}

	/**
	 * 
	 * 获取表情名字资源id列表<br>
	 */
	public static ArrayList<Integer> inflateNames() {
		// Each value is a string resource id, not text; EmojiUtil.getEmojiText resolves it with
		// Context.getString to replace the matching code with readable words.
		ArrayList<Integer> names = new ArrayList<Integer>();
		names.add(R.string.express_1);
		names.add(R.string.express_2);
		names.add(R.string.express_3);
		names.add(R.string.express_4);
		names.add(R.string.express_5);
		names.add(R.string.express_6);
		names.add(R.string.express_7);
		names.add(R.string.express_8);
		names.add(R.string.express_9);
		names.add(R.string.express_10);
		names.add(R.string.express_11);
		names.add(R.string.express_12);
		names.add(R.string.express_13);
		names.add(R.string.express_14);
		names.add(R.string.express_15);
		names.add(R.string.express_16);
		names.add(R.string.express_17);
		names.add(R.string.express_18);
		names.add(R.string.express_19);
		names.add(R.string.express_20);
		names.add(R.string.express_21);
		names.add(R.string.express_22);
		names.add(R.string.express_23);
		names.add(R.string.express_24);
		names.add(R.string.express_25);
		names.add(R.string.express_26);
		names.add(R.string.express_27);
		names.add(R.string.express_28);
		names.add(R.string.express_29);
		names.add(R.string.express_30);
		names.add(R.string.express_31);
		names.add(R.string.express_32);
		names.add(R.string.express_33);
		names.add(R.string.express_34);
		names.add(R.string.express_35);
		names.add(R.string.express_36);
		names.add(R.string.express_37);
		names.add(R.string.express_38);
		names.add(R.string.express_39);
		names.add(R.string.express_40);
		names.add(R.string.express_41);
		names.add(R.string.express_42);
		names.add(R.string.express_43);
		names.add(R.string.express_44);
		names.add(R.string.express_45);
		names.add(R.string.express_46);
		names.add(R.string.express_47);
		names.add(R.string.express_48);
		names.add(R.string.express_49);
		names.add(R.string.express_50);
		names.add(R.string.express_51);
		names.add(R.string.express_52);
		names.add(R.string.express_53);
		names.add(R.string.express_54);
		names.add(R.string.express_55);
		names.add(R.string.express_56);
		names.add(R.string.express_57);
		names.add(R.string.express_58);
		names.add(R.string.express_59);
		names.add(R.string.express_60);
		// The size must stay equal to inflateIds and inflateCharacters, since loadEmojiInfos loops
		// over the id count and reads this list at the same index.
		return names;
	}

	/**
	 * 
	 * 获取表情符号列表<br>
	 */
	public static ArrayList<String> inflateCharacters() {
		// These codes are the keys of both EmojiUtil maps and are what gets stored in message
		// text; getEmoji and getEmojiText find them with the pattern \[express_\d{1,3}\], so any
		// new code must keep this bracketed form with one to three digits.
		ArrayList<String> characters = new ArrayList<String>();
		// For example "[express_1]" maps to circle_express_1 and express_1, the first entry of the
		// other two lists.
		characters.add("[express_1]");
		characters.add("[express_2]");
		characters.add("[express_3]");
		characters.add("[express_4]");
		characters.add("[express_5]");
		characters.add("[express_6]");
		characters.add("[express_7]");
		characters.add("[express_8]");
		characters.add("[express_9]");
		characters.add("[express_10]");
		characters.add("[express_11]");
		characters.add("[express_12]");
		characters.add("[express_13]");
		characters.add("[express_14]");
		characters.add("[express_15]");
		characters.add("[express_16]");
		characters.add("[express_17]");
		characters.add("[express_18]");
		characters.add("[express_19]");
		characters.add("[express_20]");
		characters.add("[express_21]");
		characters.add("[express_22]");
		characters.add("[express_23]");
		characters.add("[express_24]");
		characters.add("[express_25]");
		characters.add("[express_26]");
		characters.add("[express_27]");
		characters.add("[express_28]");
		characters.add("[express_29]");
		characters.add("[express_30]");
		characters.add("[express_31]");
		characters.add("[express_32]");
		characters.add("[express_33]");
		characters.add("[express_34]");
		characters.add("[express_35]");
		characters.add("[express_36]");
		characters.add("[express_37]");
		characters.add("[express_38]");
		characters.add("[express_39]");
		characters.add("[express_40]");
		characters.add("[express_41]");
		characters.add("[express_42]");
		characters.add("[express_43]");
		characters.add("[express_44]");
		characters.add("[express_45]");
		characters.add("[express_46]");
		characters.add("[express_47]");
		characters.add("[express_48]");
		characters.add("[express_49]");
		characters.add("[express_50]");
		characters.add("[express_51]");
		characters.add("[express_52]");
		characters.add("[express_53]");
		characters.add("[express_54]");
		characters.add("[express_55]");
		characters.add("[express_56]");
		characters.add("[express_57]");
		characters.add("[express_58]");
		characters.add("[express_59]");
		characters.add("[express_60]");
		// Returned in the same order as the ids, which is also the order the emojis appear on the
		// pages built by EmojiUtil.
		return characters;
	}

	/**
	 * 
	 * 物理页数<br>
	 */
	public static int infalateCount() {
		// Stays 0 only if no id list is available; with the current table it is always replaced
		// below.
		int count = 0;
		// The whole id list is rebuilt just to read its size.
		ArrayList<Integer> inflates = inflateIds();
		if (inflates != null) {
			// Integer division by a page size of 20: 60 ids give 3 pages, while a count such as 61
			// would be rounded down to 3.
			count = inflates.size() / 20;
		}
		return count;
	}
}
