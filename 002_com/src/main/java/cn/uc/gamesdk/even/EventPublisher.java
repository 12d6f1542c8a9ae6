/*
 * Singleton publisher: publish hands an event id and data to every live receiver through one
 * shared EventVisitor, on the calling thread.
 */
package cn.uc.gamesdk.even;

public class EventPublisher implements IEventPublisher
{
    public static EventPublisher instance()
    {
        return InstanceHolder.INSTANCE;
    }

    private Visitor<BaseReceiver> mVisitor = new EventVisitor(this);

    @Override
    public void publish(int type, Object... data)
    {
        BaseReceiver.visit(mVisitor, type, data);
    }
}
