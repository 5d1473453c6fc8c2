/*
 * Keeps two in-memory id lists per id type string: one filled from ApiClient.getFollowIds and one
 * from ApiClient.getFollowedIds. Registered listeners are told about every change. The fetch
 * methods return an Observable that serves the cached list or loads it from the network and caches
 * it. The request*Notify methods subscribe at once and keep their Subscription in a shared
 * composite. addId and addAltId edit the cached lists in place. release cancels the pending
 * requests and empties both maps, so later reads start from the network again.
 */
package com.elrebex.diary.cache;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.apiModel.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 按类型缓存两组素材Id，并通知监听者
 */
public class MaterialIdCache
{
    private static MaterialIdCache instance;

    /**
     * Created lazily by addSubscription; it holds each request started by requestIdsNotify or
     * requestAltIdsNotify so release can cancel them.
     */
    protected CompositeSubscription subscriptions;

    /**
     * Keyed by id type; a key is only stored with a non-null list, so containsKey and a non-null
     * get agree.
     */
    private HashMap<String, List<Long>> idCache = new HashMap<>();
    private HashMap<String, List<Long>> altIdCache = new HashMap<>();

    public List<MaterialIdListener> listeners = new ArrayList<>();

    /**
     * Created on the first call and reused after; there is no locking around the check.
     */
    public static MaterialIdCache getInstance()
    {
        if(instance == null)
        {
            instance = new MaterialIdCache();
        }
        return instance;
    }

    protected void addSubscription(Subscription s)
    {
        if (this.subscriptions == null)
        {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * clear unsubscribes the held requests but leaves the composite usable for new ones; listeners
     * stay registered.
     */
    public void release()
    {
        if (subscriptions != null)
        {
            subscriptions.clear();
        }

        idCache.clear();
        altIdCache.clear();
    }

    public List<Long> getCachedIds(String idType)
    {
        return idCache.get(idType);
    }

    public Observable<List<Long>> fetchIds(final String idType)
    {
        // Whether the cache is hit is decided once, when the Observable is built, not when it is
        // subscribed.
        final List<Long> idsList = idCache.get(idType);
        if(idsList == null)
        {
            // On a miss, the response list is stored and listeners get it with tag 0 before the
            // subscriber does; a null response or null data caches nothing, calls no listener and
            // emits null.
            return ApiClient.getInstance().getFollowIds(idType)
                    .flatMap(new Func1<BaseResponse<List<Long>>, Observable<List<Long>>>()
                    {
                        @Override
                        public Observable<List<Long>> call(BaseResponse<List<Long>> response)
                        {
                            return Observable.create(new Action1<Emitter<List<Long>>>()
                            {
                                @Override
                                public void call(Emitter<List<Long>> listEmitter)
                                {
                                    List<Long> list = null;

                                    if(response != null && response.getData() != null)
                                    {
                                        list = response.getData();
                                        idCache.put(idType, list);

                                        for (MaterialIdListener listener : listeners)
                                        {
                                            listener.onIdsLoaded(idType, list, 0);
                                        }

                                    }

                                    listEmitter.onNext(list);
                                }
                            }, Emitter.BackpressureMode.NONE);
                        }
                    });
        }
        else
        {
             // Cache hit: the emitter sends the cached list once and sends no completion event.
             return Observable.create(new Action1<Emitter<List<Long>>>()
             {
                 @Override
                 public void call(final Emitter<List<Long>> emitter)
                 {
                     emitter.onNext(idsList);
                 }
             }, Emitter.BackpressureMode.NONE);
        }
    }

    public List<Long> getCachedAltIds(String idType)
    {
        return altIdCache.get(idType);
    }

    /**
     * Mirrors fetchIds for the second map, with listeners told through onAltIdsLoaded.
     */
    public Observable<List<Long>> fetchAltIds(final String idType)
    {
        final List<Long> altIdsList = altIdCache.get(idType);
        if(altIdsList == null)
        {
            return ApiClient.getInstance().getFollowedIds(idType).
            flatMap(new Func1<BaseResponse<List<Long>>, Observable<List<Long>>>()
            {
                @Override
                public Observable<List<Long>> call(BaseResponse<List<Long>> response)
                {
                    return Observable.create(new Action1<Emitter<List<Long>>>()
                    {
                        @Override
                        public void call(Emitter<List<Long>> listEmitter)
                        {
                            List<Long> list = null;
                            if(response != null && response.getData() != null)
                            {
                                list = response.getData();
                                altIdCache.put(idType, list);

                                for (MaterialIdListener listener : listeners)
                                {
                                    listener.onAltIdsLoaded(idType, list, 0);
                                }
                            }
                            listEmitter.onNext(list);
                        }
                    }, Emitter.BackpressureMode.NONE);
                }
            });
        }
        else
        {
            BaseResponse<List<Long>> response = new BaseResponse();
            response.setData(altIdsList);
            return Observable.create(new Action1<Emitter<List<Long>>>()
            {
                @Override
                public void call(Emitter<List<Long>> emitter)
                {
                    emitter.onNext(altIdsList);
                }
            }, Emitter.BackpressureMode.NONE);
        }
    }

    /**
     * Edits the cached list in place, and that same instance is what listeners receive. Listeners
     * are called with tag 0 even when the id was already present. For example, with [3, 5] cached,
     * addId(type, 5) leaves [3, 5] and still calls onIdsLoaded.
     */
    public void addId(String idType, long id)
    {
        List<Long> list = idCache.get(idType);
        if(list == null)
        {
            // 记录没有添加失败，说明没有请求到，重新请求
            requestIds(idType);
            return;
        }
        // contains compares boxed Long values with equals, so the primitive id matches an equal
        // stored value.
        if(!list.contains(id))
        {
            list.add(id);
        }

        for (MaterialIdListener listener : listeners)
        {
            listener.onIdsLoaded(idType, list, 0);
        }
    }

    /**
     * Same rules as addId for the second map; when that type is not cached, the id is not stored
     * and a full request is made instead.
     */
    public void addAltId(String idType, long id)
    {
        List<Long> list = altIdCache.get(idType);
        if(list == null)
        {
            requestAltIds(idType);
            return;
        }
        if(!list.contains(id))
        {
            list.add(id);
        }

        for(MaterialIdListener listener : listeners)
        {
            listener.onAltIdsLoaded(idType, list, 0);
        }
    }

    public void refresh(String idType)
    {
        refreshAll(idType, 0);
    }

    /**
     * Starts both requests; tag reaches each listener callback unchanged, so a caller can
     * recognise results it triggered, while refresh and the plain request methods pass 0.
     */
    public void refreshAll(String idType, int tag)
    {
        requestAltIdsNotify(idType, tag);
        requestIdsNotify(idType, tag);
    }

    public void requestIds(String idType)
    {
        requestIdsNotify(idType, 0);
    }

    public void requestIdsNotify(final String idType, final int tag)
    {
        // When no user is logged in, nothing is requested, the cache keeps its current entry and
        // no listener runs.
        if(!UserManager.getInstance().isLoggedIn())
        {
            return;
        }

        ApiClient apiClient = ApiClient.getInstance();
        Subscriber<BaseResponse<List<Long>>> subscriber = new Subscriber<BaseResponse<List<Long>>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResponse<List<Long>> listBaseResponse)
            {
                // A null response or null data leaves any existing entry in place instead of
                // clearing it.
                if(listBaseResponse == null || listBaseResponse.getData() == null)
                {
                    return;
                }

                List<Long> ids = listBaseResponse.getData();
                // Replaces the stored list, including ids added locally through addId.
                idCache.put(idType, ids);

                for (MaterialIdListener listener : listeners)
                {
                    listener.onIdsLoaded(idType, ids, tag);
                }
            }
        };

        // retry(3) resubscribes up to three times after an error, so up to four attempts are made
        // and only the last error reaches onError, which only prints it.
        Subscription s = apiClient.getFollowIds(idType).retry(3).subscribe(subscriber);
        addSubscription(s);
    }

