package com.evnorix.xianyunyueqi.utils;

import com.evnorix.xianyunyueqi.bean.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线：所有页面通过默认的 EventBus 收发 Event
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // Registering twice throws in EventBus, so an already registered subscriber is skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // The guard lets teardown call this whether or not register ran.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Event event) {
        // The event is delivered to every registered subscriber of Event, on the threads their
        // methods ask for.
        EventBus.getDefault().post(event);
    }
}
