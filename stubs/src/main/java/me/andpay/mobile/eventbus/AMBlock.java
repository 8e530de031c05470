// Stand-in for the event-dispatch library me.andpay.mobile.eventbus: a unit of work handed to AMDispatchTools.
package me.andpay.mobile.eventbus;

public interface AMBlock {

    void invokeBlock();
}
