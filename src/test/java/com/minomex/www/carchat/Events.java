package com.minomex.www.carchat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Test helper: collects everything the app posts on the default EventBus, on the posting thread. */
public class Events {
    private final List<Object> seen = new CopyOnWriteArrayList<>();

    public static Events register() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(Object event) {
        seen.add(event);
    }

    /** How many posted events of this type match. */
    public <T> int count(Class<T> type, Predicate<T> match) {
        int n = 0;
        for (Object e : seen) if (type.isInstance(e) && match.test(type.cast(e))) n++;
        return n;
    }

    /** The first posted event of this type that matches, waiting for it (TestServer.waitFor). */
    public <T> T await(Class<T> type, Predicate<T> match) {
        Object[] found = new Object[1];
        TestServer.waitFor(type.getSimpleName(), () -> {
            for (Object e : seen) if (type.isInstance(e) && match.test(type.cast(e))) { found[0] = e; return true; }
            return false;
        });
        return type.cast(found[0]);
    }
}
