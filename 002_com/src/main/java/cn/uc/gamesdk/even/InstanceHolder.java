/*
 * Holds the EventPublisher singleton, which is created when this class is first initialised.
 */
package cn.uc.gamesdk.even;

class InstanceHolder
{
    private InstanceHolder()
    {
    }
    
    static EventPublisher INSTANCE = new EventPublisher();
}
