/*
 * Base for objects that receive published events. Each instance puts a weak reference in the
 * shared static mContainer when it is built, so a receiver can be collected without being
 * unregistered, and detach removes it at once. On first dispatch the receiver's @Subscribe methods
 * are scanned into mEvents, which maps event ids to dispatchers. handle then looks up an id and
 * dispatches, and visit walks all live receivers and prunes collected ones.
 */
package cn.uc.gamesdk.even;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * base receiver
 */
public abstract class BaseReceiver
{
    /**
     * New receivers are inserted at index 0, so the most recently built one is visited first;
     * being copy-on-write, each pass iterates a snapshot that registration or detach during the
     * pass does not change.
     */
    static CopyOnWriteArrayList<WeakReference<BaseReceiver>> mContainer = new CopyOnWriteArrayList<WeakReference<BaseReceiver>>();
    private boolean mScaned;
    
    
    protected Map<Integer, IEventDispatcher> mEvents = new ConcurrentHashMap<Integer, IEventDispatcher>();
    
    private WeakReference<BaseReceiver> mThisWeakRef;
    
    public BaseReceiver()
    {
        mThisWeakRef=new WeakReference<BaseReceiver>(this);
        mContainer.add(0, mThisWeakRef);
    }
    
    public void detach()
    {
        mContainer.remove(mThisWeakRef);
    }
    
    /**
     * 搜索当前receiver类（直到{@link BaseReceiver}为止）中声明的@{@link Subscribe}方法，
     * 为每个事件缓存对应的{@link MethodDispatcher}
     * 
     * @param subscriber 被调用方法所属的对象
     */
    void scanSubscriber(Object subscriber)
    {
        // Subclass methods come before superclass ones, so for a shared event id the subclass
        // method wins; between methods of one class, getDeclaredMethods gives no set order.
        List<Method> methods = searchDeclaredMethods(getClass(), BaseReceiver.class);
        if (methods==null||methods.isEmpty())
        {
            mScaned = true; //扫描完成，即使没有配置注解方法，对于已经扫描过的receiver，将不会扫描第二次
            return;
        }
            
        for (Method method : methods)
        {
            Subscribe sub = method.getAnnotation(Subscribe.class);
            if (null == sub)
            {
                continue;
            }
            int[] eventIds = sub.event();
            // One dispatcher per method is shared by all of its event ids and is bound to the
            // given subscriber object.
            MethodDispatcher dispatcher = new MethodDispatcher(subscriber, method);
            for (Integer eventId : eventIds)
            {
                // 每个事件只对应一个方法，已缓存的不会被覆盖
                if (!mEvents.containsKey(eventId))
                {
                    mEvents.put(eventId, dispatcher);
                }
            }
        }
        mScaned = true;
    }
    
    /**
     * 扫描方法(包括父类的方法)
     * 
     * @param clazz the class object to start scan
     * @param stopClz stop scan after this class
     */
    private static List<Method> searchDeclaredMethods(Class<?> clazz, Class<?> stopClz)
    {
        List<Method> result = null;
        
        // The loop stops only when clazz equals stopClz, so stopClz must be a superclass of the
        // starting class; BaseReceiver's own methods are never included.
        while (clazz != stopClz)
        {
            final Method[] ms = clazz.getDeclaredMethods();
            if (ms != null && ms.length>0)
            {
                if (result == null)
                {
                    result = new ArrayList<Method>(ms.length);
                }
                result.addAll(Arrays.asList(ms));
            }
            clazz = clazz.getSuperclass();
        }
        
        return result == null ? Collections.<Method>emptyList() : result;
    }
    
    boolean hasScaned()
    {
        return mScaned;
    }
    
    protected boolean handle(int type, Object... data)
    {
        // Returns false when no method subscribes to the id, and true after passing data to the
        // dispatcher.
        IEventDispatcher dispatcher = mEvents.get(type);
        if (null == dispatcher)
        {
            return false;
        }
        dispatcher.dispatch(data);
        return true;
    }
    
    static <T> void visit(Visitor<T> visitor, int type, Object... data)
    {
        Collection<WeakReference<BaseReceiver>> gc = null;
        for (WeakReference<BaseReceiver> wr : mContainer)
        {
            BaseReceiver recr = wr.get();
            // 如果为null，表明receiver已被GC回收，移除其弱引用
            if (null == recr)
            {
                if (gc == null)
                {
                    gc = new ArrayList<WeakReference<BaseReceiver>>();
                }
                gc.add(wr);
                continue;
            }
            visitor.visit((T) recr, type, data);
        }
        
        if (gc != null)
        {
            // Cleared references are removed after the loop, all in one call.
            mContainer.removeAll(gc);
        }
    }
}
