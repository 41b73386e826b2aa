package com.yoloogames.gaming.toolbox;

/**
 * Stand-in for the red envelope settings that a login hands back; this project reads none.
 */
public class RedEnvelopeConfig {
}
