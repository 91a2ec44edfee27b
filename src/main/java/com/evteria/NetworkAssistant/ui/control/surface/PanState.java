/*
 * Three dial states, with ordinals 0 to 2 running green, yellow, red.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

public enum PanState {
    /**
     * 第一种状态
     */
    PAN_GREEN,

    /**
     * 第二种状态
     */
    PAN_YELLOW,

    /**
     * 第三种状态
     */
    PAN_RED
}
