package com.taltatia.jinfu.event;

/**
 * 从登录界面返回后需要刷新的事件
 */

public class RefreshFromLoginEvent {
}
