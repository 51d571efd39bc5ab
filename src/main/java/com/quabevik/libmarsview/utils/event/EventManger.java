/*
 * Wraps the default EventBus in a lazily created singleton that tracks registered subscribers by
 * class name, so register skips repeats and unregister skips unknown objects.
 */
package com.quabevik.libmarsview.utils.event;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件管理类
 */

public class EventManger {

    /**
     * Keyed by class name, so a second instance of an already registered class is silently not
     * registered.
     */
    private ArrayList<String> registeredNames = new ArrayList<>();

    private static class EventInstance
    {
        static EventManger instance = new EventManger();
    }

    public static EventManger getInstance()
    {
        return EventInstance.instance;
    }

    public void register(final Object obj)
    {
        String name = obj.getClass().getName();
        if (registeredNames.contains(name) || EventBus.getDefault().isRegistered(obj))
            return;
        EventBus.getDefault().register(obj);
        registeredNames.add(name);
    }

    public void unregister(final Object obj)
    {
        String name = obj.getClass().getName();
        // Both checks must pass, otherwise nothing is removed or unregistered.
        if (registeredNames.contains(name) && EventBus.getDefault().isRegistered(obj))
        {
            registeredNames.remove(name);
            EventBus.getDefault().unregister(obj);
        }
    }
}
