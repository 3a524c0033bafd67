/*
 * Holds one integer event code, set once in the constructor and read back through getEvent.
 */
package com.dorronor.common.listener;

public class ItemEvent {
    private int currentEvent;
    public ItemEvent(int event) {
        currentEvent = event;
    }
    public int getEvent(){
        return currentEvent;
    }
}
