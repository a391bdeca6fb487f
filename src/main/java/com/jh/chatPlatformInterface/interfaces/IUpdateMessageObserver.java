package com.jh.chatPlatformInterface.interfaces;

/**
 * 消息更新的观察者
 */
public interface IUpdateMessageObserver {
}
