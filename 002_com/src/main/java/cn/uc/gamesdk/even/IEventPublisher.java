/*
 * Publishes an event id with its data to the receivers.
 */
package cn.uc.gamesdk.even;

public interface IEventPublisher
{
    void publish(int type, Object... data);
}
