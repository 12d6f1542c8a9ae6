/*
 * Calls one @Subscribe method on its subscriber. The data is passed as the method's arguments; a
 * method with fewer parameters gets the leading items and missing ones are null.
 */
package cn.uc.gamesdk.even;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MethodDispatcher implements IEventDispatcher
{
    private final Object subscriber;
    private final Method method;

    MethodDispatcher(Object subscriber, Method method)
    {
        this.subscriber = subscriber;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public void dispatch(Object... data)
    {
        Object[] args = new Object[method.getParameterTypes().length];
        if (data != null)
        {
            System.arraycopy(data, 0, args, 0, Math.min(args.length, data.length));
        }
        try
        {
            method.invoke(subscriber, args);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
