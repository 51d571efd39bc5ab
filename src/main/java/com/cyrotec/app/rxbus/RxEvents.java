/*
 * Provides a process-wide event bus. Each post wraps a tag and a payload in an EventEntity and
 * pushes it through one serialized PublishSubject, and subscribers get streams filtered by tag and
 * payload type. Sticky posts also store the latest payload per tag, which asObservableSticky
 * replays to new streams. binding connects an object's @Receive methods, through a generated
 * $$EventBinder class or by reflection, and returns an UnBinder that holds the subscriptions.
 */
package com.cyrotec.app.rxbus;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxEvents {
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * entry point.
     */
    private static RxEvents ourInstance = new RxEvents();
    /**
     * The wrapper serializes onNext calls coming from different threads; a PublishSubject delivers
     * only to subscribers present at post time, so late subscribers miss earlier non-sticky
     * events.
     */
    private SerializedSubject<EventEntity, EventEntity> subject;
    /**
     * Keeps one payload per tag, the latest one posted; ConcurrentHashMap rejects null keys and
     * values, so postSticky with a null tag or payload throws NullPointerException before anything
     * is posted.
     */
    private final Map<String, Object> mStickEventMap;

    public static class EventEntity<T> {

        public String tag;
        public T event;

        public EventEntity(String tag, T event) {
            this.tag = tag;
            this.event = event;
        }

    }

    public static RxEvents getInstance() {
        return ourInstance;
    }

    private RxEvents() {
        subject = new SerializedSubject<>(PublishSubject.create());
        mStickEventMap = new ConcurrentHashMap<>();
    }

    public <T> void post(String tag, T type) {
        subject.onNext(new EventEntity<>(tag, type));
    }

    public <T> void postSticky(String tag, T type) {
        // The payload is stored before posting, under the same lock that asObservableSticky takes
        // when it reads the map.
        synchronized (mStickEventMap) {
            mStickEventMap.put(tag, type);
        }
        post(tag, type);
    }

    public void removeStickyEvent(String tag) {
        synchronized (mStickEventMap) {
            mStickEventMap.remove(tag);
        }
    }

    /**
     * Looks up a class named binder's class name plus "$$EventBinder" through the binder's class
     * loader; without one, binds the binder's @Receive methods by reflection. Returns null if the
     * binder class cannot be instantiated.
     */
    public <T> UnBinder binding(T binder) {

        if (binder == null) {
            throw new RuntimeException("binder is not be null");
        }
        UnBinder unBinder = null;

        String objct = binder.getClass().getName();

        try {
            // A binder of class Foo looks for Foo$$EventBinder through Foo's class loader.
            Class objectClass = binder.getClass().getClassLoader().loadClass(objct + "$$EventBinder");
            IEventBinder eventBinder = (IEventBinder) objectClass.newInstance();
            unBinder = eventBinder.binding(binder);
        } catch (ClassNotFoundException e) {
            unBinder = bindReceiveMethods(binder);
        } catch (InstantiationException | IllegalAccessException e) {
            LocalLog.log(e);
        }

        return unBinder;
    }

    /**
     * Subscribes each @Receive method of the object's class and superclasses to its tags, sticky
     * or not, observed on the scheduler its thread() names. The event type is the method's single
     * parameter (a method without parameter takes any event).
     */
    private UnBinder bindReceiveMethods(final Object binder) {
        UnBinder unBinder = new UnBinder();
        // Walks the class and its superclasses, stopping before Object; getDeclaredMethods also
        // includes private methods, so inherited and private receivers are bound.
        for (Class<?> c = binder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                Receive receive = method.getAnnotation(Receive.class);
                // Methods with two or more parameters are skipped without notice.
                if (receive == null || method.getParameterTypes().length > 1) {
                    continue;
                }
                // Required so that private and package-private receivers can be invoked.
                method.setAccessible(true);
                final boolean hasParam = method.getParameterTypes().length == 1;
                Class<?> type = hasParam ? method.getParameterTypes()[0] : Object.class;
                Observable<?> events = receive.isSticky() ? asObservableSticky(type, receive.tag()) : asObservable(type, receive.tag());
                unBinder.add(events.observeOn(scheduler(receive.thread())).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        try {
                            // Exceptions thrown by the receiver are logged, not rethrown, so one
                            // failing call does not end the subscription.
                            method.invoke(binder, hasParam ? new Object[]{event} : new Object[0]);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            LocalLog.log(e);
                        }
                    }
                }));
            }
        }
        return unBinder;
    }

    /**
     * Maps a Receive thread constant to an RxJava scheduler; THREAD_IMMEDIATE and any unknown
     * value fall to the immediate scheduler.
     */
    private static Scheduler scheduler(int thread) {
        switch (thread) {
            case Receive.THREAD_MAIN:
                return AndroidSchedulers.mainThread();
            case Receive.THREAD_IO:
                return Schedulers.io();
            case Receive.THREAD_TRAMPOLINE:
                return Schedulers.trampoline();
            case Receive.THREAD_NEWTHREAD:
                return Schedulers.newThread();
            case Receive.THREAD_COMPUTATION:
                return Schedulers.computation();
            default:
                return Schedulers.immediate();
        }
    }

    public Observable<EventEntity> asObservable() {
        // Emits every EventEntity unfiltered; onBackpressureBuffer queues events without bound for
        // slow consumers.
        return subject.ofType(EventEntity.class).onBackpressureBuffer();
    }

    public Observable<Object> asObservable(String... tags) {
        return asObservable(Object.class, tags);
    }

    /**
     * Tags match by equals against the given list, and the payload must be an instance of clazz,
     * so a null payload never passes; post("a", "x") reaches asObservable(String.class, "a", "b")
     * but not asObservable(Integer.class, "a").
     */
    public <T> Observable<T> asObservable(final Class<T> clazz, final String... tags) {
        return subject
                .filter(new Func1<EventEntity, Boolean>() {
                    @Override
                    public Boolean call(EventEntity eventEntity) {
                        return Arrays.asList(tags).contains(eventEntity.tag);
                    }
                })
                .filter(new Func1<EventEntity, Boolean>() {
                    @Override
                    public Boolean call(EventEntity eventEntity) {
                        return clazz.isInstance(eventEntity.event);
                    }
                })
                .map(new Func1<EventEntity, T>() {
                    @Override
                    public T call(EventEntity eventEntity) {
                        return (T) eventEntity.event;
                    }
                })
                .onBackpressureBuffer();
    }

    /**
     * Sticky payloads are read when this method runs, not when the stream is subscribed, so sticky
     * posts made in between are not replayed; they arrive live only if posted after subscribing.
     */
    public <T> Observable<T> asObservableSticky(final Class<T> clazz, final String... tags) {
        synchronized (mStickEventMap) {
            Observable<T> observable = asObservable(clazz, tags);
            final List<Object> stickEvents = new ArrayList<>();
            for (String tag : tags) {
                Object stickEvent = mStickEventMap.get(tag);
                if (clazz.isInstance(stickEvent)) {
                    stickEvents.add(stickEvent);
                }
            }
            if (stickEvents.size() > 0) {
                // The replay source emits the captured payloads in the order of the given tags,
                // once for each subscriber, and never completes.
                return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber subscriber) {
                        for (Object stickEvent : stickEvents) {
                            subscriber.onNext(stickEvent);
                        }
                    }
                }));
            } else {
                return observable;
            }
        }
    }
}
