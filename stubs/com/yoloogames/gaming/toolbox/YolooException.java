package com.yoloogames.gaming.toolbox;

/**
 * Stand-in for the gaming SDK's error: an exception with a message.
 */
public class YolooException extends Exception {

    public YolooException(String message) {
        super(message);
    }
}
