/*
 * Callback that BaseReceiver.visit invokes once for each live receiver.
 */
package cn.uc.gamesdk.even;

/**
 * 访问器，在{@link EventPublisher}支配下，用来访问{@link BaseReceiver}
 */
interface Visitor<T>
{
    void visit(T receiver, int type, Object... data);
}
