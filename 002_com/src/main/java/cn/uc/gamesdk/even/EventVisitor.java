/*
 * Delivers one event to one receiver. Before the first delivery it scans the receiver's @Subscribe
 * methods, passing the receiver itself as the object they are invoked on.
 */
package cn.uc.gamesdk.even;

/**
 * event visitor
 * that uses the specified {@link EventPublisher} object for scheduling events
 * to be dispatched
 */
class EventVisitor implements Visitor
{
    final EventPublisher publisher;
    
    EventVisitor(EventPublisher publisher)
    {
        this.publisher = publisher;
    }
    
    @Override
    public void visit(Object receiver, int type, Object[] data)
    {
        dispatchToReceiver((BaseReceiver) receiver, type, data);
    }
    
    public void dispatchToReceiver(BaseReceiver receiver, int type, Object... data)
    {
        if (!receiver.hasScaned())
        {
            // 首次分发前扫描receiver自身的@Subscribe方法
            receiver.scanSubscriber(receiver);
        }
        // A receiver with no method for this id ignores the event.
        receiver.handle(type, data);
        
    }
    
}