    /**
     * Each map is checked separately, so only the missing side is requested; both requests still
     * pass the login check.
     */
    public void ensureIds(String idType)
    {
        if(!idCache.containsKey(idType))
        {
            requestIds(idType);
        }

        if(!altIdCache.containsKey(idType))
        {
            requestAltIds(idType);
        }
    }

    public void requestAltIds(String idType)
    {
        requestAltIdsNotify(idType, 0);
    }

    public void requestAltIdsNotify(final String idType, final int tag)
    {
        if(!UserManager.getInstance().isLoggedIn())
        {
            return;
        }

        ApiClient apiClient = ApiClient.getInstance();
        Subscriber<BaseResponse<List<Long>>> subscriber = new Subscriber<BaseResponse<List<Long>>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResponse<List<Long>> listBaseResponse)
            {
                if(listBaseResponse == null || listBaseResponse.getData() == null)
                {
                    return;
                }

                List<Long> ids = listBaseResponse.getData();
                altIdCache.put(idType, ids);

                for (MaterialIdListener listener : listeners)
                {
                    listener.onAltIdsLoaded(idType, ids, tag);
                }
            }
        };

        Subscription s = apiClient.getFollowedIds(idType).retry(3).subscribe(subscriber);
        addSubscription(s);
    }

    /**
     * Listeners are matched with equals, so adding one twice has no effect; callbacks run in the
     * order listeners were added.
     */
    public void addListener(MaterialIdListener listener)
    {
        if(listeners.contains(listener))
        {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(MaterialIdListener listener)
    {
        if(!listeners.contains(listener))
        {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * tag is 0 except when the update came from refreshAll or a request*Notify call made with
     * another value.
     */
    public interface MaterialIdListener
    {
        void onIdsLoaded(String idType, List<Long> idList, int tag);
        void onAltIdsLoaded(String idType, List<Long> idList, int tag);
    }
}
