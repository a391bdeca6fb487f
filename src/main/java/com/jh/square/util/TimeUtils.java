package com.jh.square.util;

/**
 * 广场的时间显示，同圈子的（getInterval：刚刚、x分钟前 ...）
 */
public class TimeUtils extends com.jh.circle.common.TimeUtils {
}
